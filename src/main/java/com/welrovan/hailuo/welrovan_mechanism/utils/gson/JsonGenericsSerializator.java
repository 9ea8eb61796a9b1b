/*
 * Parses JSON text into an instance of the given class with one reused Gson; malformed text makes
 * fromJson throw JsonSyntaxException.
 */
package com.welrovan.hailuo.welrovan_mechanism.utils.gson;

import com.google.gson.Gson;

public class JsonGenericsSerializator implements IGenericsSerializator {
    private Gson mGson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return mGson.fromJson(response, classOfT);
    }
}
