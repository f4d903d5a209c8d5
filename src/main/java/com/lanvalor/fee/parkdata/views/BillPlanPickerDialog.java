/*
 * Shows a bill list on a wheel and reports the entry the user confirms. Each row is labelled with
 * the plan name when the type is 0, and as period N (第N期) for any other type. The constructor
 * finds the starting index from selectedId, and initViews builds the wheel and scrolls to it.
 * Confirm copies the wheel position into selectedIndex, passes that entry to the listener and
 * dismisses. moveSelection only shifts selectedIndex; showAtNavi pushes it back onto the wheel
 * before showing the dialog again.
 */
package com.lanvalor.fee.parkdata.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalor.busineeslib.base.BaseDialog;
import com.lanvalor.busineeslib.network.bean.bill.BillPlanListEntity;

import app.util.ToastUtils;
import app.common.ui.res.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 账单计划选择
 */

public class BillPlanPickerDialog extends BaseDialog {

    private TextView confirmButton;
    private TextView cancelButton;

    private View contentView;
    private MyWheelView<BillPlanListEntity.BillBean> wheelView;
    /**
     * Index into bills; -1 means no entry matched selectedId.
     */
    private int selectedIndex = -1;
    private int wheelType = 0; // 0 账单计划 1 账单期数
    private List<BillPlanListEntity.BillBean> bills;
    private String selectedId = "";
    /**
     * Bottom padding so the content sits above a navigation bar of this height.
     */
    private int naviHeight = 0;

    /**
     * bills and selectedId must be non-null, since the loop calls size() and equals() on them. The
     * index guard keeps the first match: with ids [A, B, B] and selectedId B, selectedIndex
     * becomes 1.
     */
    public BillPlanPickerDialog(Context context, List<BillPlanListEntity.BillBean> lists, int naviHeight, String selectedId, int type) {
        super(context);
        this.bills = lists;
        this.selectedId = selectedId;
        this.wheelType = type;
        this.naviHeight = naviHeight;
        for (int i = 0; i < this.bills.size(); i++) {
            BillPlanListEntity.BillBean item = this.bills.get(i);
            String id = type == 0 ? item.planId : item.planStageId;
            if (selectedId.equals(id) && selectedIndex == -1) {
                selectedIndex = i;
            }
        }
    }

    /**
     * With no listener set, the click neither reports nor dismisses, and the dialog stays open.
     */
    private void onConfirmClick(View view) {
        if (selectListener != null) {
            // Stores the wheel position so later getSelectedBill, getSelectedText and
            // moveSelection calls start from the confirmed entry.
            selectedIndex = wheelView.getCurrentPosition();
            selectListener.onSelected(wheelView.getSelectionItem());
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bill_plan_picker;
    }

    @Override
    protected void bindEvents() {
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }


    @Override
    protected void initViews() {
        contentView = findViewById(R.id.content_layout);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        contentView.setPadding(0, 0, 0, naviHeight);

        wheelView = findViewById(R.id.wheel_view);
        // Five rows are visible at once.
        wheelView.setWheelSize(5);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#333333");
        style.selectedTextColor = Color.parseColor("#3879F0");
        style.textAlpha = 0.75F;
        style.holoBorderColor = Color.parseColor("#EBEDF3");
        style.textSize = 15;
        style.selectedTextSize = 16;
        wheelView.setStyle(style);

        wheelView.setWheelAdapter(new BaseWheelAdapter<BillPlanListEntity.BillBean>() {
            @Override
            protected View bindView(int position, View view, ViewGroup parent) {
                // Inflates a row only when there is no recycled view, and otherwise reuses the
                // holder kept in the view's tag.
                WheelItemHolder holder = null;
                if (view == null) {
                    holder = new WheelItemHolder();
                    view = LayoutInflater.from(BillPlanPickerDialog.this.context).inflate(R.layout.item_wheel_text, null);
                    holder.textView = view.findViewById(R.id.tv_item);
                    view.setTag(holder);
                } else {
                    holder = (WheelItemHolder) view.getTag();
                }
                holder.textView.setText(wheelType == 0 ? bills.get(position).planName : "第" + bills.get(position).periodsNum + "期");
                return view;
            }
        });
        wheelView.setWheelData(bills);
        // With no match, the wheel starts on the first entry.
        wheelView.setSelection(selectedIndex != -1 ? selectedIndex : 0);
    }


    @Nullable
    public String getSelectedText() {

        // Unlike getSelectedBill, this does not clamp, so selectedIndex must already be a valid
        // index into bills.
        return wheelType == 0 ? bills.get(selectedIndex).planName : "第" + bills.get(selectedIndex).periodsNum + "期";
    }

    @Nullable
    public BillPlanListEntity.BillBean getSelectedBill() {
        // Clamps selectedIndex into range before reading. With 3 bills, index 5 becomes 2 and
        // index -1 becomes 0.
        if (selectedIndex + 1 >= bills.size()) {
            selectedIndex = (bills.size() - 1);
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        return bills.get(selectedIndex);
    }


    /**
     * 上一个，下一个
     *
     * @param left true 为上一个，false 为下一个
     */
    public boolean moveSelection(boolean left) {
        // Steps by one entry at a time. For example, with 3 bills at index 2, moving right shows
        // "no more data on the right" and returns false.
        if (selectedIndex <= 0 && left) {
            ToastUtils.show("左侧没有数据了");
            return false;
        }
        if (selectedIndex >= bills.size() - 1 && !left) {
            ToastUtils.show("右侧没有数据了");
            return false;
        }

        // The wheel is not touched here; the new index shows on it at the next showAtNavi.
        selectedIndex = left ? selectedIndex - 1 : selectedIndex + 1;
        return true;
    }


    public void setSelectListener(OnSelectListener mDialogListener) {
        this.selectListener = mDialogListener;
    }


    private OnSelectListener selectListener;


    /**
     * The padding and selection are applied only once initViews has bound contentView; before
     * that, only show() runs.
     */
    public void showAtNavi(int naviHeight) {
        if (contentView != null) {
            contentView.setPadding(0, 0, 0, naviHeight);
            // Re-applies selectedIndex so moves made with moveSelection show on the wheel; with no
            // matching id it stays at the first item, as in initViews.
            wheelView.setSelection(selectedIndex != -1 ? selectedIndex : 0);
        }

        this.show();
    }

    /**
     * Caches the row's text view in the view tag so recycled rows skip findViewById.
     */
    static class WheelItemHolder {
        TextView textView;
    }

    /**
     * Receives the confirmed entry from onConfirmClick.
     */
    public interface OnSelectListener {
        void onSelected(BillPlanListEntity.BillBean bean);
    }


}
