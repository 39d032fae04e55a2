/*
 * Wraps the inflated restaurant_item layout as a card and offers setters for its name, cuisines,
 * logo, rating, badge and four detail rows. Apart from the shadow toggle, each setter finds its
 * target view by id on every call, so the class keeps no fields and the setters can run in any
 * order after construction. A null argument usually hides a view or leaves it as it was; each
 * setter below says which. The translatable badge overload passes its keys through setTextView to
 * the text view's translatable-text extensions.
 */
package com.telvinor.android.ui.widget

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.telvinor.android.ui.R
import com.telvinor.android.ui.util.isValidForGlide
import com.telvinor.android.ui.util.loadImage

class TakeawayRestaurantCardView
@JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attributeSet, defStyleAttr) {

    enum class OrderMode {
        DELIVERY,
        PICKUP,
    }

    companion object {
        /**
         * These constants hold the same values as the detailIndex branches in setDetailView, where
         * index 0 selects the views whose ids end in 1 and index 3 those ending in 4.
         */
        const val DETAIL_INDEX_0 = 0
        const val DETAIL_INDEX_1 = 1
        const val DETAIL_INDEX_2 = 2
        const val DETAIL_INDEX_3 = 3
    }

    init {
        // Passing this as the root attaches the inflated views directly to the card, and every
        // later findViewById and getChildAt(0) call depends on that.
        LayoutInflater.from(context).inflate(R.layout.restaurant_item, this)
    }

    fun setShadowEnabled(enabled: Boolean) {
        // This swaps the state list animator on the first child that the inflate call in init
        // added: enabled uses the map item animator and disabled uses the card list animator.
        getChildAt(0).stateListAnimator = AnimatorInflater.loadStateListAnimator(context, if (enabled) R.animator.restaurant_map_item_animator else R.animator.card_list_item_animator)
    }

    fun setRestaurantName(name: String?) {
        findViewById<TakeawayTextView>(R.id.restaurantListItemName).text = name
    }

    fun setCuisines(cuisines: String?) {
        findViewById<TakeawayTextView>(R.id.restaurantListItemCuisines).text = cuisines
    }

    @JvmOverloads
    fun setDetailView(
        detailIndex: Int,
        text: String? = null,
        redColor: Boolean? = null,
        @DrawableRes iconRes: Int? = null,
        visible: Boolean? = null,
    ) {
        // The index picks one detail row's container, icon and text view, and the destructuring
        // then handles all four rows the same way.
        val (container, iconView, textView) = when (detailIndex) {
            0 -> Triple(
                findViewById<LinearLayout>(R.id.restaurantListItemDetailContainer1),
                findViewById<AppCompatImageView>(R.id.restaurantListItemDetailIcon1),
                findViewById<TakeawayTextView>(R.id.restaurantListItemDetailText1),
            )
            1 -> Triple(
                findViewById<LinearLayout>(R.id.restaurantListItemDetailContainer2),
                findViewById<AppCompatImageView>(R.id.restaurantListItemDetailIcon2),
                findViewById<TakeawayTextView>(R.id.restaurantListItemDetailText2),
            )
            2 -> Triple(
                findViewById<LinearLayout>(R.id.restaurantListItemDetailContainer3),
                findViewById<AppCompatImageView>(R.id.restaurantListItemDetailIcon3),
                findViewById<TakeawayTextView>(R.id.restaurantListItemDetailText3),
            )
            3 -> Triple(
                findViewById<LinearLayout>(R.id.restaurantListItemDetailContainer4),
                findViewById<AppCompatImageView>(R.id.restaurantListItemDetailIcon4),
                findViewById<TakeawayTextView>(R.id.restaurantListItemDetailText4),
            )
            else -> {
                // Any index outside 0 to 3 fails here, before any view has changed.
                throw IllegalArgumentException("detailIndex must be one of 0, 1, 2, 3 (received: $detailIndex)")
            }
        }

        // A null visible leaves the row's visibility unchanged, and false uses GONE, so a hidden
        // row takes up no space in the LinearLayout.
        visible?.let {
            container.visibility = if (visible) View.VISIBLE else View.GONE
        }

        iconRes?.let { iconView.setImageResource(it) }
        // A null redColor leaves both colours as they were. True tints the icon and text
        // light_red, while false tints the icon brown_grey and the text brownish_grey. MULTIPLY
        // mixes the tint with the icon's own pixels.
        redColor
            ?.let {
                iconView.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        if (it) R.color.light_red else R.color.brown_grey,
                    ),
                    PorterDuff.Mode.MULTIPLY,
                )

                textView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (it) R.color.light_red else R.color.brownish_grey,
                    ),
                )
            }

        // The text is set on every call, even when it is null, so setDetailView(2, visible = true)
        // shows the third row with empty text and keeps its earlier icon and colours.
        textView.text = text
    }

    fun setBadgeVisible(visible: Boolean) {
        findViewById<TakeawayTextView>(R.id.restaurantListItemNewTag).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBadgeText(text: String?) {
        findViewById<TakeawayTextView>(R.id.restaurantListItemNewTag).text = text
    }

    @JvmOverloads
    fun setBadgeText(
        page: String,
        section: String,
        string: String,
        replaceWords: Map<String, String>? = null,
        suffix: String? = null,
    ) {
        // Both badge text overloads write to the restaurantListItemNewTag view, the same one that
        // setBadgeVisible and setBadgeBackground change. This overload has no prefix argument.
        setTextView(
            findViewById(R.id.restaurantListItemNewTag),
            page,
            section,
            string,
            replaceWords,
            suffix = suffix,
        )
    }

    fun setBadgeBackground(@DrawableRes background: Int) {
        findViewById<TakeawayTextView>(R.id.restaurantListItemNewTag).setBackgroundResource(background)
    }

    fun setRestaurantLogo(logoUrl: String?) {
        // A null URL clears the image, but a non-null URL that fails the checks, such as a
        // relative path, leaves the previous image in place.
        if (logoUrl == null) {
            findViewById<AppCompatImageView>(R.id.restaurantListItemImage).setImageDrawable(null)
        } else if (context.isValidForGlide() && (logoUrl.startsWith("http://") || logoUrl.startsWith("https://"))) {
            findViewById<AppCompatImageView>(R.id.restaurantListItemImage).loadImage(logoUrl)
        }
    }

    fun setRatingStars(rating: Float?) {
        rating?.let {
            // A non-null rating shows the bar and sets its value, and a null rating hides it with
            // GONE.
            findViewById<TakeawayRatingBar>(R.id.restaurantListItemRatingBar).visibility = VISIBLE
            findViewById<TakeawayRatingBar>(R.id.restaurantListItemRatingBar).setRating(rating)
        } ?: run { findViewById<TakeawayRatingBar>(R.id.restaurantListItemRatingBar).visibility = View.GONE }
    }

    fun setRatingText(text: String?) {
        text?.let {
            findViewById<TakeawayTextView>(R.id.restaurantListItemRatingText).visibility = VISIBLE
            findViewById<TakeawayTextView>(R.id.restaurantListItemRatingText).text = text
        } ?: run { findViewById<TakeawayTextView>(R.id.restaurantListItemRatingText).visibility = View.GONE }
    }

    // Each optional argument is only applied when it is non-null, so a call without replaceWords,
    // prefix or suffix changes nothing but the keys.
    private fun setTextView(
        view: TextView,
        page: String,
        section: String,
        string: String,
        replaceWords: Map<String, String>? = null,
        prefix: String? = null,
        suffix: String? = null,
    ) {
        // The same keys are used for the local text and the web service lookup
        view.setTranslatableText(page, section, string, page, section, string)

        // Each map entry goes to setTranslatableTextValueReplacement as its own key and value, in
        // the map's iteration order.
        replaceWords?.forEach {
            view.setTranslatableTextValueReplacement(it.key, it.value)
        }

        prefix?.let { view.setTranslatableTextPrefix(it) }

        suffix?.let { view.setTranslatableTextSuffix(it) }
    }
}
