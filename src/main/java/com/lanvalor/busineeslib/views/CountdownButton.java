/*
 * Button that, after startCountdown, counts down in whole seconds while disabled, showing the
 * seconds left followed by a smaller "s". A CountDownTimer drives the ticks. When it finishes, the
 * text becomes secondText, the button is re-enabled and the listener is notified. cancelCountdown
 * stops early and restores the text captured at construction.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

public class CountdownButton extends androidx.appcompat.widget.AppCompatButton {

    private OnCountdownFinishListener listener;
    private CountDownTimer timer;

    public interface OnCountdownFinishListener {
        void onCountdownFinish();
    }

    //总计总的秒数
    private int countSeconds = 60;
    //多少秒倒计时一次回调
    private int tickSeconds = 1;

    private int tickTextSize;
    /**
     * True from startCountdown until onFinish or cancelCountdown.
     */
    private boolean counting;

    private String secondText = "";

    /**
     * The text the button had when it was constructed, which cancelCountdown restores.
     */
    private CharSequence originalText;

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveOriginalText(context);
        // The "s" suffix is drawn at 11 sp, converted to pixels.
        tickTextSize = ext.ui.widget.core.util.DensityUtil.spToPx(getContext(), 11.0F);
    }

    private void saveOriginalText(Context context) {
        originalText = getText();
    }

    private void setTickText(long millisUntilFinished) {
        // pos is the index of the trailing "s", the number of digits. For example, 12500 ms gives
        // "12s" (index 2), 9500 ms gives "9s" (index 1) and 100500 ms gives "100s" (index 3).
        int pos = String.valueOf(millisUntilFinished / 1000).length();
        SpannableString ss = new SpannableString(millisUntilFinished / 1000 + "s");
        ss.setSpan(new AbsoluteSizeSpan(tickTextSize), pos, pos + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        setText(ss);
    }

    public void cancelCountdown() {
        setEnabled(true);
        if (timer != null) {
            // Only a running countdown is cancelled and has its text restored. The button is
            // re-enabled and counting is cleared in every case.
            if (isCounting()) {
                timer.cancel();
                timer = null;
                setText(originalText);
            }
        }
        counting = false;
    }

    public boolean isCounting() {
        return counting;
    }

    public void startCountdown() {
        setEnabled(false);
        counting = true;
        // counting is already true at this point, so any earlier timer is always cancelled before
        // the new one replaces it.
        if (timer != null) {
            if (isCounting()) {
                timer.cancel();
                timer = null;
            }
        }
        // The timer runs one second longer than countSeconds. With the default 60 it lasts 61000
        // ms and ticks every 1000 ms; truncating division makes the first tick, just under 61000
        // ms, usually show "60s".
        timer = new CountDownTimer(1000 * (countSeconds + 1), 1000 * tickSeconds) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTickText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // After a full run the text becomes secondText, not the original text. secondText
                // is empty unless setSecondText was called.
                setText(secondText);
                setEnabled(true);
                counting = false;
                if (listener != null) {
                    listener.onCountdownFinish();
                }
            }
        };
        timer.start();
    }

    public void setCountListener(OnCountdownFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Takes seconds, not milliseconds, and takes effect from the next startCountdown.
     */
    public void setMillisInFuture(int seconds) {
        this.countSeconds = seconds;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }
}
