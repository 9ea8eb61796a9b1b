/*
 * Base callback whose subclasses must implement onError and onSuccess. onSuccessData defaults to
 * doing nothing.
 */
package com.welrovan.hailuo.welrovan_mechanism.callback;

public abstract class LLMCallBack<T> {
    public abstract void onError(int code, String message);

    public abstract void onSuccess();

    public void onSuccessData(T data){};
}
