/*
 * Builds one process-wide Retrofit and OkHttp setup: Builder.build() creates the single instance
 * on its first call and getInstance() returns it, so build() must come first or callers get null.
 * The constructor copies builder flags into static NetConfig fields, applies timeouts, then builds
 * one OkHttpClient that all proxies share. createService() turns an interface into a Retrofit
 * proxy whose responses go through EncryptConverterFactory and whose methods may return RxJava
 * Observables, caching each proxy. cancelAllRequest() stops calls on that shared client.
 */
package com.lanvalor.busineeslib.network;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import app.state.net.util.NetConfig;
import app.state.net.util.SslHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class EncryptApiBox {

    /**
     * Replaced by each later Builder.build(), unlike the client and Gson.
     */
    public Application application;
    /**
     * Set from Builder.application(); stays null if that was never called.
     */
    private File cacheFile;
    private static final String CACHE_NAME = "cache";
    private final OkHttpClient okHttpClient;
    private final Gson gson;
    /**
     * Keyed by the interface's full name followed by the base URL, so one interface under two base
     * URLs gets two proxies.
     */
    private Map<String, Object> serviceMap;
    /**
     * All three are in milliseconds with a 10 s default; only positive builder values replace
     * them.
     */
    private int CONNECT_TIME_OUT = 1000 * 10;
    private int READ_TIME_OUT = 1000 * 10;
    private int WRITE_TIME_OUT = 1000 * 10;

    /**
     * TokenInterceptor is added before the logger, so the logger runs inside it, sees the
     * Authorization header it adds and logs each call it proceeds, including a repeated one. The
     * timeout fields must be set before this runs, which the constructor ensures.
     */
    private OkHttpClient getClient() {
        HostnameVerifier hostnameVerifier = SslHelper.getHostnameVerifier();
        SSLSocketFactory sslSocketFactory = SslHelper.getSslSocketFactory();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                //添加对Token的拦截器
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(getLogInterceptor())
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)//连接超时时间
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)//设置读取超时时间
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.MILLISECONDS)//设置写入超时时间
                .retryOnConnectionFailure(true)//设置连接重试
                .sslSocketFactory(sslSocketFactory, SslHelper.getTrustManager())
                .hostnameVerifier(hostnameVerifier)
                .build();
        return okHttpClient;
    }

    private EncryptApiBox(Builder builder) {
        // NetConfig must be set before getClient(), because getLogInterceptor() reads
        // NetConfig.debug while the client is built.
        NetConfig.debug = builder.debug;
        NetConfig.veriNgis = builder.veriNgis;
        NetConfig.reqKey = builder.reqKey;
        this.application = builder.application;
        this.cacheFile = builder.cacheDir;
        this.serviceMap = new HashMap<>();

        // Example: readTimeOut(5000) gives 5000 ms, while readTimeOut(0) or no call keeps 10000
        // ms.
        if (builder.connetTimeOut > 0) {
            CONNECT_TIME_OUT = builder.connetTimeOut;
        }
        if (builder.readTimeOut > 0) {
            READ_TIME_OUT = builder.readTimeOut;
        }
        if (builder.writeTimeOut > 0) {
            WRITE_TIME_OUT = builder.writeTimeOut;
        }

        // Both are final and built once per instance; later build() calls do not rebuild them.
        this.gson = getResponseGson();
        this.okHttpClient = getClient();
    }

    /**
     * INSTANCE is not assigned here; only Builder.build() sets it.
     */
    private static class SingletonHolder {
        private static EncryptApiBox INSTANCE;
    }

    public static EncryptApiBox getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The level is fixed when the client is built: BODY logs headers and full bodies, BASIC only
     * request lines and response status. A later build() that changes NetConfig.debug does not
     * change it.
     */
    private HttpLoggingInterceptor getLogInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        if (NetConfig.debug) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        }
        return loggingInterceptor;
    }

    private Cache getReponseCache() {
        int cacheSize = 100 * 1024 * 1024;
        return new Cache(cacheFile, cacheSize);
    }

    /**
     * serializeNulls affects only writing JSON; parsing responses with this Gson is unchanged.
     */
    private Gson getResponseGson() {
        return new GsonBuilder()
                .serializeNulls()
                .create();
    }

    /**
     * Cancels queued and running calls on the shared client, so every proxy made by this instance
     * is affected.
     */
    public void cancelAllRequest() {
        okHttpClient.dispatcher().cancelAll();
    }

    /**
     * A null or empty URL becomes "" first, so the cache key never ends in the text "null".
     */
    public <T> T createService(final Class<T> service, String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "";
        }
        Object apiService = serviceMap.get(service.getName() + baseUrl);
        // A cached proxy is returned as is, with the converter and call adapter it was built with.
        if (apiService != null) {
            return (T) apiService;
        }
        // Retrofit requires an absolute base URL ending in "/", so an empty one throws here and is
        // never cached.
        apiService = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(EncryptConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
        serviceMap.put(service.getName() + baseUrl, apiService);
        return (T) apiService;
    }

    /**
     * Values stay here until build(); veriNgis starts true, debug false, timeouts 0.
     */
    public static final class Builder {
        private String appId;
        private Application application;
        private File cacheDir;
        private boolean debug;
        private boolean veriNgis = true;
        private String reqKey;
        private int connetTimeOut;
        private int readTimeOut;
        private int writeTimeOut;

        public Builder() {
        }

        public Builder readTimeOut(int time) {
            this.readTimeOut = time;
            return this;
        }

        public Builder writeTimeOut(int time) {
            this.writeTimeOut = time;
            return this;
        }

        public Builder connetTimeOut(int time) {
            this.connetTimeOut = time;
            return this;
        }

        public Builder veriNgis(boolean veri) {
            this.veriNgis = veri;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder reqKey(String reqKey) {
            this.reqKey = reqKey;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * app must not be null, since getCacheDir() is called at once; the cache dir becomes a
         * "cache" folder inside it.
         */
        public Builder application(Application app) {
            this.application = app;
            this.cacheDir = new File(application.getCacheDir(), CACHE_NAME);
            return this;
        }


        /**
         * Later calls only update application and the three NetConfig fields; timeouts, cache dir,
         * Gson and client from the first build stay. Example: a second build() with debug(true)
         * sets NetConfig.debug, but the log level keeps its first value.
         */
        public EncryptApiBox build() {
            if (SingletonHolder.INSTANCE == null) {
                SingletonHolder.INSTANCE = new EncryptApiBox(this);
            } else {
                SingletonHolder.INSTANCE.application = this.application;
                NetConfig.debug = this.debug;
                NetConfig.veriNgis = this.veriNgis;
                NetConfig.reqKey = this.reqKey;
            }
            return SingletonHolder.INSTANCE;
        }
    }

    class DefaultStringAdapter implements JsonSerializer<String>, JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if ("null".equals(json.getAsString())) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                return json.getAsString();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    class DefaultObJectAdapter implements JsonSerializer<Object>, JsonDeserializer<Object> {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if ("".equals(json.getAsString()) || "null".equals(json.getAsString())) {
                    return new Object();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                return json.getAsJsonObject();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

    class DefaultArrayAdapter implements JsonSerializer<JsonArray>, JsonDeserializer<JsonArray> {
        @Override
        public JsonArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if ("".equals(json.getAsString()) || "null".equals(json.getAsString())) {
                    return new JsonArray();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                return json.getAsJsonArray();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(JsonArray src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(String.valueOf(src));
        }
    }
}
