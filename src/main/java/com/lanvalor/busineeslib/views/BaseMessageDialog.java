/*
 * Shows a centred message dialog with an optional title, optional message text and two buttons,
 * built from a fixed layout. The constructor only stores the texts. The views exist only after
 * onCreate, which Dialog runs on the first show(), and initViews binds them there. Both buttons
 * dismiss the dialog and then call onLeftClick or onRightClick, so a subclass must supply
 * onRightClick and may override onLeftClick. The view setters do nothing or fail before the views
 * exist; setMessage alone also keeps its text for initViews to use.
 */
package com.lanvalor.busineeslib.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

import app.fee.config.AppGlobal;
import app.R;

public abstract class BaseMessageDialog extends Dialog {
    /**
     * Used by onCreate to inflate the layout and by show(), which casts it to Activity. release()
     * clears it.
     */
    protected Context context;
    private String title;
    private String message;
    protected ImageView iconView;
    private TextView titleView;
    protected TextView messageView;
    private Button leftButton;
    protected Button rightButton;

    public BaseMessageDialog(Context context,String title,String message) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    /**
     * Once the context is cleared, show() does nothing, because it requires a non-null context.
     */
    public void release() {
        context = null;
    }

    protected void initViews(){
        titleView = (TextView) findViewById(R.id.tv_message_title);
        messageView = (TextView) findViewById(R.id.tv_message_content);
        iconView = (ImageView) findViewById(R.id.iv_message_icon);
        leftButton = (Button) findViewById(R.id.btn_message_left);
        rightButton = (Button) findViewById(R.id.btn_message_right);
        // The title and message views are made visible only when their text is non-empty.
        // Otherwise they keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the dialog is closed whatever the callback
                // then does.
                dismiss();
                onLeftClick();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onRightClick();
            }
        });
    }

    //设置弹窗消息文本
    public void setMessage(String message){
        this.message= message;
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    //隐藏左边按钮并替换右边按钮背景
    public BaseMessageDialog hideLeftButton(){
        if (leftButton != null) {
            leftButton.setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.bg_message_single_button);
        }
        return this;
    }

    //设置左按钮文本
    public BaseMessageDialog setLeftText(String text){
        if(this.leftButton != null) {
            leftButton.setText(text);
            leftButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    //设置右按钮文本
    public BaseMessageDialog setRightText(String msg){
        if (rightButton != null) {
            rightButton.setText(msg);
        }
        return this;
    }

    //设置右按钮文本及颜色
    public void setRightTextWithColor(String msg,String color){
        if (rightButton != null) {
            rightButton.setText(msg);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            rightButton.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * titleView is used without a null check, so this must run after onCreate has bound the views,
     * that is, after the first show().
     */
    public void setTitleText(String text){
        this.title = text;
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_message,null);
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        // A transparent window background, so only the layout's own background shows.
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = w.getAttributes();
        // The dialog is 75% of AppGlobal.screenWidth wide; for example, a width of 1080 gives 810
        // px.
        lp.width = (int) (0.75 * AppGlobal.screenWidth);
        w.setAttributes(lp);
        setContentView(v);
        // Both the back key and a tap outside the dialog cancel it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    @Override
    public void show() {
        // Shows only when a context is still held, the dialog is not already showing and the
        // activity is not finishing. The cast throws ClassCastException if the context is not an
        // Activity.
        if (context != null && !isShowing() && !((Activity)context).isFinishing()) {
            super.show();
        }
    }

    public void onLeftClick(){

    }

    public abstract void onRightClick();
}
