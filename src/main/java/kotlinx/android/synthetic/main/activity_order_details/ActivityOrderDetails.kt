// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout activity_order_details.
package kotlinx.android.synthetic.main.activity_order_details

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.facebook.shimmer.ShimmerFrameLayout
import com.telvinor.android.R
import com.telvinor.android.ui.widget.OrderSummaryView
import com.telvinor.android.ui.widget.TakeawayEmptyStateView

/**
 * Each of these getters repeats findViewById against the activity window on every read, so nothing
 * here keeps a reference that could outlive a recreated layout.
 */
val Activity.orderDetailsToolbar: Toolbar get() = findViewById(R.id.orderDetailsToolbar)
/**
 * Declared as plain View, so any view class under this id is accepted; the getters with narrower
 * types cast on access and fail if the layout holds another class.
 */
val Activity.orderDetailsScrollView: View get() = findViewById(R.id.orderDetailsScrollView)
val Activity.orderDetailsEmptyState: TakeawayEmptyStateView get() = findViewById(R.id.orderDetailsEmptyState)
val Activity.orderDetailsFoodTrackerEmptyState: TakeawayEmptyStateView get() = findViewById(R.id.orderDetailsFoodTrackerEmptyState)
val Activity.orderDetailsFoodTracker: View get() = findViewById(R.id.orderDetailsFoodTracker)
/**
 * Every read returns whatever WebView the layout currently has under this id, so any state set on
 * it lives in that view, not in this getter.
 */
val Activity.orderDetailsFoodTrackerWebView: WebView get() = findViewById(R.id.orderDetailsFoodTrackerWebView)
val Activity.orderDetailsShareFoodTrackerButton: View get() = findViewById(R.id.orderDetailsShareFoodTrackerButton)
/**
 * ShimmerFrameLayout is the class checked on access, so a plain layout under this id would fail
 * the cast.
 */
val Activity.orderDetailsFoodTrackerSkeletonTop: ShimmerFrameLayout get() = findViewById(R.id.orderDetailsFoodTrackerSkeletonTop)
val Activity.orderDetailsFoodTrackerSkeleton1: View get() = findViewById(R.id.orderDetailsFoodTrackerSkeleton1)
val Activity.orderDetailsSummary: OrderSummaryView get() = findViewById(R.id.orderDetailsSummary)
val Activity.orderDetailsNewOrder: View get() = findViewById(R.id.orderDetailsNewOrder)
val Activity.orderDetailsOrderNumber: TextView get() = findViewById(R.id.orderDetailsOrderNumber)
val Activity.orderDetailsCustomerService: View get() = findViewById(R.id.orderDetailsCustomerService)
val Activity.orderDetailsBottom: View get() = findViewById(R.id.orderDetailsBottom)
val Activity.tipTheDriverContainer: FrameLayout get() = findViewById(R.id.tipTheDriverContainer)
