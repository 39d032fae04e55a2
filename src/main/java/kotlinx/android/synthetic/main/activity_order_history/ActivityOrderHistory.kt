// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout activity_order_history.
package kotlinx.android.synthetic.main.activity_order_history

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayEmptyStateView

/**
 * Each read finds the view anew in the activity's current window, so it is usable only after
 * setContentView with the layout that has these ids.
 */
val Activity.orderHistoryToolbar: Toolbar get() = findViewById(R.id.orderHistoryToolbar)
val Activity.orderHistoryList: RecyclerView get() = findViewById(R.id.orderHistoryList)
/**
 * The SwipeRefreshLayout cast is checked on access, so another class under this id fails there.
 */
val Activity.orderHistoryRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.orderHistoryRefreshLayout)
val Activity.orderHistoryEmptyState: TakeawayEmptyStateView get() = findViewById(R.id.orderHistoryEmptyState)
