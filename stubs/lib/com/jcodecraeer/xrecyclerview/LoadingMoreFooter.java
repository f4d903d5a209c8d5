// Stand-in for the XRecyclerView library (com.jcodecraeer:xrecyclerview), written for this project.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Load-more footer: the last row of an XRecyclerView; hidden unless loading or out of data. */
public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0, STATE_COMPLETE = 1, STATE_NOMORE = 2;
    private final TextView text;
    private String loadingHint = "正在加载...", noMoreHint = "没有更多了";
    private int state = STATE_COMPLETE;

    public LoadingMoreFooter(Context context) { this(context, null); }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(STATE_COMPLETE);
    }

    /** Styles are not drawn here (text only). */
    public void setProgressStyle(int style) { }

    public void setLoadingHint(String hint) { loadingHint = hint; setState(state); }

    public void setNoMoreHint(String hint) { noMoreHint = hint; setState(state); }

    public int getState() { return state; }

    public void setState(int state) {
        this.state = state;
        text.setText(state == STATE_NOMORE ? noMoreHint : loadingHint);
        // The text goes too, so a hidden footer measures 0 px high inside the list.
        text.setVisibility(state == STATE_COMPLETE ? View.GONE : View.VISIBLE);
        setVisibility(state == STATE_COMPLETE ? View.GONE : View.VISIBLE);
    }
}
