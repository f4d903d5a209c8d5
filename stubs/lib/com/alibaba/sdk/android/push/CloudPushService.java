// Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push), written for this project.
// There is no push server here: tags are kept in memory and every call answers onSuccess at once.
package com.alibaba.sdk.android.push;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {
    private final Set<String> boundTags = new LinkedHashSet<>();

    /** target: 1 device, 2 account, 3 alias (not told apart here); alias is unused. */
    public synchronized void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        if (tags != null) boundTags.addAll(Arrays.asList(tags));
        if (callback != null) callback.onSuccess("success");
    }

    public synchronized void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        if (tags != null) boundTags.removeAll(Arrays.asList(tags));
        if (callback != null) callback.onSuccess("success");
    }

    /**
     * Only the callback runs here; the Aliyun SDK's unbindAccount also removes the device's
     * account binding on its server.
     */
    public void unbindAccount(CommonCallback callback) {
        if (callback != null) callback.onSuccess("success");
    }

    /** A copy of the tags bound so far (any target), in binding order. */
    public synchronized Set<String> getBoundTags() { return new LinkedHashSet<>(boundTags); }
}
