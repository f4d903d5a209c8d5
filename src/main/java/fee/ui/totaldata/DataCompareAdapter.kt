/*
 * Fills item_news rows of a RecyclerView from news items; the two overrides give the base adapter
 * the row layout and the way to fill a row.
 */
package fee.ui.totaldata

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.news.NewListEntity

/**
 * News rows (title, publish time, picture) of one type: 最新动态 (1) or 产品亮点.
 */
class DataCompareAdapter(rv: RecyclerView, context: Context, private val type: Int) :
    BaseRecyclerAdapter<NewListEntity.ItemBean>(rv, context) {

    override fun getLayoutId() = R.layout.item_news

    override fun bindItem(holder: CommonViewHolder, item: NewListEntity.ItemBean) {
        // Each setter returns the holder, so the three bindings chain; the picture is loaded from
        // item.image.
        holder.setTextString(R.id.tv_news_title, item.title)
            .setTextString(R.id.tv_news_time, item.publishTime)
            .loadImage(R.id.iv_news_image, item.image)
    }
}
