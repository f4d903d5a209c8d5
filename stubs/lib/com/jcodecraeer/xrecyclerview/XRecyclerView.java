// Stand-in for the XRecyclerView library (com.jcodecraeer:xrecyclerview), written for this project.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter given to setAdapter is wrapped:
 * row 0 is the refresh header, then any views from addHeaderView, then the adapter's rows, then
 * (while loading more is enabled) the load-more footer. getAdapter() returns the caller's adapter.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE, TYPE_FOOTER = Integer.MIN_VALUE + 1,
            TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;

    private final ArrowRefreshHeader refreshHeader;
    private final LoadingMoreFooter footer;
    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private View emptyView;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, loadingData, noMore;
    private float lastY = -1;

    // Like the library, item notifications from the caller's adapter are passed on at the same
    // positions, not shifted past the refresh header: callers add the header row themselves.
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override public void onChanged() { wrapAdapter.notifyDataSetChanged(); updateEmptyView(); }

        @Override public void onItemRangeChanged(int start, int count) { wrapAdapter.notifyItemRangeChanged(start, count); updateEmptyView(); }

        @Override public void onItemRangeChanged(int start, int count, Object payload) { wrapAdapter.notifyItemRangeChanged(start, count, payload); updateEmptyView(); }

        @Override public void onItemRangeInserted(int start, int count) { wrapAdapter.notifyItemRangeInserted(start, count); updateEmptyView(); }

        @Override public void onItemRangeRemoved(int start, int count) { wrapAdapter.notifyItemRangeRemoved(start, count); updateEmptyView(); }

        @Override public void onItemRangeMoved(int from, int to, int count) { wrapAdapter.notifyItemMoved(from, to); updateEmptyView(); }
    };

    public XRecyclerView(Context context) { this(context, null); }

    public XRecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        footer = new LoadingMoreFooter(context);
    }

    /** Rows before the caller's first row: the refresh header plus added header views. */
    private int offset() { return 1 + headerViews.size(); }

    public void setLoadingListener(LoadingListener listener) { this.listener = listener; }

    public void setPullRefreshEnabled(boolean enabled) { pullRefreshEnabled = enabled; }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) return;
        loadingMoreEnabled = enabled;
        if (!enabled) footer.setState(LoadingMoreFooter.STATE_COMPLETE);
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public void setRefreshProgressStyle(int style) { refreshHeader.setProgressStyle(style); }

    public void setLoadingMoreProgressStyle(int style) { footer.setProgressStyle(style); }

    public void setFootViewText(String loading, String noMore) {
        footer.setLoadingHint(loading);
        footer.setNoMoreHint(noMore);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() { return refreshHeader; }

    public LoadingMoreFooter getDefaultFootView() { return footer; }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /** Shows the refresh header and calls onRefresh, as a pull would. */
    public void refresh() {
        if (pullRefreshEnabled && listener != null) {
            refreshHeader.startRefresh();
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        footer.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        footer.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) wrapAdapter.inner.unregisterAdapterDataObserver(observer);
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        updateEmptyView();
    }

    /** The caller's adapter, not the wrapper. */
    @Override
    public Adapter getAdapter() { return wrapAdapter == null ? null : wrapAdapter.inner; }

    private void updateEmptyView() {
        if (emptyView == null || wrapAdapter == null) return;
        boolean empty = wrapAdapter.inner.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private boolean isOnTop() { return refreshHeader.getParent() != null; }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) lastY = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && isOnTop() && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                    refreshHeader.onMove(dy / 2);
                    if (refreshHeader.getVisibleHeight() > 0) return false; // the pull, not the list, takes the move
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && listener != null) listener.onRefresh();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Unlike the library, which looks for a load-more only when scrolling comes to rest, this
        // stub also checks on every scroll step, so onLoadMore can fire while a fling is still
        // moving.
        if (dx != 0 || dy != 0) checkLoadMore();
    }

    /** Starts a load-more once the last of the caller's rows is on screen and the rows overflow it. */
    private void checkLoadMore() {
        if (listener == null || wrapAdapter == null || !loadingMoreEnabled || loadingData || noMore
                || refreshHeader.getState() >= ArrowRefreshHeader.STATE_REFRESHING || wrapAdapter.inner.getItemCount() == 0) return;
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) last = Math.max(last, getChildLayoutPosition(getChildAt(i)));
        int count = wrapAdapter.getItemCount();
        if (getChildCount() > 0 && last >= count - 2 && count > getChildCount()) {
            loadingData = true;
            footer.setState(LoadingMoreFooter.STATE_LOADING);
            listener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;

        WrapAdapter(Adapter inner) { this.inner = inner; }

        @Override
        public int getItemCount() { return offset() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0); }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position < offset()) return TYPE_HEADER_BASE + position - 1;
            int p = position - offset();
            return p < inner.getItemCount() ? inner.getItemViewType(p) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = viewType == TYPE_REFRESH_HEADER ? refreshHeader : viewType == TYPE_FOOTER ? footer
                    : viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()
                    ? headerViews.get(viewType - TYPE_HEADER_BASE) : null;
            if (fixed == null) return inner.createViewHolder(parent, viewType);
            return new ViewHolder(fixed) { }; // one view per type; the pool hands its holder back
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int p = position - offset();
            if (p >= 0 && p < inner.getItemCount()) inner.bindViewHolder(holder, p);
        }
    }
}
