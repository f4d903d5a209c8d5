// Stand-in for the XRecyclerView library (com.jcodecraeer:xrecyclerview), written for this project.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Pull-to-refresh header: row 0 of an XRecyclerView, 0 px high until pulled or refreshing. */
public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0, STATE_RELEASE_TO_REFRESH = 1, STATE_REFRESHING = 2, STATE_DONE = 3;
    private final TextView text;
    private final int refreshHeight;
    private int state = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) { this(context, null); }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    /** Styles are not drawn here (text only). */
    public void setProgressStyle(int style) { }

    public int getState() { return state; }

    public void setState(int state) {
        this.state = state;
        text.setText(state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : state == STATE_REFRESHING ? "正在刷新..."
                : state == STATE_DONE ? "刷新完成" : "下拉刷新");
    }

    public int getVisibleHeight() { return getLayoutParams().height; }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /** Finger moved by delta px (positive = down) while the list is at its top. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state < STATE_REFRESHING) setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }
    }

    /** Finger lifted: returns true when that starts a refresh. */
    public boolean releaseAction() {
        boolean start = state == STATE_RELEASE_TO_REFRESH;
        if (start) setState(STATE_REFRESHING);
        // The height jumps to its target at once here, whereas the library's header animates there
        // with smoothScrollTo.
        setVisibleHeight(state == STATE_REFRESHING ? refreshHeight : 0);
        return start;
    }

    public void startRefresh() {
        setState(STATE_REFRESHING);
        setVisibleHeight(refreshHeight);
    }

    public void refreshComplete() {
        setState(STATE_DONE);
        // This header goes back to STATE_NORMAL at once; the library's keeps STATE_DONE shown and
        // resets after a short delay.
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
