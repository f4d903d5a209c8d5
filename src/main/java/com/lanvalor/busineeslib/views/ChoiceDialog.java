/*
 * Two-option choice dialog: initViews looks up the background, close and two option views, and
 * bindListeners attaches their click handlers. Picking an option first reports its index, 0 or 1,
 * to the listener set with setListener and then dismisses. Tapping the background or the close
 * view dismisses with no callback.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvalor.busineeslib.base.BaseDialog;

import app.common.business.R;

/**
 * 选择
 */
public class ChoiceDialog extends BaseDialog {
    /**
     * Layout root; tapping it dismisses the dialog without reporting a choice.
     */
    private View backgroundView;
    /** 关闭 */
    private TextView closeView;
    /** 第一个选项 */
    private TextView optionOneView;
    /** 第二个选项 */
    private TextView optionTwoView;
    /** 点击监听 */
    private OnChoiceListener listener;

    public ChoiceDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choice;
    }

    /**
     * Dereferences the fields initViews fills, so it needs initViews to have run first or these
     * calls throw NullPointerException.
     */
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
        optionOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, choosing an option just closes the
                // dialog.
                if (listener != null) {
                    listener.onChoose(0);
                }
                dismiss();
            }
        });
        optionTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChoose(1);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        backgroundView = findViewById(R.id.dialog_container);
        closeView = (TextView) findViewById(R.id.dialog_contact_cancel);
        optionOneView = (TextView) findViewById(R.id.dialog_contact_option_one);
        optionTwoView = (TextView) findViewById(R.id.dialog_contact_option_two);
    }

    /**
     * Handlers read the field at click time, so this can be called before or after showing; null
     * turns callbacks off.
     */
    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        /**
         * 选择
         *
         * @param which 0 或 1，0为第一个选项
         */
        void onChoose(int which);
    }
}
