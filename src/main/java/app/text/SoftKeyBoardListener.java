/*
 * Detects the soft keyboard showing and hiding by reading the decor view's visible window frame
 * height on every global layout pass. The first pass records a baseline. After that, a drop of
 * more than 200 pixels reports shown and a rise of more than 200 reports hidden, each with the
 * difference, and the baseline moves only when one of these fires. attach creates an instance and
 * sets its listener.
 */
package app.text;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    // 软键盘监听回调接口
    public interface OnSoftKeyBoardChangeListener {

        // 可见区域变高超过200时回调，参数为变化的高度
        void onKeyboardHidden(int h);

        // 可见区域变矮超过200时回调，参数为变化的高度
        void onKeyboardShown(int h);

    }

    /**
     * The observer is registered at once; layout passes before a listener is set still move the
     * baseline but report nothing.
     */
    public SoftKeyBoardListener (Activity c) {

        // 获取rootView
        rootView = c.getWindow().getDecorView();

        // 监听布局变化
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // 应用可以显示的区域
                Rect rect = new Rect();

                // 获取显示区域
                rootView.getWindowVisibleDisplayFrame(rect);

                // 可见区域的高度
                int visibleHeight = rect.height();
                System.out.println("" + visibleHeight);
                // Local copy of the field; writes go through SoftKeyBoardListener.this because
                // this name shadows it.
                int previousHeight = SoftKeyBoardListener.this.previousHeight;
                // 第一次调用
                if (previousHeight == 0) {
                    SoftKeyBoardListener.this.previousHeight = visibleHeight;
                    return;
                }

                // 高度没有变化
                if (previousHeight == visibleHeight) {
                    return;
                }

                // 可见区域变矮超过200
                if (previousHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(previousHeight - visibleHeight);
                    }
                    // 变化后的高度
                    SoftKeyBoardListener.this.previousHeight = visibleHeight;

                }
                // 可见区域变高超过200
                else if (visibleHeight - previousHeight > 200){

                    if (listener != null) {
                        listener.onKeyboardHidden(visibleHeight - previousHeight);
                    }
                    SoftKeyBoardListener.this.previousHeight = visibleHeight;

                }

            }
        });


    }


    // 上一次的可见高度
    int previousHeight ;
    private View rootView;
    private OnSoftKeyBoardChangeListener listener;
    // 绑定
    public static void attach (Activity c, OnSoftKeyBoardChangeListener l) {
        // The caller keeps no reference; the observer registered on the decor view holds the
        // instance.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(c);
        softKeyBoardListener.setListener(l);
    }

    private void setListener (OnSoftKeyBoardChangeListener l) {
        listener = l;
    }

}
