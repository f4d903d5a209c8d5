/*
 * Drives a pull-to-refresh header that is not itself a view: it inflates a layout, exposes its
 * root through getContainer, and tracks a numeric state set by setState. Entering the refreshing
 * state starts a loop in which an arrow fades in and out while sliding across the loading image's
 * width, paired with that image's frame animation. Every state change raises a stop flag the loop
 * checks only when a pass ends.
 */
package com.lanvalor.lib.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.lib.R;
import app.util.ActivityNavigator;
import app.ui.view.anim.AnimatorCallbacks;
import app.ui.view.anim.AnimatorChain;
import app.ui.view.anim.ViewAnimations;

public class RefreshHeader  {

    private LinearLayout container;
    private ImageView loadingImage;
    private ImageView arrowImage;
    private AnimationDrawable loadingAnimation;
    private long refreshStartTime;
    /**
     * Shared between setState and the loop's stop callback; when true, the pass that finishes
     * schedules no further pass.
     */
    private boolean stopRequested;
    // 0 正常, 1 松开刷新, 2 刷新中, 3 完成
    private int currentState = 0;
    private Context context;
    public RefreshHeader(Context context) {
        this.context = context;
        initView();
    }


    // 循环播放箭头动画，直到 stopLoop() 被调用
    private void runArrowAnimation() {
        // Posting defers the setup to the UI thread's queue, so the loading image's width is read
        // when the runnable runs.
        loadingImage.post(new Runnable() {
            @Override public void run() {
                final AnimatorChain animator = ViewAnimations.animate(arrowImage);
                animator.alpha(0f, 1f, 1f, 0f).translationX(0f,loadingImage.getWidth()).duration(740L);
                animator.onStart(new AnimatorCallbacks.OnStart() {
                    @Override public void onStart() {
                        loadingAnimation.start();
                    }
                });

                animator.onStop(new AnimatorCallbacks.OnStop() {
                    @Override public void onStop() {
                        loadingAnimation.stop();
                        if (!stopRequested) {
                            runArrowAnimation();
                        }
                    }
                });

                animator.start();
                loadingAnimation.start();
            }
        });
    }


    private void startLoop() {
        stopRequested = false;
        runArrowAnimation();
    }


    private void stopLoop() {
        stopRequested = true;
    }


    public LinearLayout getContainer() {
        return container;
    }

    public void initView(){
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_refresh_header,null);
        loadingImage = (ImageView) ActivityNavigator.findView(container, R.id.iv_loading );
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        arrowImage = (ImageView) ActivityNavigator.findView(container, R.id.iv_arrow );
    }

    public void setState(int state) {
        // Repeating the current state does nothing, so the refresh start time is kept.
        if (state == currentState) {
            return;
        }
        if (state == 2) {
            refreshStartTime = System.currentTimeMillis();
            Log.d("xlistview", "STATE_REFRESHING" + state);
            stopLoop();
        } else if (state == 3) {
            Log.d("xlistview", "STATE_DONE" + state);
            stopLoop();
        } else {
            Log.d("xlistview", "OTHER" + state);
            stopLoop();
        }

        switch (state){
            case 0:
                Log.d("xlistview", "STATE_NORMAL  " + state);
                // Going from refreshing back to normal clears the stop flag raised above, so the
                // arrow keeps looping; from state 1 it halts after its pass.
                if (currentState == 2) {
                    startLoop();
                }
                break;
            case 1:
                Log.d("xlistview", "STATE_RELEASE_TO_REFRESH  " + state);
                break;
            case 2:
                startLoop();
                break;
            default:
        }

        // Updated last so the normal case above can still check the previous state.
        currentState = state;
    }
}
