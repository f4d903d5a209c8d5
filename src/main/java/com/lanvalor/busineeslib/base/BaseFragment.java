/*
 * Supplies the shared skeleton for the app's fragments. onCreateView inflates the layout once and
 * keeps it in rootView, builds the presenter and model from the generic arguments, calls initViews
 * and schedules the data load. The load runs once per inflated view, and only when the page is
 * both created and visible, whichever of creation or the visibility hint comes last. Empty and
 * error views are inflated on demand and added on top of rootView. One loading dialog is reused
 * until the view is destroyed.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanvalor.lib.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import app.core.ui.R;
import app.core.RecyclerViewHelper;
import app.util.ActivityNavigator;
import app.core.ui.util.ReflectUtils;

public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment implements lib.business.base.mvp.view.BaseView {

    private int visibilityState = 0;

    private LoadingDialog loadingDialog;

    /**
     * Set when a new root view is inflated and cleared when the load is posted, so each inflation
     * triggers initData at most once.
     */
    protected boolean isNeedInit;

    /**
     * Defaults to true, so a fragment that never receives visibility hints still loads from
     * onCreateView.
     */
    protected boolean isUserVisible = true;
    protected View rootView;

    protected T presenter;

    private View errorView;

    private View emptyView;

    protected E model;
    protected boolean isPageTrackEnabled = true;
    /**
     * Static and bound to the main looper, so every fragment posts its delayed load to the UI
     * thread through this one handler.
     */
    protected static Handler handler = new Handler(Looper.getMainLooper());
    private ViewStub errorStub;
    protected Context context;
    protected ImageView emptyImage;//空图片
    protected TextView emptyText;//空文字

    @SuppressWarnings("unchecked")
    protected void initPresenter() {
        // Requires both presenter and model to be non-null. The model is then set in every case,
        // but attachView runs only for fragments implementing ViewContract.
        presenter = (T) ReflectUtils.createTypeArgument(this, 0);
        model = (E) ReflectUtils.createTypeArgument(this, 1);
        if (presenter != null && model != null) {
            if (this instanceof ViewContract) {
                presenter.attachView((ViewContract) this);
            }
            presenter.setModel(model);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for subclasses as the context this fragment was attached with.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(getActivity().getComponentName().getClassName() + "=BaseFragment=", getClass().getSimpleName() + "" + (rootView == null));
        // rootView is kept across onDestroyView, so a recreated view gets back the same instance
        // without running initPresenter, initViews or the load again.
        if (rootView == null) {
            Log.d(getActivity().getComponentName().getClassName() + "=BaseFragment=", "fragment-onCreateView:savedInstanceState= " + savedInstanceState);
            if (savedInstanceState != null) {
                String data = savedInstanceState.getString("data");
                Log.d(getActivity().getComponentName().getClassName() + "=BaseFragment=", "fragment-onCreateView:restoreInstance= " + data);
            }
            isNeedInit = true;
            rootView = inflater.inflate(getLayoutId(), container, false);
            initPresenter();
            initViews();
            // The first of the two places that can start loading; it goes ahead only if the page
            // is already marked visible.
            loadDataIfNeeded();
        }
        return rootView;
    }

    protected void initData() {

    }

    protected void onAfterInitData() {
    }

    protected void onReloadRequest() {
    }

    /**
     * 获取内容layout对象参数
     *
     * @return
     */
    public ViewGroup.LayoutParams getContentLayoutParams() {
        // Used for the empty and error views added to rootView, so by default they fill it.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 空布局资源id
     *
     * @return
     */
    protected int getEmptyLayoutId() {
        return R.layout.layout_empty;
    }

    /**
     * 空事件
     */
    protected void onEmptyRetryClick() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dropped along with the view, so the next showLoadingDialog builds a new
        // one for the current activity.
        dismissLoadingDialogIfShowing();
        loadingDialog = null;
    }

    /**
     * 加载错误提示,要求实现中调用
     *
     * @param errorMessage 提示语
     */
    public void onErrorMessage(Context context, String errorMessage) {
    }


    @Override
    public void onPause() {
        super.onPause();
        if (isPageTrackEnabled) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPageTrackEnabled) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //页面统计
        if (!isPageTrackEnabled) {
            if (isVisibleToUser) {
                MobclickAgent.onPageStart(getClass().getSimpleName());
            } else {
                MobclickAgent.onPageEnd(getClass().getSimpleName());
            }
        }
        // Becoming visible is the second trigger for loadDataIfNeeded, which loads only if a
        // freshly inflated view has not been loaded yet.
        if (getUserVisibleHint()) {
            isUserVisible = true;
            loadDataIfNeeded();
        } else {
            isUserVisible = false;
        }
    }

    /**
     * 显示加载对话框
     */
    protected void showLoadingDialog() {
        // Built on first use with the default text and reused after that.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(getActivity(), "正在玩命加载...");
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * 设置空显示的图片资源
     *
     * @param drawble
     */
    protected void setEmptyImage(int drawble) {
        if (emptyImage != null && drawble != 0)
            emptyImage.setImageResource(drawble);
    }

    /**
     * 设置空显示的文字
     *
     * @param textResId
     */
    protected void setEmptyText(int textResId) {
        if (emptyText != null && textResId != 0)
            emptyText.setText(getString(textResId));
    }

    /**
     * 显示空布局
     *
     * @param isShow
     * @return
     */
    protected View showEmptyView(boolean isShow) {
        // rootView must be a ViewGroup, since the view is added to it. The first call inflates and
        // attaches the empty view; later calls only toggle its visibility. setEmptyImage and
        // setEmptyText do nothing until this has run once, because emptyImage and emptyText are
        // found here.
        if (emptyView == null) {
            emptyView = View.inflate(getActivity(), getEmptyLayoutId(), null);
            emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            ((ViewGroup) rootView).addView(emptyView, getContentLayoutParams());
            emptyView.findViewById(R.id.empty_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmptyRetryClick();
                }
            });
        } else {
            emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        emptyImage = ActivityNavigator.findView(emptyView, R.id.empty_image);
        emptyText = ActivityNavigator.findView(emptyView, R.id.empty_text);
        return emptyView;
    }

    /**
     * 显示错误页面
     */
    protected void showErrorView(RecyclerViewHelper xRecyclerViewHelper) {
        showErrorViewClearData(xRecyclerViewHelper, false);
    }

    /**
     * @param xRecyclerViewHelper 列表辅助类
     * @param bClearData          true :清除，false:不清除
     */
    protected void showErrorViewClearData(RecyclerViewHelper xRecyclerViewHelper, boolean bClearData) {
        // Added to rootView only once. error_stub is inflated on the first call and then leaves
        // the layout, so the retry listener is set a single time. showErrorView passes false, so
        // list data is kept.
        if (errorView == null) {
            errorView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_error, null);
            ((ViewGroup) rootView).addView(errorView, getContentLayoutParams());
        }
        errorStub = (ViewStub) errorView.findViewById(R.id.error_stub);
        if (errorStub != null) {
            errorStub.inflate();
            errorView.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    onEmptyRetryClick();
                }
            });
        }
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        if (xRecyclerViewHelper != null && bClearData)
            xRecyclerViewHelper.clearData();
    }

    /**
     * 返回子类视图
     *
     * @param viewID 视图id
     * @param <T>    继承自View类型
     * @return 返回子类视图
     */
    protected <T extends View> T findView(int viewID) {
        // Valid only after onCreateView has set rootView.
        return rootView.findViewById(viewID);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public void onMessage(String message) {
    }

    /**
     * 显示加载,留待子类决定显示位置
     */
    protected void showLoading(String content) {
        showLoadingDialog();
        // showLoadingDialog has created the dialog by this point, so its text can be set directly.
        loadingDialog.setLoadingText(content);
    }

    /**
     * 取消加载,留待子类决定显示位置
     */
    protected void dismissLoading() {
        if (loadingDialog != null) {
            // Hides the dialog but keeps it for reuse; full dismissal happens in onDestroyView.
            loadingDialog.hideLoading();
        }
    }

    private void dismissLoadingDialogIfShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Loads only when the view is new and the page is visible. isNeedInit is cleared when the
     * task is posted, so the load is posted once; it runs 300 ms later.
     */
    private void loadDataIfNeeded() {
        if (isNeedInit && isUserVisible) {
            isNeedInit = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                    onAfterInitData();
                }
            }, 300);
        } else {
            // The log tag is the target fragment's text, or empty when there is no target
            // fragment.
            Log.d( getTargetFragment() == null ? "" :(getTargetFragment().toString() + "=BaseFragment"), "拒绝执行initData，因为条件不满足");
        }
    }
}
