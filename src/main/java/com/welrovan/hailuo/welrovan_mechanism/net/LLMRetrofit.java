/*
 * Builds the LLM client on Constant.SERVER with Gson decoding, either as a shared client with no
 * extra headers or rebuilt with an interceptor that adds the session cookie. Both factories write
 * the same static llm field, so once getLoggedRetrofitInstance has run, getRetrofitInstance
 * returns the cookie-bearing client.
 */
package com.welrovan.hailuo.welrovan_mechanism.net;

import com.welrovan.hailuo.welrovan_mechanism.other.Constant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LLMRetrofit {

    private static LLM llm = null;

    /**
     * Creates the client lazily; the second null check, inside the class lock, stops a thread that
     * waited on the lock from building another client.
     */
    public static LLM getRetrofitInstance(){
        if (llm == null) {
            synchronized (LLMRetrofit.class) {
                if (llm == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Constant.SERVER + "/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    llm = retrofit.create(LLM.class);
                }
            }
        }
        return llm;
    }

    /**
     * Builds a fresh client on every call, even for an unchanged session id, and replaces the
     * shared llm.
     */
    public static LLM getLoggedRetrofitInstance(final String sessionid){

        // Sends the session cookie with every request
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {

                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // newBuilder keeps the original method, URL and body; addHeader appends
                        // rather than replacing any Cookie header already present.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Cookie","jeesite.session.id=" +sessionid)
                                .build();
                        return chain.proceed(request);
                    }
                }).build();

        synchronized (LLMRetrofit.class) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.SERVER + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            llm = retrofit.create(LLM.class);
            return llm;
        }
    }
}
