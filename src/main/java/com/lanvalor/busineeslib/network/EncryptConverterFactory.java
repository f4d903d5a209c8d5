/*
 * Gives Retrofit an EncryptResponseConverter for every response type, all sharing the Gson passed
 * to create().
 */
package com.lanvalor.busineeslib.network;

import com.google.gson.Gson;

import app.state.net.converter.GsonHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.ResponseBody;

public class EncryptConverterFactory extends Converter.Factory {

    private final Gson gson;

    private EncryptConverterFactory(Gson gson) {
        // A null Gson fails here, at setup, rather than on the first response; the message names
        // GsonHelper.
        if (gson == null) {
            throw new NullPointerException(GsonHelper.class.getSimpleName() + ":gson == null");
        }
        this.gson = gson;
    }

    public static EncryptConverterFactory create(Gson gson) {
        return new EncryptConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new EncryptResponseConverter<>(gson, type);
    }

}
