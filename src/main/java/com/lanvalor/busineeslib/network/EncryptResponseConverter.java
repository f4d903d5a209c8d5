package com.lanvalor.busineeslib.network;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import lib.business.base.model.BaseResult;
import lib.business.base.net.exception.ApiException;
import app.log.Logger;
import app.util.CryptoUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public class EncryptResponseConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    EncryptResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // A read failure is rethrown, so the subscriber gets it in onError.
        String response = null;//原OkHttp返回值
        try {
            response = value.string();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("请求成功，获取返回值失败");
            throw e;
        }

        Logger.log(type.toString() + "原OkHttp=" + response);
        BaseResult call = null;
        try {
            // Any body containing both braces is treated as plain JSON. Everything else is
            // decrypted first.
            if (response.contains("{") && response.contains("}")) {
                //从后台返回数据，去空串数据
                if (response.contains("\"data\":\"\"")) {
                    response = response.replace("\"data\":\"\"", "\"data\":null");
                    Logger.log("OkHttp \"\"转null response=" + response);
                }
            } else {//{}外
                response = CryptoUtil.decrypt(response, "YOUR_16_CHAR_KEY");//解密
            }
            try {
                // A JSON syntax error is rethrown, so the subscriber reports a parse error. A
                // null result, such as from an empty body, raises ApiException.
                call = gson.fromJson(response, type);
                if (call != null) {
                    return (T) call;
                } else {
                    throw new ApiException("2000", "网络错误", call);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                throw e;
            }
        } finally {
            // Closes the body on every path, including the throw.
            value.close();
        }
    }

}
