/*
 * Drives pull-to-refresh and load-more paging for an XRecyclerView. init configures the view and
 * installs a gesture listener. On each gesture it saves the current page into savedPage, sets page
 * to 1 on refresh or to page+1 on load more, records the mode in isLoadingMore, and then calls the
 * caller's LoadingListener. The caller fetches the page given by getPage(). On success it reports
 * back through setDataList; on failure it calls restoreAndFinish or finishLoadingOnly, which roll
 * page back to savedPage and stop the spinner. Methods that touch items cast the adapter to
 * BaseRecyclerAdapter, so the adapter on the view must be one.
 */
package app.core;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.busineeslib.base.BaseRecyclerAdapter;
import com.lanvalor.busineeslib.views.DividerItemDecoration;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.R;
import app.fee.config.AppGlobal;
import app.util.CollectionUtils;

import java.util.List;

/**
 * XRecyclerView扩展，分页，刷新等功能的帮助类
 */
public class RecyclerViewHelper<T> {

    /**
     * Page the caller should fetch next, counted from 1; init, refresh, clearData and resetPage
     * set it back to 1.
     */
    private int page=1;

    /**
     * True only between a load-more gesture and the call that completes it; it decides append
     * versus replace in setDataList and which spinner gets stopped.
     */
    private boolean isLoadingMore = false;

    public static final int VERTICAL = 0X11;//纵向

    public static final int HORIZONTAL = 0X12;//横向

    public static final int PAGE_SIZE = 10; //每页显示的list数目

    public static final int PAGE_SIZE_LARGE = 20;//每页显示的list数目

    public static final int DEFAULT_PROGRESS_STYLE = -1;

    public static final int LOADING_MORE_PROGRESS_STYLE = 7;

    private XRecyclerView recyclerView;

    //加载前的page，加载失败时用于恢复
    private int savedPage;

    /**
     * Sets the footer's no-more flag directly and clears the load-more mode, but stops no spinner
     * and leaves page alone.
     */
    public void setNoMore(boolean isNoMore) {
        recyclerView.setNoMore(isNoMore);
        isLoadingMore = false;

    }

    /**
     * Failure path: page returns to the value saved when the gesture began, so the next load more
     * asks for the same page again. For example, page 3 becomes 4 on load more, and a failed fetch
     * followed by this call brings it back to 3.
     */
    public void restoreAndFinish() {
        page = savedPage;
        if (isLoadingMore)
            recyclerView.loadMoreComplete();
        else
            recyclerView.refreshComplete();

        isLoadingMore = false;

        // Only an empty adapter triggers notifyDataSetChanged here; a non-empty list is not
        // redrawn.
        if(((BaseRecyclerAdapter)recyclerView.getAdapter()).getItems().size()==0){
            notifyDataChanged();
        }
    }

    /**
     * 只更新状态并恢复page，不更改数据
     */
    public void finishLoadingOnly(){
        // Same roll-back and spinner stop as restoreAndFinish, without the empty-list notify.
        page = savedPage;
        if (isLoadingMore)
            recyclerView.loadMoreComplete();
        else
            recyclerView.refreshComplete();

        isLoadingMore = false;
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface LoadingListener {
        void onReloadRequest();

        /**
         * Called after page has been incremented; the page to fetch is getPage().
         */
        void onLoadMore();
    }

    public RecyclerViewHelper(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;

    }

    private void resetState() {
        page = 1;

        isLoadingMore = false;
    }

    /**
     * size is the number of items just received, not the adapter total.
     */
    private void finishLoading(int size) {
        if (isLoadingMore) {
            recyclerView.loadMoreComplete();

        } else {
            recyclerView.refreshComplete();

        }
        // No more pages when the batch is short and the list is not empty. A load more returning 4
        // items onto 10 shown sets no-more, while a first page of 0 items on an empty adapter
        // leaves no-more false. The limit is always PAGE_SIZE, 10.
        if (size < PAGE_SIZE && ((BaseRecyclerAdapter)recyclerView.getAdapter()).getItems().size() >=1) {//当数据少于PAGE_SIZE,当前页有数据
            recyclerView.setNoMore(true);
        }else{
            recyclerView.setNoMore(false);
        }


        isLoadingMore = false;
    }


    /**
     * Same bookkeeping as a pull-to-refresh without the gesture or the listener call, so
     * restoreAndFinish can later roll back to the saved page.
     */
    public void saveAndResetPage() {
        isLoadingMore = false;

        savedPage = page;
        page = 1;

    }


    /**
     * Must run while the gesture's mode is still set: in load-more mode items are appended,
     * otherwise they replace the list.
     */
    public void setDataList(List items) {

        if (isLoadingMore) {
            ((BaseRecyclerAdapter)recyclerView.getAdapter()).addAll(items);

        } else {

            ((BaseRecyclerAdapter)recyclerView.getAdapter()).resetItems(items);

        }

        // Runs after the adapter update because the no-more check reads the new item count; null
        // or empty items count as 0.
        finishLoading(CollectionUtils.isEmpty(items) ? 0 : items.size());
    }


    public RecyclerViewHelper addHeaderView(View headerView) {
        recyclerView.addHeaderView(headerView);
        return this;
    }

    public RecyclerViewHelper addDivider(int orientation, int dividerHeightdDp, int dividerId) {
        // Any orientation other than HORIZONTAL gives a vertical divider; dividerId is a color
        // resource resolved through the application's resources.
        recyclerView.addItemDecoration(new DividerItemDecoration(AppGlobal.application, orientation == HORIZONTAL ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, dividerHeightdDp, AppGlobal.application.getResources().getColor(dividerId)));

        return this;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void clearData() {
        ((BaseRecyclerAdapter) recyclerView.getAdapter()).clear();
        // Only page is reset; isLoadingMore and savedPage keep their values.
        page=1;
    }

    public int resetPage() {
        page=1;

        isLoadingMore = false;
        return page;
    }

    public int getPage() {
        return page;
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Resets paging state and sets the footer texts first. An explicit layoutManager wins;
     * otherwise VERTICAL gives a vertical linear layout and any other value gives a horizontal
     * one.
     */
    public RecyclerViewHelper init(RecyclerView.Adapter adapter, View emptyView, int orientation, boolean canPullRefresh, boolean canLoadMore, RecyclerView.LayoutManager layoutManager, final LoadingListener listener) {
        page = 1;
        isLoadingMore = false;
        recyclerView.setFootViewText(AppGlobal.application.getString(R.string.footer_loading_text), AppGlobal.application.getString(R.string.footer_no_more_text));

        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);

        } else if (orientation == VERTICAL) {
            recyclerView.setLayoutManager(new LinearLayoutManager(AppGlobal.application, LinearLayoutManager.VERTICAL, false));

        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(AppGlobal.application, LinearLayoutManager.HORIZONTAL, false));

        }

        recyclerView.setRefreshProgressStyle(DEFAULT_PROGRESS_STYLE);
        recyclerView.setLoadingMoreProgressStyle(LOADING_MORE_PROGRESS_STYLE);

        recyclerView.setPullRefreshEnabled(canPullRefresh);
        recyclerView.setLoadingMoreEnabled(canLoadMore);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // 下拉刷新
            @Override
            public void onRefresh() {

                // With no listener a gesture changes no state, so page stays as it was.
                if (listener != null) {
                    isLoadingMore = false;

                    savedPage = page;
                    page = 1;

                    listener.onReloadRequest();
                }
            }

            // 加载更多
            @Override
            public void onLoadMore() {
                if (listener != null) {
                    isLoadingMore = true;

                    savedPage = page;
                    // For example, page 2 becomes savedPage 2 and page 3.
                    page++;

                    listener.onLoadMore();
                }
            }
        });

        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
        }

        // A null adapter keeps whatever adapter the view already has; one must be present before
        // items are read or written.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        return this;
    }

    public RecyclerViewHelper setup(RecyclerView.Adapter adapter, View emptyView, LoadingListener listener) {
        return init(adapter, emptyView, VERTICAL, true, true, null, listener);
    }

    public RecyclerViewHelper setupWithRefreshLoad(RecyclerView.Adapter adapter, View emptyView, boolean canPullRefresh, boolean canLoadMore, LoadingListener listener) {
        return init(adapter, emptyView, VERTICAL, canPullRefresh, canLoadMore, null, listener);
    }

    public RecyclerViewHelper setupWithLayoutManager(RecyclerView.Adapter adapter, boolean canPullRefresh, boolean canLoadMore, RecyclerView.LayoutManager layoutManager, LoadingListener listener) {
        // No empty view is set, and the given layout manager overrides the VERTICAL orientation.
        return init(adapter, null, VERTICAL, canPullRefresh, canLoadMore, layoutManager, listener);
    }

    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * Always calls refreshComplete, whatever mode is active.
     */
    public void finishRefresh() {
        recyclerView.refreshComplete();

        isLoadingMore = false;
    }

    public void notifyDataChanged() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Unlike restoreAndFinish, this sets page to 1 through resetState instead of restoring
     * savedPage.
     */
    public void finishLoadingState() {
        if (isLoadingMore)
            recyclerView.loadMoreComplete();
        else
            recyclerView.refreshComplete();

        resetState();

        if(((BaseRecyclerAdapter)recyclerView.getAdapter()).getItems().size()==0){
            notifyDataChanged();
        }

    }

    public void restorePage() {
        // Rolls back only the page; spinners and the mode flag are untouched.
        page = savedPage;
    }

    public void loadMoreComplete() {
        recyclerView.loadMoreComplete();

        // Clearing the mode makes the next setDataList replace rather than append.
        isLoadingMore = false;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        recyclerView.setEmptyView(emptyView);
    }


}
