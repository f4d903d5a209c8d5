/*
 * Callbacks through which the repair presenter reports to a view. Each result carries either data
 * or an ApiException, with the other null. The urge and rating results report only success or
 * failure.
 */
package common.fee.totaldata.ui.mvp.fix

import com.lanvalor.busineeslib.base.ViewContract
import com.lanvalor.busineeslib.network.bean.fix.FixAddProblemListEntity
import com.lanvalor.busineeslib.network.bean.fix.FixListEntity
import lib.business.base.net.exception.ApiException

/**
 * The repair lists (FixListFragment, 1 and 2): a park's orders, urging an open one, rating a
 * finished one.
 */
interface FixContract {
    interface Callback : ViewContract {
        fun onFixListResult(resp: FixListEntity.response?, e: ApiException?)

        fun onAddProblemListResult(resp: FixAddProblemListEntity.response?, e: ApiException?)

        /** The urge's answer. */
        fun onOperationResult(e: ApiException?)

        /** The rating's answer. */
        fun onFixStatusChanged(e: ApiException?)
    }
}
