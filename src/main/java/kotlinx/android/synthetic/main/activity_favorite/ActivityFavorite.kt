// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout activity_favorite.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_favorite

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayEmptyStateView

/**
 * Every read searches the activity's window anew and nothing is cached, so hold the result in a
 * local when one method uses it repeatedly.
 */
val Activity.favoriteHistoryToolbar: Toolbar get() = findViewById(R.id.favoriteHistoryToolbar)
val Activity.favoriteRecyclerView: RecyclerView get() = findViewById(R.id.favoriteRecyclerView)
/**
 * Typed only as View, so it accepts any view class under this id.
 */
val Activity.favoriteSnackbarContainer: View get() = findViewById(R.id.favoriteSnackbarContainer)
val Activity.favoriteEmptyState: TakeawayEmptyStateView get() = findViewById(R.id.favoriteEmptyState)
