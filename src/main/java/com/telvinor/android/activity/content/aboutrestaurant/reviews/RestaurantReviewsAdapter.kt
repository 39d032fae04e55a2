/*
 * Shows a restaurant's reviews in a RecyclerView: position 0 is a header with the overall score
 * and review count, then comes one row per entry of the shared review list, and while
 * loadingRatings is true one extra trailing row holds a placeholder item flagged as loading.
 * Binding a review row near the end calls the ILoadRestaurantReviews listener so that more reviews
 * can be fetched. The adapter only reads the list and the loadingRatings flag when it counts and
 * binds rows, so the RecyclerView must be notified after either changes before the rows update.
 */
package com.telvinor.android.activity.content.aboutrestaurant.reviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.telvinor.android.R
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.restaurant.model.reviews.RestaurantReviewItem
import com.telvinor.android.ui.widget.setTranslatableText
import com.telvinor.android.ui.widget.setTranslatableTextValueReplacement

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.math.max

import kotlinx.android.synthetic.main.menu_card_overall_score.view.*
import kotlinx.android.synthetic.main.menu_card_ratings_item.view.*

import org.apache.commons.lang3.LocaleUtils

/**
 * The rating is halved for the header score, and ratingCount fills the number in the total-reviews
 * text; language picks the locale that review dates are written in.
 */
class RestaurantReviewsAdapter(val activity: TakeawayActivity<*>, private val rating: Int, private val ratingCount: Int, private val restaurantReviews: MutableList<RestaurantReviewItem>, private val language: Language) : RecyclerView.Adapter<RestaurantReviewsAdapter.RestaurantReviewsViewHolder>() {

    /**
     * Callback that bindRatingView invokes when a row near the end of the list is bound.
     */
    interface ILoadRestaurantReviews {
        fun loadRestaurantReviews()
    }

    companion object {
        const val VIEW_TYPE_REVIEWS_HEADER = 0
        const val VIEW_TYPE_REVIEWS = 1
    }

    /**
     * While true, getItemCount adds a trailing loading row after the reviews, and
     * getRatingByPosition returns a placeholder item for that row.
     */
    var loadingRatings = true

    /**
     * When null, reaching the end of the list requests nothing.
     */
    var iLoadRestaurantReviews: ILoadRestaurantReviews? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestaurantReviewsViewHolder {
        // getItemViewType only ever returns the two constants, so the else branch is not reached
        // through this adapter.
        return RestaurantReviewsViewHolder(LayoutInflater.from(parent.context).inflate(when (viewType) {
            VIEW_TYPE_REVIEWS_HEADER -> R.layout.menu_card_overall_score
            VIEW_TYPE_REVIEWS -> R.layout.menu_card_ratings_item
            else -> 0
        }, parent, false))
    }

    override fun onBindViewHolder(holder: RestaurantReviewsViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_REVIEWS_HEADER -> bindRatingHeaderView(holder)
            // getRatingByPosition returns null for positions outside the item range, and such a
            // row is left unbound.
            VIEW_TYPE_REVIEWS -> getRatingByPosition(position)?.let { bindRatingView(holder, it, position) }
        }
    }

    /**
     * Fills a review or loading row. The paging trigger fires at itemCount minus 10, clamped to at
     * least 1: with 25 reviews and the loading row, itemCount is 27 and the call happens at
     * position 17, while with 5 reviews it happens at position 1. It fires again whenever that
     * position is bound again.
     */
    private fun bindRatingView(holder: RestaurantReviewsViewHolder, restaurantReviewItem: RestaurantReviewItem, position: Int) {
        // Ask for the next page of reviews when the list is close to its end
        if (position == max(itemCount - 10, 1)) iLoadRestaurantReviews?.loadRestaurantReviews()
        if (restaurantReviewItem.name != null) {
            holder.itemView.reviewName.text = restaurantReviewItem.name
        } else {
            holder.itemView.reviewName.text = TextProvider.get("menu", "review", "anonymous")
        }

        if (restaurantReviewItem.description != null) {
            holder.itemView.reviewContent.text = restaurantReviewItem.description
            holder.itemView.reviewContent.visibility = View.VISIBLE
        } else {
            holder.itemView.reviewContent.visibility = View.GONE
        }

        if (restaurantReviewItem.time != null) {
            // This locale is used only to write the date; parsing below uses Locale.ENGLISH
            // because both input patterns are numeric.
            val locale = when (language) {
                Language.DE -> LocaleUtils.toLocale("de_DE")
                Language.NL -> LocaleUtils.toLocale("nl_NL")
                Language.PL -> LocaleUtils.toLocale("pl_PL")
                Language.BG -> LocaleUtils.toLocale("bg_BG")
                Language.FR -> LocaleUtils.toLocale("fr_FR")
                Language.PT -> LocaleUtils.toLocale("pt_PT")
                Language.RO -> LocaleUtils.toLocale("ro_RO")
                else -> LocaleUtils.toLocale("en_US")
            }

            // The time is first read as day-month-year with dashes, then with dots; any other
            // shape gives null and the date view is hidden.
            var date = try {
                SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).parse(restaurantReviewItem.time)
            } catch (e: ParseException) {
                try {
                    SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH).parse(restaurantReviewItem.time)
                } catch (e: ParseException) {
                    null
                }
            }

            if (date == null) {
                holder.itemView.reviewDate.visibility = View.GONE
            } else {
                // The year is left out of the shown date when the review falls in the device's
                // current calendar year.
                val nowYear = Calendar.getInstance().get(Calendar.YEAR)
                val dateToFormat = Calendar.getInstance()
                dateToFormat.time = date
                val dateFormatString = when (nowYear == dateToFormat.get(Calendar.YEAR)) {
                    true -> "EEEE, d MMMM"
                    false -> "EEEE, d MMMM yyyy"
                }

                val formatter = SimpleDateFormat(dateFormatString, locale)
                holder.itemView.reviewDate.visibility = View.VISIBLE

                try {
                    holder.itemView.reviewDate.text = formatter.format(date)
                } catch (e: ParseException) {
                    holder.itemView.reviewDate.visibility = View.GONE
                    e.printStackTrace()
                }
            }
        } else {
            holder.itemView.reviewDate.visibility = View.GONE
        }

        if (restaurantReviewItem.sunday) {
            holder.itemView.sundayMessage.visibility = View.VISIBLE
        } else {
            holder.itemView.sundayMessage.visibility = View.GONE
        }

        var foodRatingMessage = ""
        // The bar shows the parsed value, so a stored 3 fills three stars. The spoken
        // description is picked from the same value, and any value other than 2 to 5 uses the
        // one-star text. A missing or non-numeric quality leaves the bar untouched and the message
        // empty.
        restaurantReviewItem.quality?.toFloatOrNull()?.let {
            holder.itemView.foodRatingBar.rating = it
            @StringRes val qualityDescriptionId = when (it) {
                2f -> R.string.accessibility_review_two_stars
                3f -> R.string.accessibility_review_three_stars
                4f -> R.string.accessibility_review_four_stars
                5f -> R.string.accessibility_review_five_stars
                else -> R.string.accessibility_review_one_star
            }
            foodRatingMessage = activity.getString(R.string.accessibility_page, R.string.accessibility_review_section, qualityDescriptionId)
        }

        // An orderMethod of 0 labels the second bar as the delivery rating; every other value,
        // including null, labels it as the pickup rating.
        when (restaurantReviewItem.orderMethod) {
            0 -> holder.itemView.reviewDeliveryText.text = activity.getString(R.string.menu_page, R.string.review_section, R.string.review_delivery_rating)
            else -> holder.itemView.reviewDeliveryText.text = activity.getString(R.string.menu_page, R.string.review_section, R.string.review_pickup_rating)
        }

        var deliveryRatingMessage = ""
        // Follows the same rules as the food rating: the bar shows the value, and the
        // description comes from the same value.
        restaurantReviewItem.delivery?.toFloatOrNull()?.let {
            holder.itemView.deliveryRatingBar.rating = it
            @StringRes val deliveryDescriptionId = when (it) {
                2f -> R.string.accessibility_review_two_stars
                3f -> R.string.accessibility_review_three_stars
                4f -> R.string.accessibility_review_four_stars
                5f -> R.string.accessibility_review_five_stars
                else -> R.string.accessibility_review_one_star
            }
            deliveryRatingMessage = activity.getString(R.string.accessibility_page, R.string.accessibility_review_section, deliveryDescriptionId)
        }

        // Only the placeholder row made by getRatingByPosition sets isLoadingElement, so only that
        // row shows the spinner.
        if (restaurantReviewItem.isLoadingElement) holder.itemView.loading.visibility = View.VISIBLE else holder.itemView.loading.visibility = View.GONE

        // Builds one spoken summary for accessibility services from the texts already set above,
        // in a fixed order; an empty rating message leaves two separators side by side.
        holder.itemView.contentDescription = StringBuilder()
                .append(holder.itemView.reviewName.text).append(", ")
                .append(holder.itemView.reviewContent.text).append(", ")
                .append(activity.getString(R.string.menu_page, R.string.review_section, R.string.review_food_rating)).append(", ")
                .append(foodRatingMessage).append(", ")
                .append(activity.getString(R.string.menu_page, R.string.review_section, R.string.review_delivery_rating)).append(", ")
                .append(deliveryRatingMessage).append(", ")
                .append(holder.itemView.reviewDate.text).append(", ")
                .append(holder.itemView.sundayMessage.text).toString()
    }

    private fun bindRatingHeaderView(holder: RestaurantReviewsViewHolder) {
        holder.itemView.overallScore.setTranslatableText(activity.getString(R.string.menu_page), activity.getString(R.string.review_section), activity.getString(R.string.review_overall_score))
        holder.itemView.out_of_reviews.setTranslatableText(activity.getString(R.string.menu_page), activity.getString(R.string.review_section), activity.getString(R.string.review_total_reviews))
        holder.itemView.out_of_reviews.setTranslatableTextValueReplacement("\$number", ratingCount.toString())

        // A rating of 7 gives 3.5, which is shown as the text "3.5" and as three and a half filled
        // stars.
        val averageScore = rating / 2f
        holder.itemView.rating.text = averageScore.toString()

        holder.itemView.overallScoreRatingBar.rating = averageScore

    }

    override fun getItemCount(): Int {
        // One row for the header plus one for the loading row while loadingRatings is true: 10
        // reviews while loading give 12 rows, with reviews at positions 1 to 10 and the loading
        // row at 11.
        return restaurantReviews.size + if (loadingRatings) 2 else 1
    }

    private fun getRatingByPosition(position: Int): RestaurantReviewItem? {
        // Position 0 is the header and falls outside this range, so it yields null as well.
        if (position in 1 until itemCount) {
            // A new placeholder item is made on each bind of the last row; it is never added to
            // the review list.
            return if (loadingRatings && position == itemCount - 1) {
                RestaurantReviewItem().apply { isLoadingElement = true }
            } else {
                // Review rows are shifted by one for the header, so position 1 maps to index 0.
                restaurantReviews[position - 1]
            }
        }

        return null
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first position is the header; every other position, the loading row included,
        // uses the review layout.
        return when (position) {
            0 -> VIEW_TYPE_REVIEWS_HEADER
            else -> VIEW_TYPE_REVIEWS
        }
    }

    /**
     * Only wraps the inflated view; binding reaches the child views through the synthetic view
     * properties imported above.
     */
    class RestaurantReviewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
