/*
 * Mutable holder keyed by a fixed type. The count starts at 0 and msg at an empty string, so a
 * type with no messages reads without null checks.
 */
package com.lanvalor.busineeslib.network.bean;

/** One message type of the message centre: its unread count and last message. */
public class MsgTypeList {
    private final int type;
    private int count;
    private String msg = "";

    public MsgTypeList(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
