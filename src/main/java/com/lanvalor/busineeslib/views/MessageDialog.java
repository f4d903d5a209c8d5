/*
 * Centered message dialog on the platform Dialog, using a style and layout from AppResources.
 * onCreate inflates the layout with the stored context, makes the window transparent, three
 * quarters of the screen wide and not cancelable, then initViews caches the views and makes the
 * confirm button dismiss. show displays the dialog only while a context is held, it is hidden and
 * the activity is not finishing; clearContext drops the context so later show calls do nothing.
 */
package com.lanvalor.busineeslib.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.base.AppResources;

import app.fee.config.AppGlobal;

/**
 * 对话框
 */
public class MessageDialog extends Dialog {
    protected ImageView iconView;
    /** 中间的文字 */
    private TextView messageView;
    /** 标题 */
    protected TextView titleView;
    /** 确定 */
    private Button confirmButton;
    protected Button cancelButton;
    /** 上下文 */
    protected Context context;

    public MessageDialog(Context context) {
        super(context, AppResources.StyleRes.LoadingDialog);
        this.context = context;
    }

    public void clearContext() {
        this.context = null;
    }

    protected void initViews() {
        messageView = (TextView) findViewById(AppResources.IdRes.confirm_message);
        titleView = (TextView) findViewById(AppResources.IdRes.confirm_title);
        iconView = (ImageView) findViewById(AppResources.IdRes.confirm_top);
        confirmButton = (Button) findViewById(AppResources.IdRes.confirm_true);
        cancelButton = (Button) findViewById(AppResources.IdRes.confirm_false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    
    /**
     * Null or empty text keeps the current message; messageView exists only after onCreate, so
     * call this once the dialog has been created.
     */
    public void setMessage(String message) {
        if(!TextUtils.isEmpty(message))
        messageView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View loadingView = LayoutInflater.from(context).inflate(
                AppResources.LayoutRes.confirm, null);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        // A transparent window background leaves only the inflated layout visible.
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // E.g. a screen width of 1080px gives a dialog 810px wide.
        lp.width = (int) (AppGlobal.screenWidth * 0.75);
        win.setAttributes(lp);
        setContentView(loadingView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void show() {
        // The context is cast to Activity, so this dialog must be built with an Activity context.
        if (context != null && !this.isShowing()
                && !((Activity) context).isFinishing())
            super.show();
    }

}
