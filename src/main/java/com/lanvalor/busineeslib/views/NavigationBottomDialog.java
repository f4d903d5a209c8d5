/*
 * Shows a bottom sheet of three option rows and a cancel row. Tapping option row n reports
 * onOptionSelected(n), with n from 1 to 3, to the registered listener and then dismisses the
 * dialog. The root layout gets bottom padding equal to a navigation bar height: the constructor
 * value is applied when views are found, and a new value can be passed each time the dialog is
 * shown.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.common.core.R.IdRes;
import app.common.core.R.LayoutRes;
import com.lanvalor.busineeslib.base.BaseDialog;

public class NavigationBottomDialog extends BaseDialog {
    public interface OptionListener {
        void onOptionSelected(int type);
    }
    private TextView cancelView;
    private TextView option1View;
    private TextView option2View;
    private TextView option3View;
    private View rootView;
    private OptionListener optionListener;
    private int navigationBarHeight;

    public NavigationBottomDialog(Context context,int naviHeight) {
        super(context);
        navigationBarHeight = naviHeight;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.dialog_bottom_options;
    }

    @Override
    protected void initListeners() {
        // Relies on the view fields assigned in initViews. Cancel dismisses without calling the
        // listener. Every option row calls the listener first, if one is set, and then dismisses.
        cancelView.setOnClickListener(view -> {
            this.dismiss();
        });
        option1View.setOnClickListener(view -> {
            if(null != optionListener){
                optionListener.onOptionSelected(1);
            }
            this.dismiss();
        });
        option2View.setOnClickListener(view -> {
            if(null != optionListener){
                optionListener.onOptionSelected(2);
            }
            this.dismiss();
        });
        option3View.setOnClickListener(view -> {
            if(null != optionListener){
                optionListener.onOptionSelected(3);
            }
            this.dismiss();
        });
    }

    @Override
    protected void initViews() {
        rootView = findViewById(IdRes.layout_root);
        cancelView = findViewById(IdRes.tv_cancel);
        option1View = findViewById(IdRes.tv_option_one);
        option2View = findViewById(IdRes.tv_option_two);
        option3View = findViewById(IdRes.tv_option_three);

        rootView.setPadding(0,0,0, navigationBarHeight);
    }

    /**
     * 监听点击按钮
     */
    public void setOptionListener(OptionListener mDialogListener) {
        this.optionListener = mDialogListener;
    }


    /**
     * 显示对话框
     *
     * @param naviHeight 导航栏高度
     */
    public void showWithNavigationHeight(int naviHeight) {
        // rootView stays null until initViews has run; in that case the constructor's height is
        // applied there instead.
        if(null != rootView){
            rootView.setPadding(0,0,0, naviHeight);
        }
        show();
    }
}
