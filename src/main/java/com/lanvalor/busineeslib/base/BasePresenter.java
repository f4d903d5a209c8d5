package com.lanvalor.busineeslib.base;

import app.rx.subscriptions.RxSubscriptionManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 所有Presenter的基类
 *
 * @param <V> 承载当前view契约实例
 * @param <M> model
 */
public abstract class BasePresenter<V extends ViewContract, M> {

    protected M model;

    protected RxSubscriptionManager rxManager = new RxSubscriptionManager();

    protected Reference<V> viewRef;

    /**
     * 关联UI控制层
     *
     * @param view UI控制层
     */
    public void attachView(V view) {
        // A weak reference, so the presenter does not keep the view alive.
        viewRef = new WeakReference<>(view);
    }

    /**
     * 取消关联UI控制层
     */
    public void detachView() {
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
            // Subscriptions are cancelled only when a view was attached.
            rxManager.unsubscribeAll();
        }

    }

    /**
     * 获取当前UI层对象
     *
     * @return 返回当前页面
     */
    protected V getView() {
        // Throws after detachView because viewRef is then null; check isViewAttached first.
        return viewRef.get();
    }

    /**
     * View是否绑定
     *
     * @return true代表绑定，否则解绑
     */
    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * 设置model
     *
     * @param modle 数据管理者
     */
    public void setModel(M modle) {
        this.model = modle;
    }

    // The names the presenters read these by
    protected V getMView() {
        return getView();
    }

    protected M getMRepository() {
        return model;
    }
}
