/*
 * Shows a dialog with two options, a close control and a tappable outside area. Picking an option
 * reports 1 or 2 to an optional listener and then dismisses the dialog, while close or outside
 * taps only dismiss it. initViews fills the view fields that initListeners and setFirstOptionText
 * use, so both depend on it having run first.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvalor.busineeslib.base.BaseDialog;

import app.common.base.R;

/**
 * 两个选项选择框
 */
public class ChoiceDialog2 extends BaseDialog {

    private TextView firstOptionView, secondOptionView, closeView;
    private View contentView, outsideView;

    public ChoiceDialog2(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choice2;
    }

    /**
     * Every handler here dereferences a field set in initViews, so calling this before initViews
     * would throw a NullPointerException.
     */
    @Override
    protected void initListeners() {
        outsideView.setOnClickListener(new View.OnClickListener() {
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
        // The listener is told about the choice before dismiss runs, and the dialog still closes
        // when no listener is set.
        firstOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    choiceListener.onChoiceSelected(1);
                }
                dismiss();
            }
        });
        secondOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    choiceListener.onChoiceSelected(2);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        outsideView = findViewById(R.id.view_outside);
        closeView = findViewById(R.id.tv_close);
        firstOptionView = findViewById(R.id.tv_first_option);
        secondOptionView = findViewById(R.id.tv_second_option);
        contentView = findViewById(R.id.view_content);
    }

    /**
     * 设置第一个选项文案
     */
    public void setFirstOptionText(String firstText) {
        // Before initViews has found the view, the text is dropped without notice, so set it once
        // the views exist.
        if (firstOptionView != null) {
            firstOptionView.setText(firstText);
        }
    }

    private OnChoiceListener choiceListener;

    /**
     * 两个选项选择监听
     */
    public interface OnChoiceListener {
        /**
         * @param index 选中index的item，从1开始
         */
        void onChoiceSelected(int index);
    }

    /**
     * Replaces any earlier listener; passing null keeps the options working but reports nothing.
     */
    public void setChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }
}
