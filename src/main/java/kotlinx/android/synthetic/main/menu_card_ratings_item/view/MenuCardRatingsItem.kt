// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout menu_card_ratings_item.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.menu_card_ratings_item.view

import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import com.telvinor.android.R

/**
 * Each read searches only the receiver view and its descendants, so use these on the inflated
 * review row or its parent.
 */
val View.reviewName: TextView get() = findViewById(R.id.reviewName)
val View.reviewDate: TextView get() = findViewById(R.id.reviewDate)
/**
 * The food and delivery ratings are two RatingBar ids, and each getter returns only the view under
 * its own id.
 */
val View.foodRatingBar: RatingBar get() = findViewById(R.id.foodRatingBar)
val View.reviewDeliveryText: TextView get() = findViewById(R.id.reviewDeliveryText)
val View.deliveryRatingBar: RatingBar get() = findViewById(R.id.deliveryRatingBar)
val View.reviewContent: TextView get() = findViewById(R.id.reviewContent)
val View.sundayMessage: TextView get() = findViewById(R.id.sundayMessage)
val View.loading: ProgressBar get() = findViewById(R.id.loading)
