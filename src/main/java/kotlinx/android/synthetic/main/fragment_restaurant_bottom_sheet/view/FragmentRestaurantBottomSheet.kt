// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout fragment_restaurant_bottom_sheet.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_restaurant_bottom_sheet.view

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telvinor.android.R

/**
 * Each read looks only within the receiver view and its children, searching again every time, so
 * call these on the sheet's inflated root.
 */
val View.restaurantBottomSheetToolbar: Toolbar get() = findViewById(R.id.restaurantBottomSheetToolbar)
val View.restaurantBottomSheetTabLayout: TabLayout get() = findViewById(R.id.restaurantBottomSheetTabLayout)
/**
 * Each read returns the ViewPager currently in the tree, not a stored one.
 */
val View.restaurantBottomSheetTabsPager: ViewPager get() = findViewById(R.id.restaurantBottomSheetTabsPager)
