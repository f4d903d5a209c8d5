// Stand-in for the EZVIZ-backed KingPlayer of the camera screens, written for this project: no
// registry serves it and a camera's stream can't be played here. It plays the url it is given; the
// 3D and 360 views are short clips of that camera, which report EVENT_ON_PLAY_COMPLETE at their end.
package com.king.player.kingplayer;

import android.content.Context;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;

public class EZPlayer extends KingPlayer {
    /** EZVIZ's code for a stream address it can't open. */
    public static final int ERROR_STREAM_URL = 400901, ERROR_TOKEN = 400902;
    private final String url;
    private int channelNo;
    private String liveSource;
    private SurfaceHolder display;
    private String accessToken;

    public EZPlayer(Context context, String url) {
        this.url = url;
    }

    /** The camera cloud's token, for a device's stream (ezopen:// address). */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Which of the device's channels to play. */
    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setDisplay(SurfaceHolder display) {
        this.display = display;
    }

    /** The source the player goes back to after a clip. */
    public void setLiveSource(String source) {
        liveSource = source;
    }

    public String getLiveSource() {
        return url;
    }

    public String getSurfaceSource() {
        return liveSource != null ? liveSource : url;
    }

    public String get3dSource() {
        return url + "#3d";
    }

    public String get360Source() {
        return url + "#360";
    }

    /** Throws BaseException when the url is not a stream address. */
    @Override
    public void start() {
        if (url == null || !url.contains("://")) throw new BaseException("取流地址无效", ERROR_STREAM_URL);
        if (url.startsWith("ezopen://") && accessToken == null) throw new BaseException("设备令牌无效", ERROR_TOKEN);
        super.start();
        String path = getDataSource() == null ? null : getDataSource().getPath();
        if (path != null && (path.endsWith("#3d") || path.endsWith("#360"))) post(Event.EVENT_ON_PLAY_COMPLETE);
    }
}
