/*
 * Turns an HTTP reply body into the callback's declared result type: for String the raw text is
 * returned, and any other class goes through the serializator passed in.
 */
package com.welrovan.hailuo.welrovan_mechanism.callback.okhttputils;

import com.welrovan.hailuo.welrovan_mechanism.utils.gson.IGenericsSerializator;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * Reads the answer's body and turns it into T, the type argument that the subclass gives.
 */
public abstract class GenericsCallback<T> extends Callback<T> {
    private IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws IOException {
        String string = response.body().string();
        // Works only in a direct subclass that names a plain class as T; for example, new
        // GenericsCallback<CheckEntity>(s){...} gives CheckEntity.class. A parameterized T such as
        // List<X> is not a Class, and this cast throws.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (entityClass == String.class) {
            return (T) string;
        }
        return mGenericsSerializator.transform(string, entityClass);
    }
}
