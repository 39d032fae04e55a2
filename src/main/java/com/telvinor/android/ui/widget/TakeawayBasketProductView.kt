/*
 * Wraps a basket row layout and exposes setters that fill its title, price, quantity, additions,
 * note and icon, and that wire its buttons. Every setter looks up its child view with findViewById
 * on each call instead of caching it. Tapping the title or the additions text expands the
 * additions with animation, while setProductAdditionsExpanded sets the same state without
 * animation.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.R

class TakeawayBasketProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.basket_product_item, this)
        // Both handlers only expand; neither tap collapses the additions again.
        findViewById<TakeawayTextView>(R.id.basketItemTitle).setOnClickListener {
            findViewById<ExpandableTextView>(R.id.basketItemAdditions).expand(animate = true)
        }
        findViewById<ExpandableTextView>(R.id.basketItemAdditions).setOnClickListener {
            findViewById<ExpandableTextView>(R.id.basketItemAdditions).expand(animate = true)
        }
    }

    fun setProductQuantityIncrementButtonClickListener(listener: () -> Unit) {
        // Each call replaces the button's previous click handler.
        findViewById<AppCompatImageView>(R.id.basketItemIncrementButton).setOnClickListener { listener.invoke() }
    }

    fun setProductQuantityDecrementButtonClickListener(listener: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.basketItemDecrementButton).setOnClickListener { listener.invoke() }
    }

    fun setProductQuantity(quantity: Int) {
        findViewById<TakeawayTextView>(R.id.basketItemQuantity).text = quantity.toString()

        // Accessibility descriptions are built by replacing the $product, $old and $new
        // placeholders in looked-up strings. For quantity 3, the increment text gets old 3 and new
        // 4, and the decrement text gets old 3 and new 2.
        val product = TextProvider.get("accessibility", "basket", "product")
        findViewById<AppCompatImageView>(R.id.basketItemIncrementButton).contentDescription =
                TextProvider.get("accessibility", "basket", "increase_product_quantity")
                        .replace("\$product", product)
                        .replace("\$old", quantity.toString())
                        .replace("\$new", (quantity + 1).toString())
        // At quantity 1 a decrement would reach zero, so a separate text is used in which only
        // $product is replaced.
        findViewById<AppCompatImageView>(R.id.basketItemDecrementButton).contentDescription = if (quantity == 1) {
            TextProvider.get("accessibility", "basket", "change_product_quantity_to_zero")
                    .replace("\$product", product)
        } else {
            TextProvider.get("accessibility", "basket", "decrease_product_quantity")
                    .replace("\$product", product)
                    .replace("\$old", quantity.toString())
                    .replace("\$new", (quantity - 1).toString())
        }
    }

    fun setProductName(name: String) {
        findViewById<TakeawayTextView>(R.id.basketItemTitle).text = name
    }

    fun setProductPrice(priceText: String) {
        findViewById<TakeawayTextView>(R.id.basketItemPrice).text = priceText
    }

    fun setProductAdditions(productAdditions: Spanned?) {
        findViewById<ExpandableTextView>(R.id.basketItemAdditions).setText(productAdditions)
    }

    fun setProductAdditionsExpanded(expanded: Boolean) {
        if (expanded) {
            findViewById<ExpandableTextView>(R.id.basketItemAdditions).expand(animate = false)
        } else {
            findViewById<ExpandableTextView>(R.id.basketItemAdditions).collapse(animate = false)
        }
    }

    fun setProductAdditionsExpandedListener(listener: (isExpanded: Boolean) -> Unit) {
        // Assigning replaces any earlier listener, so only the last one set is called.
        findViewById<ExpandableTextView>(R.id.basketItemAdditions).onExpandedChangedListener = listener
    }

    fun setNoteButtonText(buttonText: String) {
        findViewById<TakeawayTextView>(R.id.basketItemNoteButton).text = buttonText
    }

    fun setNoteButtonClickListener(listener: () -> Unit) {
        findViewById<TakeawayTextView>(R.id.basketItemNoteButton).setOnClickListener { listener.invoke() }
    }

    fun setNote(note: String?) {
        // A blank or null note is passed on as null.
        findViewById<TakeawayTextView>(R.id.basketItemNote).setTextOrHide(note?.takeUnless { it.isBlank() })
    }

    fun setIsXfm(xfm: Boolean) {
        // GONE rather than INVISIBLE, so the hidden icon takes up no space.
        findViewById<AppCompatImageView>(R.id.basketItemXfmIcon).visibility = if (xfm) View.VISIBLE else View.GONE
    }
}
