// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout fragment_additivesallergens.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_additivesallergens.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayEmptyStateView

/**
 * Each read searches only the receiver and its descendants, so call these on the inflated layout
 * root or an ancestor of it.
 */
val View.aaToolbar: Toolbar get() = findViewById(R.id.aaToolbar)
val View.aaList: RecyclerView get() = findViewById(R.id.aaList)
val View.aaEmptyState: TakeawayEmptyStateView get() = findViewById(R.id.aaEmptyState)
/**
 * This has the same class as the empty-state getter above but its own id, so the two return
 * distinct views.
 */
val View.aaErrorState: TakeawayEmptyStateView get() = findViewById(R.id.aaErrorState)
val View.aaDisclaimer: TextView get() = findViewById(R.id.aaDisclaimer)
