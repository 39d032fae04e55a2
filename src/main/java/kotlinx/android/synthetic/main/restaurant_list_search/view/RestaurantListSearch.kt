// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout restaurant_list_search.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.restaurant_list_search.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayEmptyStateView

val View.searchList: RecyclerView get() = findViewById(R.id.searchList)
val View.noResult: TakeawayEmptyStateView get() = findViewById(R.id.noResult)
