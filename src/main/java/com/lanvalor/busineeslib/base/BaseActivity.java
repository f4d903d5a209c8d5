/*
 * Supplies the shared skeleton for the app's screens. onCreate restores login state, registers the
 * activity with ActivityTracker and wraps the subclass layout inside activity_base. It then builds
 * the presenter and model from the class's generic arguments, wires the navigation bar and
 * empty/error views, and hands off to subclass hooks. Empty, error and loading states share the
 * lazily found emptyLayout and one reused LoadingDialog. Lifecycle overrides keep ActivityTracker
 * and MobclickAgent page tracking in step, and login info travels through the instance-state
 * bundle so it survives recreation.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvalor.busineeslib.network.DataCenter;
import com.lanvalor.busineeslib.network.bean.ResLogin1;
import com.lanvalor.lib.views.LoadingDialog;
import com.lanvalor.lib.views.NavigationBar;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import app.core.ui.R;
import app.core.ActivityTracker;
import app.core.RecyclerViewHelper;
import app.fee.config.AppGlobal;
import app.fee.config.UserSession;
import app.util.ActivityNavigator;
import app.core.ui.util.ReflectUtils;
import app.log.Logger;
import app.util.PermissionHelper;

import widget.input.keyboard.helper.utils.KeyboardUtils;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * 活动基类
 *
 * <p>
 * 主要作用:
 * </p>
 * <ol>
 * <li>初始化基本信息;</li>
 * </ol>
 *
 */
public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity implements lib.business.base.mvp.view.BaseView {

    /**
     * Created reflectively from the first generic type argument; detached from its view in
     * onDestroy.
     */
    protected T presenter;
    protected E model;
    protected Bundle savedState;
    /**
     * Created by the first showLoadingDialog call and reused after that; dismissed and dropped in
     * onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * Subclasses can set this false so that onResume and onPause stop reporting page start and
     * end.
     */
    protected boolean pageTrackEnabled = true;
    private FrameLayout contentLayout;
    protected NavigationBar navigationBar;//公共标题控件
    protected RelativeLayout emptyLayout;//空布局
    protected ImageView emptyImage;//空图片
    protected TextView emptyText;//空文字
    /**
     * Text for the dialog; when it is empty, showLoadingDialog uses its default text on first
     * creation.
     */
    private String loadingMessage;
    private ViewStub emptyStub;
    protected RelativeLayout errorLayout;
    /**
     * Bundle key under which onSaveInstanceState writes the login info and restoreInstance reads
     * it back.
     */
    private static final String KEY_LOGIN_INFO = "keyLoginInfo";
    private ClickRightListener clickRightListener;//右键点击监听

    public interface ClickRightListener {
        void onRightClick();
    }

    /**
     * Needs the activity_base layout already set by initContentView, since every view here is
     * looked up in it. A right-button click is forwarded only when a listener has been set.
     */
    private void initTitleBar() {
        navigationBar = ActivityNavigator.findView(this, R.id.navigation_bar);
        navigationBar.setClickCallback(new NavigationBar.ClickCallback() {
            @Override
            public void onRightClick() {
                if (clickRightListener != null)
                    clickRightListener.onRightClick();
            }

            @Override
            public void onBackClick() {
                // The soft keyboard is hidden only when some view holds focus, before the screen
                // closes.
                if (getCurrentFocus() != null)
                    KeyboardUtils.hideSoftInput(BaseActivity.this);
                finish();
            }
        });
        errorLayout = ActivityNavigator.findView(this, R.id.error_layout);
        emptyImage = ActivityNavigator.findView(this, R.id.empty_image);
        emptyText = ActivityNavigator.findView(this, R.id.empty_text);
        findViewById(R.id.empty_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyClick();
            }
        });
    }

    /**
     * Builds the presenter and model from type arguments 0 and 1. The view is attached and the
     * model set only when both exist and the activity implements ViewContract; otherwise the
     * presenter gets neither.
     */
    private void initPresenterAndModel() {
        presenter = (T) ReflectUtils.createTypeArgument(this, 0);
        model = (E) ReflectUtils.createTypeArgument(this, 1);
        if (presenter != null && model != null) {
            boolean isViewContract = this instanceof ViewContract;
            if (isViewContract) {
                presenter.attachView((ViewContract) this);
            }
            if (isViewContract) {
                presenter.setModel(model);
            }
        }
    }

    /**
     * Hook that runs after the title bar is wired and before initViewsAndData.
     */
    public void initEvents() {
    }


    /**
     * 点击事件
     *
     * @param view
     */
    private void onEmptyRetryClick(View view) {
        // Hides the empty layout before handing over, unlike the empty-container click, which
        // calls onEmptyClick directly.
        emptyLayout.setVisibility(View.GONE);
        onEmptyClick();
    }

    /**
     * 点击空事件时
     */
    protected void onEmptyClick() {
    }

    /**
     * Hides the dialog through hideLoading and keeps the instance for reuse; dismissProgressDialog
     * is the teardown path used in onDestroy.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void initContentView() {
        // activity_base provides the navigation bar, error layout and empty stub around
        // content_container. The subclass layout goes into that container only when
        // hasContentLayout returns true.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        contentLayout = (FrameLayout) view.findViewById(R.id.content_container);
        contentLayout.removeAllViews();
        if (hasContentLayout()) {
            View.inflate(this, getContentLayoutId(), contentLayout);
        }
        setContentView(view);
        initImmersionBar();
    }

    protected void onReloadRequest() {
    }

    /**
     * 网络请求异常
     *
     * @param context
     * @param errorMessage
     */
    public void onErrorMessage(Context context, String errorMessage) {
    }

    public void onMessage(String message) {
    }

    /**
     * 要求子类显示内容
     *
     * @return
     */
    protected boolean hasContentLayout() {
        return true;
    }

    public void setClickRightListener(ClickRightListener clickRight) {
        this.clickRightListener = clickRight;
    }

    /**
     * 设置空显示的图片资源
     *
     * @param drawble
     */
    protected void setEmptyImage(int drawble) {
        // Zero is never a valid resource id, so passing it keeps the current image.
        if (drawble != 0)
            emptyImage.setImageResource(drawble);
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this).barColor(R.color.status_bar).autoStatusBarDarkModeEnable(true).fitsSystemWindows(true).init();
    }

    /**
     * 设置空显示的文字
     *
     * @param textResId
     */
    protected void setEmptyText(int textResId) {
        if (textResId != 0)
            emptyText.setText(getString(textResId));
    }

    /**
     * 显示错误页面
     *
     * @param errorMsg 错误描述
     */
    protected void showError(String errorMsg) {
        // The message is written into the same emptyText view that the empty state uses.
        emptyText.setText(errorMsg);
        errorLayout.setVisibility(View.VISIBLE);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public abstract int getContentLayoutId();

    /**
     * 显示加载,留待子类调整样式
     */
    public void showLoading() {
        // showLoadingDialog creates the dialog when none exists, so loadingDialog is non-null
        // here.
        showLoadingDialog();
        loadingDialog.setCancelable(false);
    }

    /**
     * 设置标题 栏是否显示isShow为true 显示
     *
     * @param isShow
     */
    protected void setTitleBarVisible(boolean isShow) {
        if (navigationBar != null) {
            navigationBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示空
     */
    protected void showEmptyState(RecyclerViewHelper xRecyclerViewHelper, boolean bClearData) {
        // A ViewStub is replaced by its layout on first inflation, so later calls find no stub and
        // reuse the emptyLayout and retry listener set up the first time. With a helper, the list
        // is finished and then either cleared (bClearData true) or hidden.
        emptyStub = ActivityNavigator.findView(this, R.id.empty_stub);
        if (emptyStub != null) {
            emptyStub.inflate();
            emptyLayout = ActivityNavigator.findView(this, R.id.empty_layout);
            emptyLayout.findViewById(R.id.retry_button).setOnClickListener(view -> onEmptyRetryClick(view));
        }
        if (xRecyclerViewHelper != null) {
            xRecyclerViewHelper.restoreAndFinish();
            if (bClearData) {
                xRecyclerViewHelper.clearData();
            } else if (xRecyclerViewHelper.getRecyclerView() != null) {
                xRecyclerViewHelper.getRecyclerView().setVisibility(View.GONE);
            }
        }
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            // On first creation an empty message falls back to the default text. An existing
            // dialog has its text replaced only when a message is set.
            loadingMessage = TextUtils.isEmpty(loadingMessage) ? "正在玩命加载..." : loadingMessage;
            loadingDialog = new LoadingDialog(this, loadingMessage);
        } else {
            if (!TextUtils.isEmpty(loadingMessage))
                loadingDialog.setLoadingText(loadingMessage);
        }
        // The dialog is shown only while ActivityTracker still lists this activity, which holds
        // from onCreate until onDestroy removes it.
        if ((loadingDialog != null && !loadingDialog.isShowing()) && ActivityTracker.getInstance().containsActivity(this))
            loadingDialog.show();

    }

    protected void showLoadingWithText(String content) {
        // The message is kept in the field, so later showLoadingDialog calls reuse this text.
        loadingMessage = content;
        showLoadingDialog();
    }

    protected void checkLoginState() {
        //AppGlobal为空时通知退出登录
        if (AppGlobal.application == null) {
            RxBus.getDefault().post(true, "loginOut");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: login info is restored first, and the content view must be set before
        // initTitleBar looks up its views. The presenter also exists before initEvents and
        // initViewsAndData, so subclasses can use it there.
        super.onCreate(savedInstanceState);
        restoreInstance(savedInstanceState);
        ActivityTracker.getInstance().addActivity(this);
        initContentView();
        initPresenterAndModel();
        initTitleBar();
        initEvents();
        initViewsAndData();
        onPostInit();
    }

    protected void onPostInit() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the activity is removed from the tracker, showLoadingDialog no longer shows the
        // dialog for this activity.
        ActivityTracker.getInstance().removeActivity(this);
        if (presenter != null) {
            presenter.detachView();
        }
        dismissProgressDialog();
        loadingDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageTrackEnabled) {
            // The page name is the package name plus the full class name, matching the onPageStart
            // call in onResume.
            MobclickAgent.onPageEnd(getPackageName() + "." + getClass().getName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // PermissionHelper handles the result before the framework's own handling runs.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as the tracker's current one each time it comes back to the
        // foreground.
        ActivityTracker.getInstance().setCurrentActivity(this);
        if (pageTrackEnabled) {
            MobclickAgent.onPageStart(getPackageName() + "." + getClass().getName());
        }
    }

    private void restoreInstance(Bundle savedInstanceState) {
        // Kept for subclasses; it is non-null only when the activity is being recreated.
        savedState = savedInstanceState;
        Logger.log(getComponentName().getClassName() + "=BaseActivity=", "restoreInstance: " + savedInstanceState);
        if (null != savedInstanceState) {
            // On recreation, the network services are reset with an empty header. The login info
            // saved by onSaveInstanceState is then put back into UserSession.
            DataCenter.resetNetServicesWhithHeader("");
            UserSession.getInstance().setLoginInfo((ResLogin1.response) savedInstanceState.getSerializable(KEY_LOGIN_INFO));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing null under the support library's fragment-state key drops the saved fragments,
        // so they are not recreated when the activity is restored.
        outState.putParcelable("android:support:fragments", null);
        Logger.log(getComponentName().getClassName() + "=BaseActivity=","onSaveInstanceState: " + outState);
        // Pairs with restoreInstance, which reads the value back under the same key.
        outState.putSerializable(KEY_LOGIN_INFO, UserSession.getInstance().getLoginInfo());
    }

    public abstract void initViewsAndData();

}
