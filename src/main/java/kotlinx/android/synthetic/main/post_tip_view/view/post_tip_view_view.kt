// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout post_tip_view.
package kotlinx.android.synthetic.main.post_tip_view.view

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayTextView
import android.view.View
import com.telvinor.android.R

/**
 * Every read searches the receiver's subtree again and keeps nothing, so call these on the
 * inflated tip view or an ancestor.
 */
val View.postTipButton: TakeawayButton get() = findViewById(R.id.postTipButton)
val View.postTipTitle: TakeawayTextView get() = findViewById(R.id.postTipTitle)
val View.postTipDescription: TakeawayTextView get() = findViewById(R.id.postTipDescription)
val View.postTipStateIcon: AppCompatImageView get() = findViewById(R.id.postTipStateIcon)
/**
 * The view is cast to ProgressBar on read, so a different class under this id fails at the access
 * site.
 */
val View.postTipProgressBar: ProgressBar get() = findViewById(R.id.postTipProgressBar)
