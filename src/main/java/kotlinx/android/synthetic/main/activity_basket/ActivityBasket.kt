// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout activity_basket.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_basket

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayEmptyStateView

/**
 * Each accessor runs findViewById on every read and caches nothing, so it walks the window's view
 * hierarchy each time and works only after setContentView has installed a layout holding this id.
 */
val Activity.basketCoordinatorLayout: CoordinatorLayout get() = findViewById(R.id.basketCoordinatorLayout)
val Activity.basketAppBar: AppBarLayout get() = findViewById(R.id.basketAppBar)
val Activity.basketToolbar: Toolbar get() = findViewById(R.id.basketToolbar)
/**
 * The declared type is the cast applied to the found view, so a view of another class under this
 * id fails on access.
 */
val Activity.basketList: RecyclerView get() = findViewById(R.id.basketList)
val Activity.emptyBasket: TakeawayEmptyStateView get() = findViewById(R.id.emptyBasket)
val Activity.basketCta: TakeawayButton get() = findViewById(R.id.basketCta)
val Activity.basketReturnButton: TakeawayButton get() = findViewById(R.id.basketReturnButton)
