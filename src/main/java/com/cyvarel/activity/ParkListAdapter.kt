/*
 * Binds message items into the list of ServiceListActivity, reading that activity's type and
 * first-row margin through its companion getters. Type 7 gets its own layout, a prefixed remark
 * line and, when the item has inCar data, an entry time, a name and a rounded image.
 */
package com.cyvarel.activity

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.news.MsgListEntity
import com.jcodecraeer.xrecyclerview.XRecyclerView
import image.loader.ImageLoader
import app.message.R

class ParkListAdapter(private val activity: ServiceListActivity, xRecyclerView: XRecyclerView?) : BaseRecyclerAdapter<MsgListEntity.ItemBean>(xRecyclerView, activity) {

    override fun getLayoutId(): Int {
        // Type 7's layout must also contain tv_time_in, tv_msg_in and img_car, because bindItem
        // looks those views up for that type.
        return if (ServiceListActivity.getType(activity) == 7) R.layout.item_message_parking else R.layout.item_message
    }

    override fun bindItem(holder: CommonViewHolder, entity: MsgListEntity.ItemBean) {
        // The view_line view's params must be RecyclerView.LayoutParams, or this cast throws.
        val params = holder.findView<View>(R.id.view_line).layoutParams as RecyclerView.LayoutParams
        // Only the first item gets the top margin
        if (holder.getLastPosition() == 0) {
            params.setMargins(0, ServiceListActivity.getTop(activity), 0, 0)
        } else {
            // Holders are recycled, so the margin is reset here. Otherwise a holder that once
            // showed item 0 would keep its top gap at other positions.
            params.setMargins(0, 0, 0, 0)
        }
        holder.setTextString(R.id.tv_time, entity.createTime)
        holder.setTextString(R.id.tv_title, entity.msgTitle)
        holder.setTextString(R.id.tv_msg, if (ServiceListActivity.getType(activity) == 7) {
            "车辆备注：" + entity.msgContent
        } else {
            entity.msgContent
        }
        )
        if (ServiceListActivity.getType(activity) == 7) {
            val inCar = entity.inCar
            if (inCar != null) {
                holder.setTextString(R.id.tv_time_in, "入场时间：" + inCar.inTime)
                // This overwrites the tv_msg text set above with the inCar remark. When inCar is
                // null, the prefixed msgContent text stays.
                holder.setTextString(R.id.tv_msg, "车辆备注：" + entity.inCar.remark)
                holder.setTextString(R.id.tv_msg_in, "车辆名称：" + entity.inCar.parkName)
                ImageLoader.loadRoundedImage(holder.findView<ImageView>(R.id.img_car), entity.inCar.inPic, 8)
            }
        }
    }
}
