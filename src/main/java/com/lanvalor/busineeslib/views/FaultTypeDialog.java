/*
 * Lists fault categories, each with a grid of sub-types, and reports the tapped sub-type's name
 * and id to the listener before dismissing. Data starts from the session's problem info and can be
 * replaced by setData. refreshList switches between spinner, message and list, and on the first
 * build for each response prepares the items and fills a BaseRecyclerAdapter. Each row's grid uses
 * a ChildTypeAdapter, which pads names by sampleWidth, measured once from a sample string in one
 * column's width. selectedChild is shared by all grids, so only one sub-type stays marked.
 */
package com.lanvalor.busineeslib.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.busineeslib.base.BaseDialog;
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter;
import com.lanvalor.busineeslib.base.CommonViewHolder;
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity;

import app.common.business.R;
import app.fee.config.UserSession;

import java.util.ArrayList;
import java.util.List;

import lib.android.common.ui.util.ScreenUtils;

/**
 * 故障类型选择弹窗
 */
public class FaultTypeDialog extends BaseDialog {

    /**
     * Long sample text laid out in one column's width to find how many characters fit on a line.
     */
    private static final String ITEM_SAMPLE = "道闸抬落杆故障道闸抬落杆故障道闸抬落杆故障";
    private View container;
    /** 关闭 */
    private View closeView;
    /** 列表 */
    private RecyclerView recyclerView;
    /** 加载框 */
    private ProgressBar progressBar;
    /** 提示文字 */
    private TextView messageView;
    /** 重试 */
    private RelativeLayout retryView;
    /** 布局参数 */
    private int itemPaddingTop = 0;
    private int itemPaddingBottom = 0;
    /**
     * One third of the screen width after subtracting the column spacing; e.g. a 1080px screen and
     * 30px spacing give (1080 - 30) / 3 = 350px.
     */
    private int columnWidth = 0;
    /** 用于测量单行可显示的字数 */
    private TextView sampleTextView;
    /**
     * Characters on the sample's first line minus one; 0 means not measured yet, and
     * ChildTypeAdapter skips padding while it is 0.
     */
    private int sampleWidth = 0;
    /** 导航栏高度 */
    private int naviHeight;
    /** 选择监听 */
    private OnTypeSelectListener listener;
    /** 数据 */
    private FixAddProblemListEntity.response data;
    private BaseRecyclerAdapter<FixAddProblemListEntity.ItemBean> adapter;
    /**
     * The sub-type currently marked, shared by every grid so a new pick clears the old mark.
     */
    private FixAddProblemListEntity.Children selectedChild;

    public FaultTypeDialog(Context context, int naviHeight) {
        super(context);
        this.naviHeight = naviHeight;
        // Session data may be null, in which case refreshList shows the spinner until setData
        // supplies a response.
        this.data = UserSession.getInstance().getProblemInfo();
        int columnDecorationWidth = context.getResources().getDimensionPixelSize(R.dimen.fault_type_column_spacing);
        columnWidth = (ScreenUtils.getScreenWidth(context) - columnDecorationWidth) / 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fault_type;
    }

    private int measureLineEnd(String text, TextPaint textPaint, int maxWidth) {
        if (null == text || "".equals(text)) {
            return 0;
        }
        StaticLayout layout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return layout.getLineEnd(0);
    }

    private void refreshList() {
        if (sampleWidth == 0) {
            // Measured on the first refresh because sampleTextView is only found in initViews;
            // e.g. if 11 characters fit in a column, sampleWidth becomes 10.
            sampleWidth = measureLineEnd(ITEM_SAMPLE, sampleTextView.getPaint(), columnWidth) - 1;
        }
        if (data == null) {
            // Shows the spinner only when neither spinner nor message is visible, so a failure
            // message stays until retry hides it; the listener then gets an empty name and id 0.
            if (progressBar.getVisibility() == View.GONE && messageView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (listener != null) listener.onSelect("", 0);
            }
            return;
        }
        // A response without categories shows the message text instead of an empty list.
        if (data.Datalist == null || data.Datalist.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("获取问题类型为空，请联系开发者!");
            progressBar.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        itemPaddingTop = getContext().getResources().getDimensionPixelSize(R.dimen.fault_type_item_padding_top);
        itemPaddingBottom = getContext().getResources().getDimensionPixelSize(R.dimen.fault_type_item_padding_bottom);
        // The adapter and the data preparation below run once per response (setData drops the
        // adapter for a new one). Later calls just redraw the existing items.
        if (null == this.adapter) {
            // Each row shows the category name and, when it has sub-types, a grid bound to a new
            // ChildTypeAdapter; rows without sub-types hide the grid.
            adapter = new BaseRecyclerAdapter<FixAddProblemListEntity.ItemBean>(recyclerView, getContext()) {
                @Override
                public int getLayoutId() {
                    return R.layout.adapter_fault_type;
                }

                @Override
                public void bindItem(CommonViewHolder holder, FixAddProblemListEntity.ItemBean element) {
                    holder.setTextString(R.id.adapter_fault_type_title, element.name);
                    GridView gridView = holder.findView(R.id.gv_fault_type);
                    if (element.children != null && element.children.size() > 0) {
                        gridView.setVisibility(View.VISIBLE);
                        ChildTypeAdapter childTypeAdapter = new ChildTypeAdapter();
                        childTypeAdapter.setData(element.children);
                        gridView.setAdapter(childTypeAdapter);
                    } else {
                        gridView.setVisibility(View.GONE);
                    }
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(this.adapter);
            if (this.data.Datalist != null) {
                for (int i = 0; i < this.data.Datalist.size(); i++) {
                    FixAddProblemListEntity.ItemBean data = this.data.Datalist.get(i);
                    if (null != data) {
                        // A category with no sub-types gets one made from its own name and id, so
                        // it still appears as a tappable grid cell.
                        if (data.children == null) {
                            FixAddProblemListEntity.Children children = new FixAddProblemListEntity.Children();
                            children.name = data.name;
                            children.id = data.id;
                            data.children = new ArrayList<>();
                            data.children.add(children);
                        } else {
                            // Existing sub-types have their selection cleared, so a freshly
                            // prepared response starts with nothing marked.
                            for (int j = 0; j < data.children.size(); j++) {
                                data.children.get(j).isSelect = false;
                            }
                        }
                    }
                }
            }
            this.adapter.addAll(this.data.Datalist);
        } else {
            // Rebinding the rows builds new grid adapters, which picks up isSelect changes made
            // since the last draw.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void bindListeners() {
        closeView.setOnClickListener(v -> onCloseClick(v));
        retryView.setOnClickListener(v -> onRetryClick(v));
    }

    @Override
    protected void initViews() {
        container = findViewById(R.id.dialog_container);
        closeView = findViewById(R.id.dialog_close);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_ft_list);
        progressBar = (ProgressBar) findViewById(R.id.dialog_ft_loading);
        messageView = (TextView) findViewById(R.id.dialog_tip);
        retryView = (RelativeLayout) findViewById(R.id.dialog_ft_retry);
        sampleTextView = (TextView) findViewById(R.id.adapter_fault_type_title);
        // Bottom padding keeps the content above the navigation bar.
        container.setPadding(0, 0, 0, naviHeight);
    }

    /**
     * 关闭
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 重新获取数据
     */
    private void onRetryClick(View view) {
        // Acts only with no data and the message showing; hiding the message lets refreshList,
        // seeing spinner and message both gone, show the spinner.
        if (data != null || messageView.getVisibility() != View.VISIBLE) return;
        messageView.setVisibility(View.GONE);
        refreshList();
    }

    public void setData(FixAddProblemListEntity.response data) {
        // A different response rebuilds the adapter, so its items are prepared and shown.
        if (data != this.data) adapter = null;
        this.data = data;
        // With data the list refreshes only while showing; otherwise the next showWithNaviHeight
        // call refreshes it.
        if (data != null) {
            if (isShowing()) refreshList();
        } else {
            // A null response stops the spinner and shows the failure text, which is the state
            // onRetryClick waits for.
            progressBar.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("加载失败");
        }
    }

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public void showWithNaviHeight(int naviHeight) {
        // Kept, so initViews applies it on the first show.
        this.naviHeight = naviHeight;
        if (container != null) container.setPadding(0, 0, 0, naviHeight);
        show();
        // Refreshes on every show, so a response that arrived while hidden is displayed.
        refreshList();
    }

    /**
     * 选择监听
     */
    public interface OnTypeSelectListener {
        void onSelect(String name, long id);
    }

    public class ChildTypeAdapter extends BaseAdapter {
        /**
         * Empty until setData so getCount returns 0; setData keeps the caller's list itself, so
         * isSelect changes land on the category's own children.
         */
        List<FixAddProblemListEntity.Children> children = new ArrayList<>();

        public void setData(List<FixAddProblemListEntity.Children> data) {
            this.children = data;
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fault_type_child, null);
            TextView imgView = childView.findViewById(R.id.adapter_fault_type_title);
            FixAddProblemListEntity.Children child = children.get(position);
            // Only a name exactly one character longer than sampleWidth changes: four spaces go
            // before its last two characters. E.g. with sampleWidth 10, an 11-character name
            // becomes characters 1 to 9, four spaces, then characters 10 and 11.
            if (sampleWidth != 0 && child.name.length() - sampleWidth == 1) {
                imgView.setText(child.name.substring(0, sampleWidth - 1) + "    " + child.name.substring(sampleWidth - 1));
            } else {
                imgView.setText(child.name);
            }
            // The tag carries the sub-type object to onItemClick.
            imgView.setTag(child);
            // Selected cells get the highlight colour and selected background, all others the
            // normal ones.
            imgView.setTextColor(Color.parseColor(child.isSelect ? "#5576F0" : "#777777"));
            imgView.setBackgroundResource(child.isSelect ? R.drawable.bg_fault_type_selected : R.drawable.bg_fault_type_normal);
            imgView.setOnClickListener(view -> onItemClick(view));
            return childView;
        }

        private void onItemClick(View v) {
            // Clears the previous pick, possibly in another row's grid, so at most one sub-type is
            // marked.
            if (selectedChild != null) selectedChild.isSelect = false;
            FixAddProblemListEntity.Children child = (FixAddProblemListEntity.Children) v.getTag();
            child.isSelect = true;
            selectedChild = child;
            // The id string is parsed to long; a non-numeric id throws NumberFormatException
            // before the dismiss.
            if (listener != null) listener.onSelect(child.name, Long.parseLong(child.id));
            dismiss();
        }
    }
}
