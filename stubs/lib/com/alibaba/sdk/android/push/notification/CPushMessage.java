// Stand-in for the Aliyun push SDK (com.aliyun.ams:alicloud-android-push), written for this project.
package com.alibaba.sdk.android.push.notification;

/** A received push message: its title and (JSON) content. */
public class CPushMessage {
    private String title;
    private String content;

    public CPushMessage() { }

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }
}
