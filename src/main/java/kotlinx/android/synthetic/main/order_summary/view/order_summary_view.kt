// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout order_summary.
package kotlinx.android.synthetic.main.order_summary.view

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.R

/**
 * Each getter searches only the receiver and its children, repeating the lookup on every read, and
 * the declared type is cast on access.
 */
val View.restaurantName: TakeawayTextView get() = findViewById(R.id.restaurantName)
/**
 * The skeleton placeholders are typed as plain View, so any view class under these ids is
 * accepted.
 */
val View.restaurantNameSkeleton: View get() = findViewById(R.id.restaurantNameSkeleton)
val View.restaurantLogo: AppCompatImageView get() = findViewById(R.id.restaurantLogo)
val View.orderContainer: LinearLayout get() = findViewById(R.id.orderContainer)
val View.orderButtonSkeleton: View get() = findViewById(R.id.orderButtonSkeleton)
val View.orderButton: TakeawayButton get() = findViewById(R.id.orderButton)
