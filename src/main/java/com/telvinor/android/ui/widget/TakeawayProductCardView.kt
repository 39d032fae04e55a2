/*
 * Builds a product card from the product_item layout and offers setters that push name, texts,
 * price, image and status into its child views, looking each view up by id on every call. The
 * optional texts share one rule: the text is always assigned, but the view is shown only when the
 * text is non-null and not blank. addButtonImageType remembers which icon the add button shows, so
 * setCardState skips repeated requests and only draws or animates on a real change.
 * setProductEnabled switches the whole card between its normal colors and a greyed state with a
 * colorless image.
 */
package com.telvinor.android.ui.widget

import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.bumptech.glide.Glide
import com.telvinor.android.ui.R

class TakeawayProductCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Starts as NOT_SET, so the first setCardState call always draws an icon whichever state it
     * asks for. After that it holds CLOSE while the card is open and PLUS while it is closed.
     */
    var addButtonImageType: AddButtonImageType = AddButtonImageType.NOT_SET

    init {
        // Inflates with this view as the root, so every findViewById below resolves against the
        // product_item children; all setters rely on this having run.
        LayoutInflater.from(context).inflate(R.layout.product_item, this)
    }

    /**
     * The container is looked up on each call rather than kept in a field.
     */
    fun getSideDishContainer() = findViewById<TakeawayProductSideDishContainerView>(R.id.sideDishContainerView)

    fun setCardState(
        isOpen: Boolean,
        animate: Boolean = true,
    ) {
        // Returns early when the icon already matches the requested state. For example, a second
        // setCardState(true) finds CLOSE and neither restarts the animation nor swaps the
        // drawable.
        if (isOpen && addButtonImageType == AddButtonImageType.CLOSE) return
        if (!isOpen && addButtonImageType == AddButtonImageType.PLUS) return

        // The type is updated before drawing, so the next call already sees the new state even
        // while the animation is still running.
        addButtonImageType = if (isOpen) AddButtonImageType.CLOSE else AddButtonImageType.PLUS

        if (animate) {
            // The morph direction follows the target state: opening plays plus_to_close and
            // closing plays close_to_plus.
            val icon =
                AnimatedVectorDrawableCompat.create(context, if (isOpen) R.drawable.plus_to_close else R.drawable.close_to_plus)

            findViewById<AppCompatImageView>(R.id.addProductButton).setImageDrawable(icon)
            icon!!.start()
        } else {
            // Without animation the static end-state icon is set directly.
            val icon = if (isOpen) R.drawable.ic_close else R.drawable.ic_plus

            findViewById<AppCompatImageView>(R.id.addProductButton).setImageResource(icon)
        }
    }

    private fun setStateListAnimatorEnabled(shouldEnable: Boolean) {
        if (shouldEnable) {
            findViewById<ConstraintLayout>(R.id.constraintLayout).stateListAnimator =
                null
        } else {
            findViewById<ConstraintLayout>(R.id.constraintLayout).stateListAnimator =
                AnimatorInflater.loadStateListAnimator(
                    context,
                    R.animator.card_list_item_animator,
                )
        }
    }

    fun setProductName(productName: String?) {
        findViewById<TakeawayTextView>(R.id.productName).text = productName
    }

    fun setProductDescription(productDescription: String?) {
        findViewById<TakeawayTextView>(R.id.productDesc).apply {
            text = productDescription
            // Blank text is still assigned but hides the view: null or "  " both give isVisible
            // false, while "Soup" shows it.
            isVisible = productDescription?.isNotBlank() == true
        }
    }

    fun setProductSidedishes(productSidedishes: String?) {
        findViewById<TakeawayTextView>(R.id.sidedishesPreview).apply {
            text = productSidedishes
            isVisible = productSidedishes?.isNotBlank() == true
        }
    }

    fun setProductPrice(productPrice: String?) {
        findViewById<TakeawayTextView>(R.id.productPrice).text = productPrice
    }

    fun setProductImage(productImage: String?) {
        when {
            // Null or blank clears the drawable as well as hiding the view, so an image from an
            // earlier call is not left behind.
            productImage.isNullOrBlank() -> {
                findViewById<AppCompatImageView>(R.id.productImage).setImageDrawable(null)
                findViewById<AppCompatImageView>(R.id.productImage).isVisible = false
            }
            productImage.startsWith("http://") || productImage.startsWith("https://") -> {
                Glide.with(context)
                    .load(productImage)
                    .into(findViewById(R.id.productImage))
                findViewById<AppCompatImageView>(R.id.productImage).isVisible = true
            }
            else -> {
                // Any other value, such as a bare file name, is handled like a missing image:
                // cleared and hidden.
                findViewById<AppCompatImageView>(R.id.productImage).setImageDrawable(null)
                findViewById<AppCompatImageView>(R.id.productImage).isVisible = false
            }
        }
    }

    fun setInfoButtonEnabled(enabled: Boolean) {
        // Disabling hides the info button rather than greying it.
        findViewById<AppCompatImageView>(R.id.productInfoButton).isVisible = enabled
    }

    fun setInfoContentDescription(contentDesc: String) {
        findViewById<AppCompatImageView>(R.id.productInfoButton).contentDescription = contentDesc
    }

    fun setInfoButtonClickListener(listener: (() -> Unit)?) {
        listener ?: return
        findViewById<AppCompatImageView>(R.id.productInfoButton).setOnClickListener {
            listener.invoke()
        }
    }

    fun setProductAvailability(productAvailability: String?) {
        findViewById<TakeawayTextView>(R.id.availabilityText).text = productAvailability
        // Visibility is set on the surrounding container, not on the text view, so the whole
        // availability row disappears when the text is null or blank.
        findViewById<LinearLayout>(R.id.availabilityContainer).isVisible = productAvailability?.isNotBlank() == true
    }

    fun setProductWarning(warning: String?) {
        findViewById<TakeawayTextView>(R.id.productWarning).apply {
            text = warning
            isVisible = warning?.isNotBlank() == true
        }
    }

    fun setXfmMessage(xfmMessage: String?) {
        findViewById<TakeawayTextView>(R.id.xfmMessage).apply {
            text = xfmMessage
            isVisible = xfmMessage?.isNotBlank() == true
        }
    }

    fun setProductEnabled(enabled: Boolean) {
        // Sets the card's own enabled flag as well as restyling its children.
        isEnabled = enabled
        // The enabled branch gives each text back its own color and removes the image filter,
        // undoing everything the disabled branch applies: a spruce name, an orange price and
        // brownish grey for the rest.
        if (enabled) {
            findViewById<AppCompatImageView>(R.id.addProductButton).apply {
                isVisible = true
            }
            findViewById<TakeawayTextView>(R.id.productName).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.spruce,
                ),
            )
            findViewById<TakeawayTextView>(R.id.productDesc).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.brownish_grey,
                ),
            )
            findViewById<TakeawayTextView>(R.id.sidedishesPreview).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.brownish_grey,
                ),
            )
            findViewById<TakeawayTextView>(R.id.productPrice).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.takeaway_orange,
                ),
            )
            findViewById<TakeawayTextView>(R.id.productWarning).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.brownish_grey,
                ),
            )
            findViewById<TakeawayTextView>(R.id.xfmMessage).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.brownish_grey,
                ),
            )
            findViewById<AppCompatImageView>(R.id.productImage).apply {
                colorFilter = null
            }
        } else {
            findViewById<AppCompatImageView>(R.id.addProductButton).apply {
                isVisible = false
            }
            // The disabled state uses one brown_grey color for every text view and hides the add
            // button.
            val colorPrimary = ContextCompat.getColor(
                context,
                R.color.brown_grey,
            )
            findViewById<TakeawayTextView>(R.id.productName).setTextColor(colorPrimary)
            findViewById<TakeawayTextView>(R.id.productDesc).setTextColor(colorPrimary)
            findViewById<TakeawayTextView>(R.id.sidedishesPreview).setTextColor(
                colorPrimary,
            )
            findViewById<TakeawayTextView>(R.id.productPrice).setTextColor(colorPrimary)
            findViewById<TakeawayTextView>(R.id.productWarning).setTextColor(colorPrimary)
            findViewById<TakeawayTextView>(R.id.xfmMessage).setTextColor(colorPrimary)
            findViewById<AppCompatImageView>(R.id.productImage).apply {
                val matrix =
                    ColorMatrix().apply {
                        // Saturation 0 makes the matrix a greyscale conversion, so the product
                        // image is drawn without color.
                        setSaturation(0f)
                    }
                colorFilter = ColorMatrixColorFilter(matrix)
            }
        }
    }

    /**
     * NOT_SET is only the starting value; setCardState never assigns it.
     */
    enum class AddButtonImageType {
        CLOSE,
        PLUS,
        NOT_SET,
    }
}
