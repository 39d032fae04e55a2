/*
 * Fills a card inflated from the favourite item layout: the setters push a name, address, cuisines
 * and logo into its child views. setCustomContentDescription builds the card's accessibility
 * description from localized strings and from the text currently in the address view, so
 * setAddress should run before it.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.R
import com.telvinor.android.ui.util.loadImage

class TakeawayFavoriteCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.favorite_item, this)
    }

    fun setCuisines(cuisines: String) =
        findViewById<TakeawayTextView>(R.id.restCuisines).setText(cuisines)

    fun setAddress(address: String?) {
        // A null address is shown as an empty string.
        findViewById<TakeawayTextView?>(R.id.addressText)?.setText(address.orEmpty())
    }

    fun setName(name: String) {
        findViewById<TakeawayTextView?>(R.id.restName)?.setText(name)
    }

    fun setLogo(logoURL: String?) {
        findViewById<AppCompatImageView>(R.id.restImage)?.let {
            // A null logo URL is passed to loadImage as an empty string.
            it.loadImage(logoURL.orEmpty())
        }
    }

    fun setCustomContentDescription(name: String, postcode: String?) {
        // The localized saved-postcode text has its "$postcode" placeholder replaced, with an
        // empty string when postcode is null. For example, "Pizza" and "Saved for $postcode" with
        // "1234AB" give "Pizza, Saved for 1234AB".
        var customText = (name +
            ", " + TextProvider.get(
                context,
                R.string.takeaway_page,
                R.string.favorite_dialog_section,
                R.string.favorite_dialog_favorite_saved_postcode
            ))
                .replace("\$postcode", postcode.orEmpty())

        // Reads whatever the address view shows now, so a later setAddress call does not update
        // the description.
        customText += ", " + findViewById<TakeawayTextView>(R.id.addressText).text.toString()

        customText += ". " + TextProvider.get(
            context, R.string.accessibility_page,
            R.string.accessibility_favorite_section,
            R.string.accessibility_favorite_cell_hint
        )

        this.contentDescription = TextProvider.get(
            context, R.string.accessibility_page,
            R.string.accessibility_favorite_section,
            R.string.accessibility_favorite_delete_button
        ) + ", " + TextProvider.get(
            context, R.string.accessibility_page,
            R.string.accessibility_favorite_section,
            R.string.accessibility_favorite_delete_hint
        )

        this.contentDescription = customText
    }
}
