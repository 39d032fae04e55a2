// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout menu_card_overall_score.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.menu_card_overall_score.view

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.telvinor.android.R

/**
 * Each read searches only the receiver's own subtree again, so call these on the inflated card
 * view.
 */
val View.overallScore: TextView get() = findViewById(R.id.overallScore)
val View.overallScoreRatingBar: RatingBar get() = findViewById(R.id.overallScoreRatingBar)
/**
 * This view is found by its own id, distinct from the score TextView above although both are plain
 * TextViews.
 */
val View.rating: TextView get() = findViewById(R.id.rating)
val View.out_of_reviews: TextView get() = findViewById(R.id.out_of_reviews)
