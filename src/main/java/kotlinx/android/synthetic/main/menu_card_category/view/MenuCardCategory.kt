// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout menu_card_category.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.menu_card_category.view

import android.view.View
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayCategoryCardView

val View.categoryCard: TakeawayCategoryCardView get() = findViewById(R.id.categoryCard)
