/*
 * Adds the stored access token as an Authorization header to each request except logout. It then
 * peeks at the response body and, when it carries error code 10401, gets a new token and sends the
 * original request once more with it.
 */
package com.lanvalor.busineeslib.network;

import android.text.TextUtils;

import app.fee.config.UserSession;
import app.fee.config.WebJsMethod;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //执行退出时不进行Authorization
        boolean isNotLogout = !request.url().url().getPath().contains("saas/app/boss/loginOut");
        //非退出，且UserSession.getInstance()。getLoginInfo()有值
        boolean isToken = isNotLogout && !TextUtils.isEmpty(UserSession.getInstance().getLoginInfo().accessToken);

        Request newRequest = null;
        // isToken already includes isNotLogout. The header is added only when the token is not
        // empty.
        if (isNotLogout && isToken) {
            newRequest = request.newBuilder()
                    .addHeader("Authorization", UserSession.getInstance().getLoginInfo().accessToken)
                    .build();
        } else {
            newRequest = request;
        }

        Response proceed = chain.proceed(newRequest);
        try {
            BufferedSource source = proceed.body().source();
            // Buffers the whole body; reading from a clone leaves the buffer unread, so the
            // converter downstream still gets the full body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            String tokenSuc = buffer.clone().readString(UTF8);
            if (!TextUtils.isEmpty(tokenSuc) && tokenSuc.contains("\"errorCode\":\"10401\"")) {
                //刷新Authorization
                String refreshToken = WebJsMethod.getInstance().refreshToken("", null);
                // An empty refresh result returns the first response, still open, to the caller.
                if ("".equals(refreshToken)) {
                    return proceed;
                }
                // Built from chain.request(), the request before any header was added; header()
                // sets Authorization, replacing any existing value.
                Request request2 = chain.request().newBuilder()
                        .header("Authorization", refreshToken)
                        .build();
                // The first response must be closed before proceeding again on the same chain.
                proceed.close();
                return chain.proceed(request2);
            }
        } catch (Exception e) {
            // Any failure here, such as a null body, falls through and returns the first response.
            e.printStackTrace();
        }
        return proceed;
    }
}
