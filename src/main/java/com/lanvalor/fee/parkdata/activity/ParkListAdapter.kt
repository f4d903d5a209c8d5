/*
 * Binds each park bean into a row, reading search text, allList, mode flags and the top margin
 * from the owning ParkListActivity. A row with an empty ParkGuid is the aggregate entry and shows
 * a park count instead of an address. Partial updates with the "selectStatus0" and "selectStatus1"
 * payloads from the activity's click handler change only the icon and the line.
 */
package com.lanvalor.fee.parkdata.activity

import android.graphics.Color
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import app.core.feeui.totaldata.R
import app.util.CollectionUtils
import ext.ui.widget.core.util.DensityUtil

/**
 * 停车场搜索列表adapter
 */

class ParkListAdapter(private val activity: ParkListActivity, rv: XRecyclerView) : BaseRecyclerAdapter<ParkListEntity.response.DataEntityBean>(rv, activity) {
    override fun getLayoutId(): Int {
        return R.layout.park_library_search_item
    }

    override fun bindItem(holder: CommonViewHolder, dataBean: ParkListEntity.response.DataEntityBean) {
        val layoutparams = holder.findView<View>(R.id.root_parkSearchItem).layoutParams as RecyclerView.LayoutParams
        val lastPosition = holder.lastPosition
        // Other rows get 0 so a recycled view does not keep the first row's margin.
        layoutparams.setMargins(0, if (lastPosition == 0) activity.top else 0, 0, 0)
        //停车场
        holder.setText(R.id.tv_park_name, if (TextUtils.isEmpty(activity.keyStr)) dataBean.ParkName else CollectionUtils.highlight(dataBean.ParkName, activity.keyStr))
        if ("" == dataBean.ParkGuid) {
            // The count leaves out the aggregate entry itself; four entries in allList give
            // "旗下停车场共 3 个".
            val string = SpannableString("旗下停车场共 " + (activity.allList.size - 1) + " 个")
            // The prefix is 7 characters long, so with the count 3 the span runs from index 7 to 9
            // and covers "3 ".
            string.setSpan(ForegroundColorSpan(Color.parseColor("#5177F1")), "旗下停车场共 ".length, ("" + (activity.allList.size - 1)).length + 8, 0)
            string.setSpan(AbsoluteSizeSpan(DensityUtil.spToPx(activity, 17f)), "旗下停车场共 ".length, ("" + (activity.allList.size - 1)).length + 8, 0)
            //停车场属性
            holder.setText(R.id.tv_park_address, string)
        } else {
            //服务跟踪时不显示地址，显示类型
            var address: String? =if (activity.isReport) activity.value + " 服务报告" else  dataBean.address
            // An empty address, or an empty report text, is shown as "未知".
            if (TextUtils.isEmpty(address)) {
                address = "未知"
            }
            //停车场属性
            holder.setText(R.id.tv_park_address, if (!TextUtils.isEmpty(activity.keyStr)) CollectionUtils.highlight(address, activity.keyStr) else address)
        }
        // The icon shows only when selection is allowed, and the line only when that row is also
        // selected.
        holder.setViewVisible(R.id.iv_isSelect, activity.isCanProcess)
        holder.setImageResource(R.id.iv_isSelect, if (dataBean.isSelect) R.drawable.shop_select_icon else R.drawable.shop_unselect_icon)
        holder.setViewVisible(R.id.v_line_parkSearchItem, activity.isCanProcess && dataBean.isSelect)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int, payloads: List<Any>) {
        // Without payloads the base class does a full bind through bindItem.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // Payloads other than the two selection strings are ignored, and the line stays hidden in
        // view-only mode even for "selectStatus1".
        for (`object` in payloads) {
            val payload = `object`.toString()
            if ("selectStatus0" == payload) {
                holder.setImageResource(R.id.iv_isSelect, R.drawable.shop_unselect_icon)
                holder.setViewVisible(R.id.v_line_parkSearchItem, false)
            } else if ("selectStatus1" == payload) {
                holder.setImageResource(R.id.iv_isSelect, R.drawable.shop_select_icon)
                holder.setViewVisible(R.id.v_line_parkSearchItem, activity.isCanProcess)
            }
        }
    }

}
