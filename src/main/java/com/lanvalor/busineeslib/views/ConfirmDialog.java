/*
 * Confirmation dialog whose message text doubles as the confirm button: tapping it calls onConfirm
 * on the listener and then dismisses, while the background and the close view dismiss without a
 * callback. initViews caches the views from the layout, and showMessage and showMessageWithTip
 * change their text afterwards, so both need the views looked up first.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvalor.busineeslib.base.BaseDialog;

import app.common.business.R;

/**
 * 确认弹窗
 */
public class ConfirmDialog extends BaseDialog {
    private View backgroundView;
    /** 关闭 */
    private TextView closeView;
    /** 中间信息 */
    private TextView messageView;
    /** 提示 */
    private TextView tipView;
    private View loadingView;
    /** 点击监听 */
    private OnConfirmListener listener;

    /**
     * 确认弹窗
     */
    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void bindListeners() {
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The message view is the only confirm action in this dialog.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        backgroundView = findViewById(R.id.dialog_container);
        closeView = (TextView) findViewById(R.id.dialog_contact_cancel);
        messageView = (TextView) findViewById(R.id.dialog_contact_message);
        tipView = (TextView) findViewById(R.id.dialog_tip);
        loadingView = findViewById(R.id.dialog_contact_loading);
    }

    /**
     * 显示信息
     */
    public void showMessage(String message) {
        // tipView stays null until initViews runs, so calling this earlier does nothing instead of
        // throwing.
        if (tipView != null) {
            messageView.setText(message);
            // Hides the tip and the loading indicator so only the message remains visible.
            tipView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示信息与提示
     */
    public void showMessageWithTip(String message, String tip, int color) {
        // No null check here: calling before initViews throws, and the visibility of the tip and
        // loading views is left unchanged.
        messageView.setText(message);
        tipView.setText(tip);
        messageView.setTextColor(color);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 监听
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
