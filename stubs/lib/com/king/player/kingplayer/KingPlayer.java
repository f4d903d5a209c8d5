// Stand-in for the KingPlayer video player library (com.king.player.kingplayer.KingPlayer), written
// for this project: no registry serves it and a camera's stream can't be played here. It keeps the
// state and the volume a real player would, and reports its events on the main looper.
package com.king.player.kingplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.king.player.kingplayer.source.DataSource;

public abstract class KingPlayer {
    public static final int STATE_END = -2, STATE_ERROR = -1, STATE_IDLE = 0, STATE_PLAYING = 3, STATE_PAUSED = 4;

    /** Codes passed to OnPlayerEventListener. */
    public static final class Event {
        public static final int EVENT_ON_PREPARED = 1, EVENT_ON_START = 2, EVENT_ON_RENDER_START = 3,
                EVENT_ON_BUFFERING_START = 4, EVENT_ON_VIDEO_SIZE_CHANGE = 5, EVENT_ON_PLAY_COMPLETE = 6;
    }

    /** Codes passed to OnErrorListener. */
    public static final class ErrorEvent {
        public static final int ERROR_EVENT_DATA_SOURCE = 0x9001;
    }

    public interface OnPlayerEventListener {
        void onEvent(int event, Bundle bundle);
    }

    public interface OnErrorListener {
        void onErrorEvent(int errorEvent, Bundle bundle);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayerEventListener eventListener;
    private OnErrorListener errorListener;
    private OnBufferingUpdateListener bufferingListener;
    private DataSource dataSource;
    private int state = STATE_IDLE;
    private float volume = 1f;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        state = STATE_IDLE;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /** Plays the data source: reports EVENT_ON_START, or ERROR_EVENT_DATA_SOURCE when it has no path. */
    public void start() {
        if (dataSource == null || TextUtils.isEmpty(dataSource.getPath())) {
            state = STATE_ERROR;
            handler.post(() -> {
                if (errorListener != null) errorListener.onErrorEvent(ErrorEvent.ERROR_EVENT_DATA_SOURCE, null);
            });
            return;
        }
        state = STATE_PLAYING;
        post(Event.EVENT_ON_START);
        handler.post(() -> {
            // A real player reports buffering percentages as data arrives; this stub reports 100
            // once, right after start, without reading any stream.
            if (bufferingListener != null) bufferingListener.onBufferingUpdate(100);
        });
    }

    public void pause() {
        if (state == STATE_PLAYING) state = STATE_PAUSED;
    }

    public void release() {
        state = STATE_END;
        handler.removeCallbacksAndMessages(null);
    }

    protected void post(int event) {
        handler.post(() -> {
            if (eventListener != null) eventListener.onEvent(event, null);
        });
    }

    public int getPlayerState() {
        return state;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener l) {
        eventListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        bufferingListener = l;
    }
}
