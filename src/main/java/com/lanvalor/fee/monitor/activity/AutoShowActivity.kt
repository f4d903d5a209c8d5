/*
 * Plays one live camera channel full-screen, with an overlay of controls and a switch between two
 * alternate sources. initEvents fills url, channelName and channelId from the launch data.
 * startPlay builds an EZPlayer on the VideoView the first time it is called and starts it, and the
 * player callbacks move the screen between loading, playing and error states. isGetPlaying is
 * shared state: startPlay sets it and returns early while it is set, and player events, errors,
 * the catch path or stopPlayback clear it. mHandler both auto-hides the control bar and carries
 * onResume's delayed restart, and every show or hide call clears all of its pending work.
 */
package com.lanvalor.fee.monitor.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.BasePresenter
import com.lanvalor.busineeslib.base.ControlHandler
import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.fee.monitor.views.TouchGestureListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.king.player.kingplayer.view.VideoView
import com.videogo.exception.BaseException

import app.fee.config.AppGlobal
import app.common.module.monitor.R
import app.util.AppUtils
import app.util.ToastUtils
import app.log.Logger

import com.king.player.kingplayer.EZPlayer
import com.king.player.kingplayer.KingPlayer
import com.king.player.kingplayer.source.DataSource

import org.json.JSONException
import org.json.JSONObject

/**
 * The route path is also the key of the Bundle extra that initEvents reads.
 */
@Route(path = "/monitor/autogateactivity")
class AutoShowActivity : BaseActivity<BasePresenter<ViewContract, Any>, BaseModel>(), ControlHandler.Callback,
    View.OnClickListener {
    private val tvChannelName by lazy { findViewById<TextView>(R.id.tv_channel_name) }//监控标题
    private val tvStatus by lazy { findViewById<TextView>(R.id.tv_status) }//视频状态
    private val llNoPicture by lazy { findViewById<View>(R.id.ll_no_picture) }
    private val llIvCapture by lazy { findViewById<View>(R.id.ll_iv_capture) }//图片截取
    private val vCenterPlay by lazy { findViewById<View>(R.id.v_center_play) }//中间开始和暂停键
    private val ivPlayPause by lazy { findViewById<ImageView>(R.id.iv_play_pause) }//开始和暂停图标
    private val loading by lazy { findViewById<View>(R.id.loading) }
    private val loadTv by lazy { findViewById<TextView>(R.id.load_tv) }

    /**
     * The touch listener is attached on first access of this lazy view. A play toggle goes through
     * ivPlayPause.performClick, so it takes the same onClick path as a real tap.
     */
    private val surfaceView by lazy {

        findViewById<VideoView>(R.id.surface_view).apply {
            setOnTouchListener(TouchGestureListener(object : TouchGestureListener.GestureCallback {
                override fun onTogglePlay() {
                    ivPlayPause.performClick()
                }

                override fun onToggleControls() {
                    // Controls toggle only when both the center play view and the no-picture panel
                    // are hidden. On the error screen the bar stays up through
                    // showControlsPersistent.
                    if (vCenterPlay.visibility == View.GONE && llNoPicture.visibility == View.GONE) {
                        if (!isShowing) {
                            showControls()
                        } else {
                            hideControls()
                        }
                    }
                }

            }))
        }
    }

    private var channelId = 0
    private var channelName = ""
    private var url = ""//播放地址
    private var isGetPlaying = false  //是否正在请求播放
    private var isStop = false  //是否点了暂停
    private var isMute = false  //是否静音

    /**
     * The activity is passed as the callback, so this handler's messages arrive in handleMessage.
     */
    private val mHandler: ControlHandler by lazy {
        ControlHandler(this)
    }
    /**
     * Tracks whether ll_play_status is visible. Only showControls, showControlsPersistent and
     * hideControls change it.
     */
    private var isShowing = false
    override fun initEvents() {
        val extras = intent.getBundleExtra("/monitor/autogateactivity")
        val result = extras.getString("result")
        // A non-empty JSON "result" string takes priority over the separate channelName, url and
        // channelId extras.
        if (result != null && !result.isEmpty()) {
            try {
                val json = JSONObject(result)
                channelId = json.optInt("channelId")
                url = json.optString("url")
                channelName = json.optString("channelName")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            channelName = extras.getString("channelName", "")
            url = extras.getString("url", "")
            channelId = extras.getInt("channelId")
        }
    }

    /**
     * Every listener registered here is the activity itself, so all taps are dispatched by view id
     * in onClick.
     */
    override fun onPostInit() {
        super.onPostInit()
        llNoPicture.setOnClickListener(this)
        llIvCapture.setOnClickListener(this)
        ivPlayPause.setOnClickListener(this)
        vCenterPlay.setOnClickListener(this)
        tvChannelName.setOnClickListener(this)
        findViewById<View>(R.id.iv_play_other).setOnClickListener(this)
        findViewById<View>(R.id.ll_play_option).setOnClickListener(this)
        findViewById<View>(R.id.iv_play_voice).setOnClickListener(this)
        findViewById<View>(R.id.ll_play_360).setOnClickListener(this)
        findViewById<View>(R.id.ll_play_3d).setOnClickListener(this)
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initViewsAndData() {
        setTitleBarVisible(false)
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        // The title is built as channelName, a dash, then the park name, e.g. "A-B".
        tvChannelName.text = channelName + "-" + AppGlobal.parkName
        // Shows the control bar with its 5-second auto-hide and, when the loading views were
        // found, hides the no-picture panel.
        updateProgress(0, true)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.k_images_videocc_plevyer
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .transparentStatusBar()
            .init()
    }

    /**
     * what 1 is posted only by showControls, 5000 ms after it runs.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 ->
                hideControls()
        }
    }

    override fun onClick(v: View) {
        // Tapping the title text behaves the same as the back button.
        if (tvChannelName.id == v.id || R.id.iv_back == v.id) {
            finish()
        } else if (llNoPicture.id == v.id) {  //重新播放
            // A retry needs a non-empty url. stopPlayback clears isGetPlaying first, so the
            // following startPlay(true) is not turned away by its guard.
            if (url.isNotEmpty()) {
                stopPlayback()
                tvStatus.text = "获取视频中..."
                updateProgress(0, true)
                startPlay(true)
            }
        }
        else if (v.id==R.id.iv_play_other){
            // url and channelName are passed as plain extras, not inside the route-keyed Bundle
            // that initEvents reads.
            val intent= Intent(this,AutoPlayBackActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("channelName",channelName)
            startActivity(intent)
        } else if (R.id.iv_play_pause == v.id || v.id == R.id.v_center_play) {  //播放或暂停

            // The toggle is ignored while a request is pending or the no-picture panel is visible.
            if (!isGetPlaying && llNoPicture.visibility == View.GONE && !isStop) {  //停止
                ivPlayPause.setImageResource(R.drawable.b_images_vedio_stop)
                showControls()
                surfaceView.player?.pause()
                isStop = true
            } else if (llNoPicture.visibility == View.GONE) {  //播放
                showControls()
                ivPlayPause.setImageResource(R.drawable.b_images_vedio_play)
                surfaceView.player?.start()
                isStop = false
            }
        } else if (R.id.iv_play_voice == v.id) {
            // Muting is allowed only once no request is pending and the no-picture panel is not
            // showing. Otherwise a loading toast is shown.
            if (!isGetPlaying && llNoPicture.visibility != View.VISIBLE) {
                toggleMute()
            } else {
                ToastUtils.show("视频正在加载中...")
            }
        } else if (llIvCapture.id == v.id) {
            ToastUtils.show("当前试用模式，不支持点击")
        } else {
            val play360Id = R.id.ll_play_360
            val play3dId = R.id.ll_play_3d
            if (play360Id == v.id || play3dId == v.id) {
                // curType 1 or 2 marks a switch in progress until the player's play-complete event arrives.
                // curVideo picks the source used by startPlay: 1 uses get360Source() and 0 uses get3dSource().
                curType = if (play360Id == v.id) {
                    1
                } else {
                    2
                }
                if (play360Id == v.id) {
                    curVideo = 1
                } else {
                    curVideo = 0
                }
                // isReSet true makes an existing player take a new data source chosen by curVideo
                // instead of just restarting.
                startPlay(true)
                findViewById<View>(play360Id).setBackgroundResource(R.drawable.b_images_corners_green_bg_small)
                findViewById<View>(play3dId).setBackgroundResource(R.drawable.b_images_corners_green_bg_small)
                // Both buttons stay disabled until the player's play-complete event re-enables one of them.
                findViewById<View>(play360Id).isEnabled = false
                findViewById<View>(play3dId).isEnabled = false
            }
        }
    }

    private fun toggleMute() {
        // With no player yet, neither the icon nor isMute changes.
        if (surfaceView.player == null) return
        if (!isMute) {
            findViewById<ImageView>(R.id.iv_play_voice).setImageResource(R.drawable.b_images_not_voice)
        } else {
            findViewById<ImageView>(R.id.iv_play_voice).setImageResource(R.drawable.b_images_voice)
        }
        isMute = !isMute
        // showPlaying reapplies this same volume each time playback starts, so the mute choice
        // survives a restart.
        surfaceView.setVolume(if (isMute) 0f else 1f)
    }

    /**
     * percent 100 comes from buffering updates. Other values come from callers: 0 from a restart,
     * 10 from a buffering-start event.
     */
    private fun updateProgress(percent: Int, isStatus: Boolean) {
        if (isStatus) {
            showControls()
        }
        if (percent == 100) {
            llNoPicture.visibility = View.GONE
        } else {
            // For any percent below 100, the panel is hidden only when both the loading and loadTv
            // lookups returned a view.
            if (loading != null && loadTv != null) {
                llNoPicture.visibility = View.GONE
            }
        }
    }

    private fun showControls() {
        // removeCallbacksAndMessages(null) also drops the delayed startPlay posted by onResume,
        // not just an earlier auto-hide message.
        mHandler.removeCallbacksAndMessages(null)
        isShowing = true
        findViewById<View>(R.id.ll_play_status).visibility = View.VISIBLE
        mHandler.sendEmptyMessageDelayed(1, 5000)
    }

    /**
     * Unlike showControls, this posts no hide message, so the bar stays visible on the error
     * screens that use it.
     */
    private fun showControlsPersistent() {
        isShowing = true
        mHandler.removeCallbacksAndMessages(null)
        findViewById<View>(R.id.ll_play_status).visibility = View.VISIBLE
    }

    private fun hideControls() {
        mHandler.removeCallbacksAndMessages(null)
        isShowing = false
        findViewById<View>(R.id.ll_play_status).visibility = View.GONE
    }

    /**
     * -1 means the live source, 0 the 3D source and 1 the 360 source. startPlay reads it only when
     * it rebuilds a data source.
     */
    private var curVideo = -1
    /**
     * Clicks set 1 or 2, and play-complete maps these to 3 or 0. With 3, stopPlayback keeps the
     * no-picture panel hidden and onResume does not restart playback.
     */
    private var curType = 0

    private fun startPlay(isReSet: Boolean) {
        // The guard drops re-entrant calls until an event, an error, the catch block or
        // stopPlayback clears the flag.
        if (isGetPlaying) {
            return
        }
        isGetPlaying = true
        try {

            // The first call creates the player and registers the listeners. Its first source path
            // comes from getSurfaceSource, not from curVideo.
            if (surfaceView.player == null) {
                Logger.log("bbbb startPlay startPlay" + url)
                surfaceView.player = EZPlayer(this, url);
                // Channel 0 is chosen when channelName contains the 入口 text, otherwise channel 1.
                surfaceView.player?.setChannelNo(if (channelName.contains("入口")) 0 else 1);
                surfaceView.setOnBufferingUpdateListener(bufferingUpdateListener);
                surfaceView.setOnPlayerEventListener(playerEventListener);

                surfaceView.setOnErrorListener(onErrorListener);
                surfaceView.player?.setDisplay(surfaceView.getHolder());
                val dataSource = DataSource("")
                surfaceView.player?.setLiveSource(surfaceView.player?.getLiveSource())
                dataSource.setPath(surfaceView.player?.getSurfaceSource())
                surfaceView.setDataSource(dataSource);

            } else {
                Logger.log(url + "bbbb startPlay startPlay PlayerState=" + surfaceView.playerState);
                // The data source is rebuilt only when the player state is -2 or a reset is
                // requested. Otherwise only start() is called on the existing source.
                if (surfaceView.playerState == KingPlayer.STATE_END || isReSet) {
                    val dataSource = DataSource("")
                    surfaceView.player?.setLiveSource(surfaceView.player?.getLiveSource())
                    // curVideo -1 (the default, and the value after a finished switch) uses getLiveSource(). 0
                    // uses get3dSource() and 1 uses get360Source().
                    if (curVideo != 0 && curVideo != 1) {
                        dataSource.setPath(
                            surfaceView.player?.getLiveSource()
                        )
                    } else {
                        dataSource.setPath(
                            if (curVideo == 0) surfaceView.player?.get3dSource() else surfaceView.player?.get360Source()
                        )
                    }
                    surfaceView.setDataSource(dataSource);


                }
            }
            // start() runs for both a newly created player and a reused one.
            surfaceView.start()
        } catch (e: Exception) {

            e.printStackTrace();
            // The UI update is posted to the main looper. A BaseException supplies its code and
            // info to the error message, while any other exception uses 0 and null.
            Handler(Looper.getMainLooper()).post {
                if (e is BaseException) {
                    tvStatus.text = AppUtils.getPlayErrorMessage(e.errorCode, e.errorInfo)
                } else {
                    tvStatus.text = AppUtils.getPlayErrorMessage(0, null)
                }

                llNoPicture.visibility = View.VISIBLE
                showControlsPersistent()
                vCenterPlay.visibility = View.GONE
                loading.visibility = View.GONE
                llIvCapture.visibility = View.GONE
            }
            // Clearing the flag lets the no-picture panel's retry call startPlay again.
            isGetPlaying = false
        }
    }

    /**
     * Returns without changes when no player exists. Otherwise it swaps the loading UI for the
     * capture control.
     */
    private fun showPlaying() {
        if (surfaceView.player == null) return
        tvStatus.text = "播放视频中..."
        llNoPicture.visibility = View.GONE
        vCenterPlay.visibility = View.GONE
        loading.visibility = View.GONE
        llIvCapture.visibility = View.VISIBLE
        if (!isMute) {
            surfaceView.setVolume(1f)
        } else {
            surfaceView.setVolume(0f)
        }
    }

    /**
     * Puts up the same error layout as startPlay's catch block, but with the caller's message.
     */
    private fun showError2(message: String) {
        llNoPicture.visibility = View.VISIBLE
        showControlsPersistent()
        vCenterPlay.visibility = View.GONE
        loading.visibility = View.GONE
        llIvCapture.visibility = View.GONE
        tvStatus.text = message
    }

    override fun onDestroy() {
        super.onDestroy()
        // This also cancels a startPlay still pending from onResume.
        mHandler.removeCallbacksAndMessages(null)
        if (surfaceView.player != null) {
            // release() is called only when startPlay has assigned a player.
            surfaceView.release()
        }
    }

    override fun onPause() {
        super.onPause()
        if (url.length > 0) {
            // Playback is paused rather than released, so onResume can reuse the same player.
            stopPlayback();
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped while a request is pending, so a resume cannot start a second request.
        if (url.length > 0 && !isGetPlaying) {
            stopPlayback()
            tvStatus.text = "获取视频中..."
            updateProgress(0, true)
            llIvCapture.visibility = View.GONE
            // The 200 ms start shares mHandler, so any show or hide of the controls within that
            // window cancels it. It also does not run while curType is 3.
            mHandler.postDelayed({
                if (curType != 3)
                    startPlay(false);
            }, 200)
        }
    }

    /**
     * Locks on the activity instance.
     */
    @Synchronized
    fun stopPlayback() {
        tvStatus.text = "点击播放监控视频画面"
        // curType 3, reached after a finished 360 switch, keeps the no-picture panel hidden.
        llNoPicture.visibility = if (curType == 3) View.GONE else View.VISIBLE
        showControls()
        vCenterPlay.visibility = View.GONE
        loading.visibility = View.GONE
        llIvCapture.visibility = View.GONE
        // Clearing the flag here is what lets the next startPlay proceed after a stop.
        isGetPlaying = false
        if (surfaceView.player != null) {
            surfaceView.pause()
        }
    }

    private val playerEventListener = object : KingPlayer.OnPlayerEventListener {
        override fun onEvent(event: Int, param: Bundle?) {
            // Any of these three events counts as playback started: it ends the pending request
            // and shows the playing UI.
            if (event == KingPlayer.Event.EVENT_ON_START ||
                event == KingPlayer.Event.EVENT_ON_RENDER_START ||
                event == KingPlayer.Event.EVENT_ON_PREPARED
            ) {
                isGetPlaying = false
                showPlaying()
            } else if (event == KingPlayer.Event.EVENT_ON_BUFFERING_START) {
                isGetPlaying = false;
                updateProgress(10, true)
            } else if (event in 36864..36872) {
                isGetPlaying = false
                showError2("播放视频失败,code=" + event)
            } else if (event == KingPlayer.Event.EVENT_ON_VIDEO_SIZE_CHANGE && param != null) {
                val videoWidth = param.getInt("event_video_width")
                val height = param.getInt("event_height")
                // Both rates are width divided by height, e.g. 1920/1080 ≈ 1.778 for the video.
                val videoRate = videoWidth * 1.0f / height
                val screenRate = surfaceView.width * 1.0f / surfaceView.height
                println("${url}bbbbbaaaaa videoRate  screenRate${videoRate}:${screenRate}")
                val lp = surfaceView.layoutParams as RelativeLayout.LayoutParams
                // 画面比例与视频比例相差超过阈值时按视频比例调整播放区域
                if (screenRate - videoRate > AppGlobal.threshold) {
                    println("${url}bbbbbaaaaa <0.15 playWidth${(surfaceView.height * videoWidth * 1.0f / height).toInt()}")
                    // Example: a 1920x1080 video on a 2400x1080 view gives screenRate 2.222
                    // against 1.778. If that gap exceeds the threshold, width becomes
                    // 1920*1080/1080 = 1920 and height fills the parent.
                    lp.width = (videoWidth * surfaceView.height * 1.0f / height).toInt()
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    surfaceView.layoutParams = lp
                    println("${url}bbbbbaaaaa <0.15 playHeight${surfaceView.height}")
                } else if (videoRate - screenRate > AppGlobal.threshold) {
                    println("${url}bbbbbaaaaa >0.15 playHeight${(surfaceView.width * height * 1.0f / videoWidth).toInt()}")
                    // Example: a 1920x1080 video on a 1080x1080 view gives videoRate 1.778 against
                    // 1.0. Height becomes 1080*1080/1920 = 607 after truncation, and width fills
                    // the parent.
                    lp.height = (height * surfaceView.width * 1.0f / videoWidth).toInt()
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    surfaceView.layoutParams = lp
                    println("${url}bbbbbaaaaa >0.15 playWidth${surfaceView.width}")
                }
            } else if (event == KingPlayer.Event.EVENT_ON_PLAY_COMPLETE) {
                // The next plain restart uses getLiveSource() as the source, because curVideo is back to -1.
                curVideo = -1

                // 1 becomes 3 and 2 becomes 0. Any other value, including 3 and 0 themselves,
                // stays unchanged.
                curType = when (curType) {
                    1 -> {
                        3
                    }
                    2 -> {
                        0
                    }
                    else -> {
                        curType
                    }
                }
                val enable3d: Boolean
                val enable360: Boolean
                // curType 0 re-enables only 360. curType 3 re-enables only 3D. Any other value
                // leaves both buttons as they are.
                if (curType == 0) {
                    enable3d = false;
                    enable360 = true;
                } else {
                    enable3d = curType == 3;
                    enable360 = false;
                }

                if (enable360) {
                    findViewById<View>(R.id.ll_play_360).isEnabled = true
                    findViewById<View>(R.id.ll_play_360)
                        .setBackgroundResource(R.drawable.b_images_corners_solid_bg_small)

                }
                if (enable3d) {
                    findViewById<View>(R.id.ll_play_3d).isEnabled = true
                    findViewById<View>(R.id.ll_play_3d)
                        .setBackgroundResource(R.drawable.b_images_corners_solid_bg_small)
                }
            }
        }
    }
    private val onErrorListener = object : KingPlayer.OnErrorListener {
        override fun onErrorEvent(errorCode: Int, bundle: Bundle?) {
            // Ends the pending request so that a retry from the no-picture panel is accepted.
            isGetPlaying = false
            showError2("播放视频失败,error=" + errorCode)
        }

    }

    private val bufferingUpdateListener = object : KingPlayer.OnBufferingUpdateListener {
        override fun onBufferingUpdate(progress: Int) {
            // isStatus false means buffering updates never re-show the controls. Only progress 100
            // hides the panel unconditionally.
            updateProgress(progress, false)
            println("$url bbbbb onBufferingUpdate$progress")
        }
    }

    private val onSurfaceListener = object : VideoView.OnSurfaceListener {
        // On surface creation the player gets a fresh data source from getSurfaceSource and starts
        // again, the same steps startPlay takes when it first creates the player.
        override fun onSurfaceCreated(surface: Surface?, width: Int, height: Int) {
            val dataSource = DataSource("")
            surfaceView.player?.setLiveSource(surfaceView.player?.getLiveSource())
            dataSource.setPath(surfaceView.player?.getSurfaceSource())
            surfaceView.setDataSource(dataSource);
            surfaceView.start()
        }

        override fun onSurfaceDestroyed(surface: Surface?) {
        }

        override fun onSurfaceSizeChanged(surface: Surface?, width: Int, height: Int) {
        }
    }
}
