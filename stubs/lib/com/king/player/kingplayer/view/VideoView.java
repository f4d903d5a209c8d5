// Stand-in for KingPlayer's video view (com.king.player.kingplayer.view.VideoView), written for this
// project: a plain SurfaceView that hands its calls to the player set on it.
package com.king.player.kingplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;

import com.king.player.kingplayer.EZPlayer;
import com.king.player.kingplayer.KingPlayer;
import com.king.player.kingplayer.source.DataSource;

public class VideoView extends SurfaceView {

    public interface OnSurfaceListener {
        void onSurfaceCreated(Surface surface, int width, int height);

        void onSurfaceSizeChanged(Surface surface, int width, int height);

        void onSurfaceDestroyed(Surface surface);
    }

    private EZPlayer player;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EZPlayer getPlayer() {
        return player;
    }

    public void setPlayer(EZPlayer player) {
        this.player = player;
    }

    public void setDataSource(DataSource dataSource) {
        player.setDataSource(dataSource);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void release() {
        player.release();
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public int getPlayerState() {
        return player == null ? KingPlayer.STATE_IDLE : player.getPlayerState();
    }

    public void setOnPlayerEventListener(KingPlayer.OnPlayerEventListener l) {
        player.setOnPlayerEventListener(l);
    }

    public void setOnErrorListener(KingPlayer.OnErrorListener l) {
        player.setOnErrorListener(l);
    }

    public void setOnBufferingUpdateListener(KingPlayer.OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l);
    }
}
