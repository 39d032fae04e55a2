// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout menu_card_item.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.menu_card_item.view

import android.view.View
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayProductCardView

val View.productCard: TakeawayProductCardView get() = findViewById(R.id.productCard)
