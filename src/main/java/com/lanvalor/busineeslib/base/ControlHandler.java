/*
 * Delivers messages on the main looper whatever thread sends them, handing each to a Callback the
 * owner implements. No subclass is needed.
 */
package com.lanvalor.busineeslib.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-looper handler that passes its messages to a callback it holds weakly, so a pending
 * message does not keep a closed screen alive.
 */
public class ControlHandler extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    /**
     * Weak, so once the callback is collected messages are dropped silently; the owner must keep
     * its own strong reference.
     */
    private final WeakReference<Callback> callback;

    public ControlHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback c = callback.get();
        if (c != null) {
            c.handleMessage(msg);
        }
    }
}
