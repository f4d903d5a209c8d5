/*
 * Subclasses supply only getLayoutId and override whichever empty hook they use. All four hooks
 * run once per onCreate, after the layout is set and initViews has run, so listener hooks can use
 * the views found there.
 */
package com.lanvalor.busineeslib.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Full-screen dialog on a transparent window whose layout places itself: onCreate sets the layout,
 * then initViews(), then the listener hook, which the dialogs name bindListeners, initListeners or
 * bindEvents.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void bindEvents() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            // The transparent background drops the default dialog frame so only the layout draws,
            // and MATCH_PARENT set after setContentView replaces the default wrap-content window
            // size.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        initViews();
        bindListeners();
        initListeners();
        bindEvents();
    }
}
