// Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push), written for this project.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() { }

    /** The one in-memory push service of the process. */
    public static CloudPushService getCloudPushService() { return SERVICE; }
}
