/*
 * Keeps a static registry of Retrofit service proxies keyed by type strings such as the TYPE_
 * constants. A subclass fixes T, for example DataCenter<PublicApiService>. createService(type)
 * reads that type argument by reflection, asks EncryptApiBox for a proxy on UrlConfig.saasBaseUrl,
 * stores it under the key and remembers the key, after which getApiService() returns it.
 * EncryptApiBox must already be built, because every path calls its getInstance().
 */
package com.lanvalor.busineeslib.network;

import app.fee.config.UrlConfig;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DataCenter<T> {

    public static final String TYPE_PUB_LOGIN = "publogin";
    public static final String TYPE_PUB_DATA = "pubdata";
    public static final String TYPE_PUB_CASH = "pubcash";
    public static final String TYPE_FEE_MONITOR = "feemonitor";
    public static final String TYPE_FEE_INOUT = "feeinout";
    public static final String TYPE_FEE_INPARK = "feeinpark";
    public static final String TYPE_FEE_CHARCHECK = "feecarcheck";
    public static final String TYPE_FEE_ALLDATA = "feealldata";
    public static final String TYPE_FEE_SETTING = "feeallsetting";
    /**
     * Shared by all instances and subclasses; a later createService with the same key replaces the
     * entry.
     */
    public static HashMap<String, ApiEntity> apis = new HashMap<>();
    protected String currentType;

    public static void clearHeader() {
        resetNetServices();
    }

    private Class<T> cls;

    /**
     * Works only from a subclass that declares a concrete type argument; a direct DataCenter
     * instance has a plain Class superclass, so the cast throws ClassCastException. The result is
     * cached in cls.
     */
    private Class getParmClazz() {
        if (cls != null) {
            return cls;
        }
        ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
        System.out.println(type);
        return cls = (Class) type.getActualTypeArguments()[0];
    }

    /**
     * EncryptApiBox caches proxies by interface name plus URL, so an entry gets a new proxy only
     * if saasBaseUrl changed since it was made. Putting an existing key does not change the map's
     * structure, so this loop does not throw ConcurrentModificationException.
     */
    public static void resetNetServices() {
        synchronized (DataCenter.class) {
            Set<String> keys = apis.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                ApiEntity apiEntity = apis.get(key);
                Object serviceApi = EncryptApiBox.getInstance().createService(apiEntity.clazz, UrlConfig.saasBaseUrl);
                apiEntity.service = serviceApi;
                apis.put(key, apiEntity);
            }
        }
    }

    public static synchronized void resetNetServicesWhithHeader(String token) {
        resetNetServices();
    }


    public void createService(String type) {
        currentType = type;
        ApiEntity apiEntity = new ApiEntity();
        apiEntity.clazz = getParmClazz();
        Object serviceApi = EncryptApiBox.getInstance().createService(getParmClazz(), UrlConfig.saasBaseUrl);
        apiEntity.service = serviceApi;
        if (apis.keySet().contains(type)) {
            try {
                apis.put(type, apiEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                apis.put(type, apiEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static class ApiEntity<E> {
        public Class clazz;
        public E service;
    }

    /**
     * createService must run on this instance first; otherwise the lookup yields null and this
     * throws NullPointerException.
     */
    public T getApiService() {
        ApiEntity<T> apiEntity = apis.get(currentType);
        return apiEntity.service;
    }
}
