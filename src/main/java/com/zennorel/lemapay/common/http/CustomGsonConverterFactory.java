/*
 * Supplies Retrofit with Gson-backed converters for request and response bodies. For each declared
 * type the shared Gson instance resolves a TypeAdapter. Request converters get only Gson and that
 * adapter. Response converters also receive the key and aesIv strings fixed at construction.
 * Instances come only from the create methods.
 */
package com.zennorel.lemapay.common.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * @Description： 转化为Json的转化器
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final String key;
    private final String aesIv;

    /**
     * Private so construction goes through create; a null Gson fails here rather than later inside
     * a converter.
     */
    private CustomGsonConverterFactory(Gson gson, String key, String aesIv) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
        this.key = key;
        this.aesIv = aesIv;
    }


    public static CustomGsonConverterFactory create(Gson gson, String key, String aesIv) {
        return new CustomGsonConverterFactory(gson, key, aesIv);
    }

    public static CustomGsonConverterFactory create(String key, String aesIv) {
        // Falls back to a default-configured Gson when the caller supplies none.
        return create(new Gson(), key, aesIv);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomGsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Every response converter shares the same key and aesIv, so one factory serves one such
        // pair.
        return new CustomGsonResponseBodyConverter<>(key, aesIv, gson, adapter);
    }
}
