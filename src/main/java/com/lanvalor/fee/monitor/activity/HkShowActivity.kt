/*
 * Plays a live camera stream that needs a token. initEvents parses the camera JSON from the
 * bundle, initViewsAndData asks the presenter for the token, and showGateUrl builds the stream
 * address and hands it to AutoPlayBackActivity.play. The other MonitorContract callbacks are empty
 * because this screen only requests the token.
 */
package com.lanvalor.fee.monitor.activity

import android.widget.TextView
import app.common.module.monitor.R
import app.fee.monitor.FeeMonitorModel
import app.fee.monitor.FeeMonitorPresenter
import app.fee.monitor.MonitorContract
import com.alibaba.android.arouter.facade.annotation.Route
import com.king.player.kingplayer.view.VideoView
import com.lanvalor.busineeslib.base.BaseActivity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.HKTokenEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.MonitorListEntity
import com.lanvalor.busineeslib.network.bean.fee_carcheck.OpenOrCloseBack
import lib.business.base.net.exception.ApiException
import org.json.JSONObject

/**
 * Live view of a cloud camera: bundle "result" JSON with serialNum, verificationCode (and
 * deviceChannel, channelName when the monitor tab opens it). Plays once the camera token is in.
 */
@Route(path = "/monitor/opengateactivity")
class HkShowActivity : BaseActivity<FeeMonitorPresenter, FeeMonitorModel>(), MonitorContract.View {
    private val surfaceView by lazy { findViewById<VideoView>(R.id.surface_view) }
    private val tvStatus by lazy { findViewById<TextView>(R.id.tv_status) }
    /**
     * Starts empty, so the opt reads below return their defaults when no camera data arrives.
     */
    private var camera = JSONObject()

    override fun getContentLayoutId(): Int = R.layout.activity_monitor_video

    override fun initEvents() {
        // The bundle is stored under the route path as its extra key.
        val result = intent.getBundleExtra("/monitor/opengateactivity")?.getString("result")
        // A missing or malformed string becomes an empty object instead of throwing.
        camera = try { JSONObject(result ?: "{}") } catch (e: Exception) { JSONObject() }
    }

    override fun initViewsAndData() {
        navigationBar.setTitle(camera.optString("channelName", "出入口监控"))
        tvStatus.text = "获取视频中..."
        // Kotlin reads this property through the presenter's getHkToken, which starts the token
        // request.
        presenter.hkToken
    }

    override fun showGateUrl(response: HKTokenEntity.response?, ex: ApiException?) {
        if (ex != null) {
            tvStatus.text = ex.message
            return
        }
        // E.g. serialNum 123 and no deviceChannel give a path ending in /123/1.live; a missing
        // verificationCode or serialNum becomes an empty string.
        val url = "ezopen://" + camera.optString("verificationCode") + "@open.ys7.com/" +
                camera.optString("serialNum") + "/" + camera.optInt("deviceChannel", 1) + ".live"
        // A null response passes a null token.
        AutoPlayBackActivity.play(this, surfaceView, tvStatus, url, response?.token)
    }

    override fun showGate(response: HKTokenEntity.response?, ex: ApiException?) {}

    override fun showMonitorList(response: MonitorListEntity.response?, ex: ApiException?) {}

    override fun showOpenOrClose(response: OpenOrCloseBack.response?, ex: ApiException?) {}

    override fun dismissLoading() = dismissLoadingDialog()

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player that play put on the view.
        surfaceView.player?.release()
    }
}
