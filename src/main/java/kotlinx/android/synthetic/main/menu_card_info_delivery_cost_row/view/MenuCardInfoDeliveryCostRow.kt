// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout menu_card_info_delivery_cost_row.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.menu_card_info_delivery_cost_row.view

import android.view.View
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayTextView

val View.deliveryCostsRowLabel: TakeawayTextView get() = findViewById(R.id.deliveryCostsRowLabel)
val View.deliveryCostsRowValue: TakeawayTextView get() = findViewById(R.id.deliveryCostsRowValue)
