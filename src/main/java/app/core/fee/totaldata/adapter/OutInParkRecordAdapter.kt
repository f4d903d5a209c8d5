/*
 * BaseRecyclerAdapter inflates item_out_in_park_record for each row of the XRecyclerView and calls
 * bindItem with that row's record. The isOut flag decides which plate and state are shown and
 * whether the out line is visible.
 */
package app.core.fee.totaldata.adapter

import android.app.Activity
import app.R
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.feetotal.FreeOutInParkRecordEntity.ItemBean

/**
 * 车辆出入场记录: plate, in time and channel, and for a vehicle that has left (isOut != 0) its out
 * time and fee. The rows tell in from out themselves, so isIn (the list it sits in) changes nothing.
 */
class OutInParkRecordAdapter(rv: XRecyclerView, context: Activity, isIn: Boolean) : BaseRecyclerAdapter<ItemBean>(rv, context) {

    override fun getLayoutId(): Int = R.layout.item_out_in_park_record

    override fun bindItem(holder: CommonViewHolder, item: ItemBean) {
        // Any nonzero isOut counts as left: isOut 1 shows outCarNo and "已出场", while isOut 0 shows
        // inCarNo and "在场" and hides the out line.
        val out = item.isOut != 0
        holder.setTextString(R.id.tv_car_no, if (out) item.outCarNo else item.inCarNo)
        holder.setTextString(R.id.tv_state, if (out) "已出场" else "在场")
        holder.setTextString(R.id.tv_in_time, "入场 " + item.inTime + "  " + (item.inChannelName ?: ""))
        holder.setViewVisible(R.id.tv_out_time, out)
        // The out text is written even when hidden, so a recycled row never keeps another record's
        // out time or fee.
        holder.setTextString(R.id.tv_out_time, "出场 " + item.outTime + "  ￥" + item.receivableMoney)
    }
}
