/*
 * Binds DailyOrMonthReportEntity.Data rows into item_daily_report: park name, money prefixed with
 * ￥, park count and single income with grey labels, and a percent change with an arrow icon.
 * BaseRecyclerAdapter supplies the holder and calls bindItem per row.
 */
package fee.ui.totaldata

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvalor.busineeslib.base.BaseRecyclerAdapter
import com.lanvalor.busineeslib.base.CommonViewHolder
import com.lanvalor.busineeslib.network.bean.feeuisetting.DailyOrMonthReportEntity
import app.R.drawable as DrawableIds
import app.R.layout as LayoutIds
import app.R.id as ViewIds

internal class DailyReportAdapter(rv: RecyclerView, context: Context) : BaseRecyclerAdapter<DailyOrMonthReportEntity.Data>(rv, context) {

    init {
        this.context = context
    }
    override fun getLayoutId(): Int {
        return LayoutIds.item_daily_report
    }

    override fun bindItem(holder: CommonViewHolder, entity: DailyOrMonthReportEntity.Data) {
        // The divider shows only when holder.lastPosition is nonzero.
        holder.setViewVisible(ViewIds.divider, holder.lastPosition != 0)
        holder.setTextString(ViewIds.tv_park_name, entity.parkName)
        holder.setTextString(ViewIds.tv_money, "￥" + entity.money)
        val stringBuilder = SpannableString("停车次数" + entity.parkCount)
        val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#989DB5"))
        // Span 0 to 4 tints only the four-character label, leaving the count uncoloured; the same
        // span object is reused for the income text.
        stringBuilder.setSpan(foregroundColorSpan, 0, 4, 0)
        holder.setText(ViewIds.tv_park_count, stringBuilder)
        val stringBuilder1 = SpannableString("单次收入￥" + entity.singleIncome)
        stringBuilder1.setSpan(foregroundColorSpan, 0, 4, 0)
        holder.setText(ViewIds.tv_single_income, stringBuilder1)
        var drawable: Drawable? = null
        // Negative percent gets the down icon and positive gets the up icon; zero leaves drawable
        // null, which clears any right-hand icon left from a recycled row.
        if (entity.percent < 0) {
            drawable = context.resources.getDrawable(DrawableIds.ic_percent_down)
        } else if (entity.percent > 0) {
            drawable = context.resources.getDrawable(DrawableIds.ic_percent_up)
        }
        (holder.findView<View>(ViewIds.tv_percent) as TextView).setCompoundDrawablesWithIntrinsicBounds(null,
                null, drawable, null)
        // The sign comes from the number itself, so -3 shows "-3%" and 3 shows "3%".
        holder.setTextString(ViewIds.tv_percent, entity.percent.toString() + "%")
    }
}
