// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout fragment_cuisine_popup_list.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_cuisine_popup_list

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.telvinor.android.R
import com.telvinor.android.ui.widget.SearchableToolbar
import com.telvinor.android.ui.widget.TakeawayEmptyStateView

/**
 * requireView throws IllegalStateException when the fragment has no view, so these getters work
 * only between onCreateView returning and onDestroyView, and each read searches that view again.
 */
val Fragment.cuisineAppBarLayout: AppBarLayout get() = requireView().findViewById(R.id.cuisineAppBarLayout)
val Fragment.cuisineToolbar: Toolbar get() = requireView().findViewById(R.id.cuisineToolbar)
/**
 * This is a SearchableToolbar beside the plain Toolbar above, under its own id, and the cast to it
 * is checked when read.
 */
val Fragment.cuisineSearchToolbar: SearchableToolbar get() = requireView().findViewById(R.id.cuisineSearchToolbar)
val Fragment.cuisineList: RecyclerView get() = requireView().findViewById(R.id.cuisineList)
val Fragment.cuisineListEmptyState: TakeawayEmptyStateView get() = requireView().findViewById(R.id.cuisineListEmptyState)
