// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout fragment_restaurant_filter.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_restaurant_filter.view

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayButton

/**
 * Each getter searches the receiver's subtree on every read, so the receiver must be the inflated
 * filter layout or an ancestor holding it.
 */
val View.filterAppBarLayout: AppBarLayout get() = findViewById(R.id.filterAppBarLayout)
val View.filterToolbar: Toolbar get() = findViewById(R.id.filterToolbar)
val View.filterList: RecyclerView get() = findViewById(R.id.filterList)
/**
 * The view is cast to TakeawayButton when read, so a different view class under this id fails at
 * that point.
 */
val View.filterConfirmButton: TakeawayButton get() = findViewById(R.id.filterConfirmButton)
