/*
 * Renders an order summary card: a restaurant name with a skeleton placeholder, a remotely loaded
 * logo, a list of ordered products followed by optional extra and total rows, and an order button
 * with its own skeleton. The layout is inflated into this frame once at construction. Every setter
 * then reads or writes those child views through synthetic view accessors. The setters keep no
 * state of their own between calls beyond the views, so callers may invoke them in any order and
 * repeatedly.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telvinor.android.common.isValidUrl
import com.telvinor.android.ui.R
import com.telvinor.android.ui.widget.model.ExtraOrderItem
import com.telvinor.android.ui.widget.model.ProductOrderItem
import kotlinx.android.synthetic.main.order_summary.view.*

class OrderSummaryView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) :
    FrameLayout(context, attributeSet, defStyleAttr) {

    init {
        // Attaches the inflated children directly to this view, which is why synthetic properties
        // such as restaurantName resolve on it.
        LayoutInflater.from(context).inflate(R.layout.order_summary, this)
    }

    /**
     * Sets given [name] and updates view accordingly. Changes are applied with crossfade animation when [animate] is
     * true and [name] is not blank.
     */
    fun setRestaurantName(name: String?, animate: Boolean = true) {
        val isNameValid = !name.isNullOrBlank()
        restaurantName.setTextOrHide(name)
        // Read back from the view after setting it rather than taken from the argument, so the
        // alphas follow what the name view actually displays.
        val isNameVisible = !restaurantName.text.isNullOrBlank()

        // Only a non-blank name crossfades, and only when animate is true. Otherwise both alphas
        // snap at once, so the skeleton or name appears with no delay.
        if (isNameValid && animate) {
            // The name fades in with deceleration while the skeleton fades out with acceleration,
            // both over 400 ms, so the two overlap as a crossfade.
            restaurantName.animate().alpha(if (isNameVisible) 1f else 0f).setInterpolator(DecelerateInterpolator())
                .setDuration(ANIMATION_DURATION).start()
            restaurantNameSkeleton.animate().alpha(if (isNameVisible) 0f else 1f)
                .setInterpolator(AccelerateInterpolator()).setDuration(ANIMATION_DURATION).start()
        } else {
            restaurantName.alpha = if (isNameVisible) 1f else 0f
            // In both branches exactly one of the name and the skeleton ends fully opaque and the
            // other fully transparent.
            restaurantNameSkeleton.alpha = if (!isNameVisible) 1f else 0f
        }
    }

    /**
     * Loads image from given [logoUrl] and updates view accordingly. If [animate] true, changes applied with crossfade
     * animation.
     */
    fun setRestaurantLogo(logoUrl: String?, animate: Boolean = true) {
        when {
            // A null URL clears the logo, while a non-null URL that fails isValidUrl leaves
            // whatever is shown untouched.
            logoUrl == null -> restaurantLogo.setImageDrawable(null)
            !logoUrl.isValidUrl() -> {
            } // keep current image
            else -> {
                if (!animate) {
                    // Without animation the logo is made opaque up front; with animation its
                    // current alpha is left as is, so the fade in onResourceReady starts from that
                    // value.
                    restaurantLogo.alpha = 1f
                }

                // Loads asynchronously; the listener below decides how the result reaches the
                // view.
                Glide.with(context).load(logoUrl).addListener(object : RequestListener<Drawable> {

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        restaurantLogo.setImageDrawable(resource)
                        if (animate) {
                            // Fades in over 0.6 × 400 = 240 ms.
                            restaurantLogo.animate().alpha(1f).setInterpolator(DecelerateInterpolator())
                                .setDuration((ANIMATION_DURATION * 0.6F).toLong()).start()
                        }
                        // Returning true tells Glide the result was handled, so Glide does not set
                        // it on the target itself; the drawable is set manually above so it can be
                        // combined with the fade.
                        return true
                    }

                    // Returning true here also stops Glide from applying any error drawable to the
                    // target, so a failed load leaves the previous image in place.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // keep current image
                        return true
                    }
                }).into(restaurantLogo)
            }
        }
    }

    /**
     * Sets given [products] to view. Applies [extras] and [total] right below the products within same list if exists.
     */
    fun setOrderContents(
        products: List<ProductOrderItem>, extras: List<ExtraOrderItem>? = null, total: ExtraOrderItem? = null
    ) {
        // Clears earlier rows so repeated calls replace the list instead of appending to it.
        orderContainer.removeAllViews()
        val layoutInflater = LayoutInflater.from(context)

        products.forEach { order ->
            val item = layoutInflater.inflate(R.layout.order_summary_item, orderContainer, false)
            // Each row is inflated without attaching, filled, then added, keeping products in list
            // order.
            item.findViewById<TakeawayTextView>(R.id.productQuantity).text = order.quantity.toString()
            item.findViewById<TakeawayTextView>(R.id.productName).text = order.name
            item.findViewById<TakeawayTextView>(R.id.productAdditions).setTextOrHide(order.sidedishes)
            item.findViewById<TakeawayTextView>(R.id.productComment).setTextOrHide(order.comment)
            item.findViewById<TakeawayTextView>(R.id.productPrice).setTextOrHide(order.price)
            orderContainer.addView(item)
        }

        // The divider is added whenever either argument is non-null, even for an empty extras
        // list, and sits between the products and the extra rows.
        if (extras != null || total != null) {
            orderContainer.addView(layoutInflater.inflate(R.layout.order_summary_divider, orderContainer, false))
        }

        extras?.forEach { order ->
            val item = layoutInflater.inflate(R.layout.order_summary_extra_item, orderContainer, false)
            item.findViewById<TakeawayTextView>(R.id.extraName).text = order.name
            item.findViewById<TakeawayTextView>(R.id.extraPrice).setTextOrHide(order.price)
            orderContainer.addView(item)
        }

        // The total reuses the extra row layout, set apart only by bold text on both name and
        // price, and is always added last.
        total?.let { order ->
            val item = layoutInflater.inflate(R.layout.order_summary_extra_item, orderContainer, false)
            item.findViewById<TakeawayTextView>(R.id.extraName).apply {
                setTextStyle(Typeface.BOLD)
                text = order.name
            }
            item.findViewById<TakeawayTextView>(R.id.extraPrice).apply {
                setTextStyle(Typeface.BOLD)
                setTextOrHide(order.price)
            }
            orderContainer.addView(item)
        }
    }

    /**
     * Sets button skeleton to be [visible], and if so, [enabled].
     */
    fun setButtonSkeleton(visible: Boolean, enabled: Boolean) {
        // Visibility and alpha are set independently: enabled true snaps alpha to 1, enabled false
        // fades it to 0 over 400 ms, whatever visible is.
        orderButtonSkeleton.visibility = if (visible) View.VISIBLE else View.GONE
        if (enabled) {
            orderButtonSkeleton.alpha = 1f
        } else {
            orderButtonSkeleton.animate().alpha(0f).setInterpolator(DecelerateInterpolator())
                .setDuration(ANIMATION_DURATION).start()
        }
    }

    /**
     * Sets given [buttonText].
     */
    fun setButtonText(buttonText: String?) {
        orderButton.setTextOrHide(buttonText)
    }

    /**
     * Attaches given [listener] to button.
     */
    fun setOnButtonClickListener(listener: () -> Unit) {
        // Each call replaces the previous click listener on the button.
        orderButton.setOnClickListener { listener.invoke() }
    }

    companion object {
        /**
         * Duration in milliseconds for the name, skeleton and button skeleton fades; the logo uses
         * 60% of it.
         */
        private const val ANIMATION_DURATION = 400L
    }
}
