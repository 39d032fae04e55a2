// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout fragment_restaurant_info.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_restaurant_info

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayTextView

/**
 * Every getter here goes through requireView, which throws IllegalStateException before
 * onCreateView has returned a view or after onDestroyView; within that span each read searches the
 * fragment's view again.
 */
val Fragment.fragmentRestaurantInfoContainer: LinearLayout get() = requireView().findViewById(R.id.fragmentRestaurantInfoContainer)
/**
 * The view is looked up on every read, so keep the result in a local when one method touches it
 * several times.
 */
val Fragment.restaurantAddressBox: LinearLayout get() = requireView().findViewById(R.id.restaurantAddressBox)
val Fragment.addressText: TakeawayTextView get() = requireView().findViewById(R.id.addressText)
val Fragment.postcodeText: TakeawayTextView get() = requireView().findViewById(R.id.postcodeText)
/**
 * The view is typed as FrameLayout and the cast is checked on read, so the layout must declare
 * this id with that class or a subclass.
 */
val Fragment.smallMapsContainer: FrameLayout get() = requireView().findViewById(R.id.smallMapsContainer)
val Fragment.openingHoursContainer: LinearLayout get() = requireView().findViewById(R.id.openingHoursContainer)
val Fragment.openingHoursHeader: TakeawayTextView get() = requireView().findViewById(R.id.openingHoursHeader)
val Fragment.opensAt: TakeawayTextView get() = requireView().findViewById(R.id.opensAt)
val Fragment.timeTodayLabel: TakeawayTextView get() = requireView().findViewById(R.id.timeTodayLabel)
val Fragment.timeTodayValue: TakeawayTextView get() = requireView().findViewById(R.id.timeTodayValue)
/**
 * The today and tomorrow labels and values use four separate ids, and each is searched on its own
 * read.
 */
val Fragment.timeTomorrowLabel: TakeawayTextView get() = requireView().findViewById(R.id.timeTomorrowLabel)
val Fragment.timeTomorrowValue: TakeawayTextView get() = requireView().findViewById(R.id.timeTomorrowValue)
val Fragment.deliveryContainer: LinearLayout get() = requireView().findViewById(R.id.deliveryContainer)
val Fragment.deliveryHeader: TakeawayTextView get() = requireView().findViewById(R.id.deliveryHeader)
val Fragment.orderFromLabel: TakeawayTextView get() = requireView().findViewById(R.id.orderFromLabel)
val Fragment.orderFromValue: TakeawayTextView get() = requireView().findViewById(R.id.orderFromValue)
/**
 * The two cost labels and the rows container live under separate ids, and each getter returns only
 * the view with its own id.
 */
val Fragment.deliveryCostsTopLabel: TakeawayTextView get() = requireView().findViewById(R.id.deliveryCostsTopLabel)
val Fragment.deliveryCostsSimpleLabel: TakeawayTextView get() = requireView().findViewById(R.id.deliveryCostsSimpleLabel)
val Fragment.deliveryCostsRows: LinearLayout get() = requireView().findViewById(R.id.deliveryCostsRows)
val Fragment.paymentHeader: TakeawayTextView get() = requireView().findViewById(R.id.paymentHeader)
/**
 * The view is cast to the androidx GridLayout imported here, not android.widget.GridLayout, so the
 * layout must use the androidx class.
 */
val Fragment.paymentLogos: GridLayout get() = requireView().findViewById(R.id.paymentLogos)
val Fragment.colophonHeader: TakeawayTextView get() = requireView().findViewById(R.id.colophonHeader)
val Fragment.colophonText: TakeawayTextView get() = requireView().findViewById(R.id.colophonText)
