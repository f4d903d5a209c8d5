/*
 * Lazily created process-wide singleton whose constructor builds the TYPE_PUB_DATA service through
 * DataCenter.createService.
 */
package com.lanvalor.busineeslib.network;

/** The PublicApiService of the operator's server. */
public class PubDataCenter extends DataCenter<PublicApiService> {
    private static PubDataCenter instance;

    private PubDataCenter() {
        createService(TYPE_PUB_DATA);
    }

    /**
     * Synchronized so that two first calls at once still create one instance.
     */
    public static synchronized PubDataCenter getInstance() {
        if (instance == null) {
            instance = new PubDataCenter();
        }
        return instance;
    }
}
