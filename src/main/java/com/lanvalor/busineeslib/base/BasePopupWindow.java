/*
 * Base for popup windows that wrap their content and close on an outside touch or a tap on the
 * content itself. initPopup inflates the subclass layout and measures it without constraints,
 * storing the size for callers that need to place the popup.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 基础弹出框基类
 *
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Context context;
    private int measuredHeight;
    private int measuredWidth;
    private View contentView;
    private int animStyle;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        // initPopup runs inside the constructor and calls getLayoutId before subclass fields are
        // assigned, so the layout id must not depend on them.
        initPopup();
    }

    public int getContentHeight() {
        return measuredHeight;
    }

    public int getContentWidth() {
        return measuredWidth;
    }

    protected void initPopup() {
        if (animStyle != 0) {
            setAnimationStyle(animStyle);
        }
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());
        contentView = View.inflate(context, getLayoutId(), null);
        setContentView(contentView);
        // UNSPECIFIED lets the content take its natural size, which getContentHeight and
        // getContentWidth then report.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        measuredHeight = contentView.getMeasuredHeight();
        measuredWidth = contentView.getMeasuredWidth();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public BasePopupWindow(Context context, int animStyle) {
        // this(context) has already run initPopup with animStyle still 0. The second call applies
        // the style and inflates and measures the content again.
        this(context);
        this.animStyle = animStyle;
        initPopup();
    }

    protected abstract int getLayoutId();
}
