// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), written for this project.
// The analytics service cannot be reached here, so every call is a no-op.
package com.umeng.analytics;

public class MobclickAgent {
    private MobclickAgent() { }

    /**
     * Umeng's SDK records the page's start for its page-path statistics; this stub records
     * nothing.
     */
    public static void onPageStart(String pageName) { }

    public static void onPageEnd(String pageName) { }
}
