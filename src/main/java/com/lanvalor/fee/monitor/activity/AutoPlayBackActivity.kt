/*
 * Shows one video stream in a VideoView and writes the player's state to a status line. The
 * companion play method does the work and is shared with HkShowActivity, which passes a token;
 * here the url comes from the intent and the token is null. onDestroy releases the player set on
 * the view.
 */
package com.lanvalor.fee.monitor.activity

import android.widget.TextView
import app.common.module.monitor.R
import app.util.AppUtils
import com.king.player.kingplayer.EZPlayer
import com.king.player.kingplayer.KingPlayer
import com.king.player.kingplayer.source.DataSource
import com.king.player.kingplayer.view.VideoView
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ViewContract
import com.videogo.exception.BaseException

/** Plays the given url (extras url, channelName). */
class AutoPlayBackActivity : BaseActivity<BasePresenter<ViewContract, Any>, BaseModel>() {
    private val surfaceView by lazy { findViewById<VideoView>(R.id.surface_view) }
    private val tvStatus by lazy { findViewById<TextView>(R.id.tv_status) }

    override fun getContentLayoutId(): Int = R.layout.activity_monitor_video

    override fun initViewsAndData() {
        navigationBar.setTitle(intent.getStringExtra("channelName") ?: "")
        play(this, surfaceView, tvStatus, intent.getStringExtra("url") ?: "", null)
    }

    override fun onDestroy() {
        super.onDestroy()
        surfaceView.player?.release()
    }

    companion object {
        /** Plays url on the view, the player's state shown in tvStatus. */
        fun play(activity: BaseActivity<*, *>, surfaceView: VideoView, tvStatus: TextView, url: String, token: String?) {
            tvStatus.text = "获取视频中..."
            // A new player per call, holding the url and the access token.
            surfaceView.player = EZPlayer(activity, url).apply { setAccessToken(token) }
            surfaceView.setOnPlayerEventListener { event, _ ->
                if (event == KingPlayer.Event.EVENT_ON_START) tvStatus.text = "播放视频中..."
            }
            surfaceView.setOnErrorListener { code, _ -> tvStatus.text = "播放视频失败,error=$code" }
            try {
                surfaceView.setDataSource(DataSource(url))
                surfaceView.start()
            } catch (e: BaseException) {
                tvStatus.text = AppUtils.getPlayErrorMessage(e.errorCode, e.errorInfo)
            }
        }
    }
}
