/*
 * Base dialog that gives its window a transparent, padding-free frame 80% of the screen wide, then
 * lets subclasses supply the layout and fill it through initData and initView. show and dismiss
 * are guarded, so showing an already visible dialog, dismissing a hidden one, or showing while the
 * context is an activity that is finishing does nothing.
 */
package com.lanvalor.busineeslib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.fee.config.AppGlobal;

/**
 * 自定义Dialog
 */
public abstract class BaseDialog2 extends Dialog {

	protected Context context;

	protected abstract int getLayoutId();

	protected abstract void initData();

	protected abstract void initView();

	public BaseDialog2(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public BaseDialog2(Context context) {
		super(context);
		this.context = context;
	}

	public void release() {
		this.context = null;
		dismiss();
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if(window!=null){
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Width comes from AppGlobal.screenWidth; on a 1080-pixel screen it is (int)(1080 *
			// 0.8) = 864.
			lp.width =(int)( AppGlobal.screenWidth * 0.8);
			window.setAttributes(lp);
		}
		setContentView(getLayoutId());
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		// Runs after setContentView, so both hooks can find views; initData always runs before
		// initView.
		initData();
		initView();
	}

	@Override
	public void show() {
		if (!isShowing()) {
			if(context instanceof Activity) {
				if (!((Activity) context).isFinishing())
					super.show();
			}else{
				super.show();
			}
		}
	}

}
