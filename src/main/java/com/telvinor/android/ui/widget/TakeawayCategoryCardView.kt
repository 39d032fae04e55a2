/*
 * Builds a flat, rounded category card from a layout holding an image, a name, a time with its
 * icon, and an expandable description. Each setter fills one piece of content and hides the
 * matching views when the value is null or blank, so the card shrinks to what it has. Glide loads
 * the image only for http or https URLs. The description's read-more and show-less labels are
 * fetched once, at construction, from TextProvider.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.R

/**
 * Custom cardview category element.
 *
 * @param[context] Context you want to create with
 */
class TakeawayCategoryCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CardView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.category_item, this)
        // Zero elevation keeps the card flat, so only the corner radius from resources shapes it.
        setCardElevation(0F)
        radius = resources.getDimension(R.dimen.category_card_radius)
        findViewById<TakeawayExpandableTextView>(R.id.categoryDescriptionContainer).setExpandCollapseTexts(
            TextProvider.get("menu", "menu", "category_description_read_more"),
            TextProvider.get("menu", "menu", "category_description_show_less")
        )
    }

    /**
     * Sets the category image.
     *
     * @param[imageUrl] Url of the category image
     */
    fun setCategoryImage(imageUrl: String?) {
        if (imageUrl.isNullOrBlank()) {
            // The drawable is cleared as well as hidden so no earlier image stays set on the view.
            findViewById<AppCompatImageView>(R.id.categoryImage).setImageDrawable(null)
            findViewById<AppCompatImageView>(R.id.categoryImage).visibility = View.GONE
        } else {
            // Only http and https URLs are loaded; any other value is cleared and hidden as well.
            if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                // Glide loads the image asynchronously, so the view is made visible before the
                // image arrives.
                Glide.with(context)
                    .load(imageUrl)
                    .into(findViewById<AppCompatImageView>(R.id.categoryImage))
                findViewById<AppCompatImageView>(R.id.categoryImage).visibility = View.VISIBLE
            } else {
                findViewById<AppCompatImageView>(R.id.categoryImage).setImageDrawable(null)
                findViewById<AppCompatImageView>(R.id.categoryImage).visibility = View.GONE
            }
        }
    }

    /**
     * Sets the category name.
     *
     * @param[value] Category name
     */
    fun setCategoryName(value: String?) {
        findViewById<TakeawayTextView>(R.id.categoryName).text = value
        // The text is always assigned, but an empty or whitespace-only value hides the view; for
        // example, "  " gives GONE.
        findViewById<TakeawayTextView>(R.id.categoryName).visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Sets the category time.
     *
     * @param[value] Time string
     */
    fun setCategoryTime(value: String?) {
        findViewById<TakeawayTextView>(R.id.categoryTime).text = value
        findViewById<TakeawayTextView>(R.id.categoryTime).visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        // The clock icon follows the time text, so the two appear or vanish together.
        findViewById<AppCompatImageView>(R.id.categoryTimeImage).visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Sets the description.
     *
     * @param[value] Category description text
     */
    fun setCategoryDescription(value: String?) {
        // The value, null included, is passed through unchanged, and this method does not change
        // any visibility.
        findViewById<TakeawayExpandableTextView>(R.id.categoryDescriptionContainer).setText(value)
    }
}
