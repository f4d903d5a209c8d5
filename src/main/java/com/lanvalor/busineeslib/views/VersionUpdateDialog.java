/*
 * Shows a centred update prompt that cannot be cancelled, with a version name, update notes and
 * confirm and cancel buttons; literal backslash-n pairs in the notes become real line breaks. In a
 * forced update the cancel button is hidden, and confirming keeps the dialog open with the confirm
 * button disabled. Otherwise confirming dismisses the dialog. In both cases onConfirm runs, and
 * each show() and resetConfirmButton return the confirm button to its enabled look.
 */
package com.lanvalor.busineeslib.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import dev.common.app.R;
import app.fee.config.AppGlobal;

public abstract class VersionUpdateDialog extends Dialog {
    private boolean forceUpdate;
    private String versionName;
    private String updateContent;
    public VersionUpdateDialog(@NonNull Context context,String versionName,String content,boolean isForce) {
        super(context, R.style.CommonDialog);
        this.versionName = versionName;
        this.updateContent = content;
        this.forceUpdate = isForce;
    }

    private void onCancelClick(View v){
        dismiss();
    }

    private void onConfirmClick(View v){
        // In a forced update the dialog stays open with confirm disabled, which blocks repeat taps
        // until resetConfirmButton or the next show().
        if (!forceUpdate) {
            dismiss();
        } else{
            findViewById(R.id.btn_update_confirm).setBackgroundResource(R.drawable.bg_update_button_disabled);
            v.setEnabled(false);
        }
        onConfirm();
    }

    //重置确认按钮为未点击未禁用状态
    public void resetConfirmButton(){
        // Until onCreate has set the layout, the button is not found and nothing happens.
        if (findViewById(R.id.btn_update_confirm) != null) {
            findViewById(R.id.btn_update_confirm).setEnabled(true);
            findViewById(R.id.btn_update_confirm).setBackgroundResource(R.drawable.bg_update_button);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_version_update,null);
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        w.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = w.getAttributes();
        // The width is 80% of AppGlobal.screenWidth; for example, a 900 px screen gives 720 px.
        lp.width = (int) (0.8 * AppGlobal.screenWidth);
        w.setAttributes(lp);
        setContentView(v);
        // Neither the back key nor a tap outside closes the dialog; only the buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_update_cancel).setOnClickListener(view -> onCancelClick(view));
        findViewById(R.id.btn_update_confirm).setOnClickListener(view -> onConfirmClick(view));
        ((TextView)findViewById(R.id.tv_update_version)).setText(versionName);
        ((TextView)findViewById(R.id.tv_update_content)).setText(!TextUtils.isEmpty(updateContent) && updateContent.contains("\\n") ? updateContent.replace("\\n","\n") : updateContent);
        if (forceUpdate) {
            findViewById(R.id.btn_update_cancel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_update_cancel).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which creates the views on the first call, and clears any
        // disabled state left by an earlier forced confirm.
        findViewById(R.id.btn_update_confirm).setBackgroundResource(R.drawable.bg_update_button);
        findViewById(R.id.btn_update_confirm).setEnabled(true);
    }

    public abstract void onConfirm();
}
