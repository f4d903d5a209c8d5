/*
 * Binds one detail-list entry into an item_fix_detail row, showing its create time, operator name
 * and remark as text. isSelect picks between the selected and normal drawables for the status
 * icon, the first-entry icon and the connecting line, and isFirst decides whether the first-entry
 * icon is visible.
 */
package com.lanvalor.fee.parkdata.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.fix.DetailListEntity
import app.core.fee.totaldata.R

class DetailListAdapter(activity: FixDetailActivity, view: RecyclerView) : BaseRecyclerAdapter<DetailListEntity.response.DataEntityBean>(view, activity) {

    override fun getLayoutId() = R.layout.item_fix_detail

    override fun bindItem(holder: CommonViewHolder, entity: DetailListEntity.response.DataEntityBean) {
        holder.setTextString(R.id.tv_create_time, entity.createTime)
        holder.setTextString(R.id.tv_operator_name, entity.operatorName)
        holder.setTextString(R.id.tv_operator_remark, entity.operatorRemark)
        holder.setImageResource(R.id.iv_status, if (entity.isSelect) R.drawable.ic_status_selected else R.drawable.ic_status_normal)
        holder.setViewVisible(R.id.iv_first, entity.isFirst)

        // iv_first is shown only on the first entry, and its icon is the selected image only when
        // that entry is also selected.
        if (entity.isFirst) {
            holder.setImageResource(R.id.iv_first, if (entity.isSelect) R.drawable.ic_status_selected else R.drawable.ic_status_normal)
        }

        // The line under the icon follows the same isSelect switch, so a selected entry shows its
        // icon and its line in the selected style together.
        holder.findView<View>(R.id.view_status_line).setBackgroundResource(if (entity.isSelect) R.drawable.bg_status_line_selected else R.drawable.bg_status_line_normal)
    }
}
