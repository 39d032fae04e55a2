/*
 * Displays a product's size picker, a list of side dish pickers and a quantity stepper, and keeps
 * the add-to-basket button's text and content description showing the total price. setSizes is the
 * entry point: it fills the size picker when there are two or more sizes and loads the first
 * size's side dishes. Each later size pick reloads them through setSideDishes, which inflates the
 * item views on an IO coroutine and swaps them into the container on the main thread. updatePrice
 * reads selections straight from the attached views, so it runs after every swap, every side dish
 * pick and every quantity change. restoreContainerState reapplies a saved size, choices and
 * expanded sections, waiting for a rebuild when the size differs from the one shown.
 */
package com.telvinor.android.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.telvinor.android.ui.R
import com.telvinor.android.ui.widget.model.Choice
import com.telvinor.android.ui.widget.model.SideDish
import com.telvinor.android.ui.widget.model.Size

import java.math.BigDecimal

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmOverloads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TakeawayProductSideDishContainerView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CoroutineScope {

    /**
     * Receives the side dish a choice belongs to, the choice and the selection flag the item view
     * reported; picks in the size selector do not reach it, because setSizes replaces that view's
     * item listener.
     */
    var onChoiceSelectedListener: ((SideDish, Choice, Boolean) -> Unit)? = null
    var onSizeSelectedListener: ((Size) -> Unit)? = null
    var onFoodInfoClickListener: ((View, Choice) -> Unit)? = null
    var onAddToBasketClickListener: (() -> Unit)? = null
    var onQuantityChangedListener: ((Int) -> Unit)? = null
    var onCloseClickListener: (() -> Unit)? = null
    var onShowMoreLessListener: ((String?, Int) -> Unit)? = null
    /**
     * Receives the item view whose list picker opened.
     */
    var onListPickerOpenedListener: ((TakeawayProductSideDishItemView) -> Unit)? = null
    /**
     * Receives scroll distances that item views request through their onScrollBy.
     */
    var scrollBy: ((Int) -> Unit)? = null

    /**
     * Always at least 1 after assignment. Setting 0 keeps the value at 1 and calls
     * onCloseClickListener instead of onQuantityChangedListener; any other value below 1, such as
     * -3, is stored as 1 and reported as 1.
     */
    var productQuantity: Int = 1
        set(quantity) {
            // Chosen from the old value before it is overwritten: a decrease slides the digit 50
            // px right, an increase 50 px left, and the new digit then comes in from the opposite
            // side.
            val translationAnimation = if (field > quantity) 50f else -50f
            field = when {
                quantity < 1 -> 1
                else -> quantity
            }

            updatePrice()

            // The tag holds the number last shown, so a set that leaves the value unchanged, such
            // as decreasing at 1, skips the animation. The tag starts null, so the first set in
            // init animates to 1.
            if (findViewById<TakeawayTextView>(R.id.sideDishContainerProductCount).tag != productQuantity) {
                findViewById<TakeawayTextView>(R.id.sideDishContainerProductCount).alpha = 1f
                findViewById<TakeawayTextView>(R.id.sideDishContainerProductCount).translationX = 0f
                findViewById<TakeawayTextView>(R.id.sideDishContainerProductCount).tag = productQuantity
                findViewById<TakeawayTextView>(R.id.sideDishContainerProductCount).animate()
                    .alpha(0f)
                    .translationX(translationAnimation)
                    .setListener(object : AnimatorListenerAdapter() {
                        // The text changes only when the fade-out ends and reads productQuantity
                        // at that moment, so rapid taps show the latest value.
                        override fun onAnimationEnd(animation: Animator?) {
                            findViewById<TakeawayTextView>(R.id.sideDishContainerProductCount).setText(
                                productQuantity.toString()
                            )
                            findViewById<TakeawayTextView>(R.id.sideDishContainerProductCount).translationX = -translationAnimation
                            findViewById<TakeawayTextView>(R.id.sideDishContainerProductCount).animate()
                                .alpha(1f)
                                .translationX(0f)
                                .setListener(null)
                                .setDuration(100)
                                .start()
                        }

                    })
                    .setDuration(100)
                    .start()
            }

            // Tests the requested value, not the clamped field, so only an attempt to go to
            // exactly 0, such as pressing decrease at 1, closes.
            if (quantity == 0) {
                onCloseClickListener?.invoke()
            } else {
                onQuantityChangedListener?.invoke(productQuantity)
            }
        }

    /**
     * Formats prices for the button. It is copied into each item view when that view is bound, so
     * replacing it later does not reach views that are already bound.
     */
    var currencyStringCreator: ((BigDecimal) -> String) = { it.toString() }

    /**
     * The context holds only the IO dispatcher and no Job, so each launch is a root job, tracked
     * through job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    private var sizes: MutableList<Size>? = null
    /**
     * The pending side dish build, cancelled before each new one starts.
     */
    var job: Job? = null
    private var productName : String? = null
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Reassigned on the main thread with the views from the latest build. Price reads use the
     * container's children instead.
     */
    private var sideDishViews: MutableList<TakeawayProductSideDishItemView> = mutableListOf()

    init {
        // Must come first, because the quantity setter and the click listeners below look up views
        // from this layout.
        layoutInflater.inflate(R.layout.product_sidedish_container_item, this)
        // Runs the setter so the count text shows 1 and its tag is set. No listener is assigned
        // yet, so nobody is notified.
        productQuantity = 1

        // Each tap goes through the setter, so clamping, animation, price and listeners all
        // follow.
        findViewById<AppCompatImageView>(R.id.sideDishContainerProductCountIncrease).setOnClickListener {
            productQuantity ++
        }
        findViewById<AppCompatImageView>(R.id.sideDishContainerProductCountDecrease).setOnClickListener {
            productQuantity --
        }
        findViewById<TakeawayButton>(R.id.sideDishAddToBasket).setOnClickListener {
            onAddToBasketClickListener?.invoke()
        }
    }

    /**
     * Null or empty sizes load nothing and never call callback. Otherwise callback runs after
     * every rebuild, including rebuilds caused by later size picks, not only the first.
     */
    fun setSizes(productName : String, sizes: MutableList<Size>?, callback: (() -> Unit)? = null) {
        this.sizes = sizes
        this.productName = productName
        if (sizes != null && sizes.size > 1) {
            // With two or more sizes, each size becomes an unselected choice in a SideDish of type
            // SIZE titled with the product name.
            val choiceSideDish = SideDish(productName, SideDish.Type.SIZE,
                sizes.map { size ->
                    Choice(size.id, size.name, size.price, false, null, size.isXfm)
                }
            )

            findViewById<TakeawayProductSideDishItemView>(R.id.sizeSelectorView).visibility = View.VISIBLE
            findViewById<TakeawayProductSideDishItemView>(R.id.sizeSelectorView).also { view ->
                bindSideDish(view, choiceSideDish)
            }

            // Assigned after bindSideDish because bindSideDish installs its own item listener.
            // isItemSelected is ignored, so any event naming a size reloads that size's side
            // dishes and reports it.
            findViewById<TakeawayProductSideDishItemView>(R.id.sizeSelectorView).onItemSelectedListener = { selectedChoice, isItemSelected ->
                sizes.find { it.id == selectedChoice.id }?.also { selectedSize ->
                    setSideDishes(selectedSize, callback)
                    onSizeSelectedListener?.invoke(selectedSize)
                }
            }

            // The first size is loaded at once, but nothing here selects it in the selector;
            // updatePrice falls back to the first size's price while the selector reports none.
            sizes.firstOrNull()?.also {firstSize ->
                setSideDishes(firstSize, callback)
                onSizeSelectedListener?.invoke(firstSize)
            }

        } else {
            // With a single size the selector is hidden, so updatePrice uses that size's price.
            findViewById<TakeawayProductSideDishItemView>(R.id.sizeSelectorView).visibility = View.GONE
            sizes?.let {
                sizes.firstOrNull()?.also { firstSize ->
                    setSideDishes(firstSize, callback)
                    onSizeSelectedListener?.invoke(firstSize)
                }
            }
        }
    }

    // Builds the side dish views in the background and attaches them on the main thread.
    private fun setSideDishes(size: Size, callback: (() -> Unit)?) {
        // A cancelled build stops when it tries to switch to the main thread, so views for an
        // earlier size cannot replace the newer ones.
        job?.cancel()
        job = launch {
            val newSideDishViews = mutableListOf<TakeawayProductSideDishItemView>()
            size.sideDishes.forEach { sideDish ->
                FrameLayout.inflate(context, R.layout.product_sidedish_view, null).also { view ->
                    (view as TakeawayProductSideDishItemView).also {
                        bindSideDish(view, sideDish)
                    }
                    newSideDishViews.add(view)
                }
            }
            // The old views stay until the whole new list is built, then they are swapped in a
            // single main-thread block.
            withContext(Dispatchers.Main) {
                sideDishViews = newSideDishViews
                if (findViewById<LinearLayout>(R.id.sideDishItemsContainer).childCount != 0)
                    findViewById<LinearLayout>(R.id.sideDishItemsContainer).removeAllViews()
                sideDishViews.forEach {
                    findViewById<LinearLayout>(R.id.sideDishItemsContainer).addView(it)
                }
                // The price must be recomputed after attaching, because updatePrice reads the
                // container's children; callback runs last so it sees the new views.
                updatePrice()
                callback?.invoke()
            }
        }
    }

    /**
     * choices is keyed by SideDish, so a view's choices are restored only when its sideDish
     * matches a key; expanded states are keyed by side dish name.
     */
    fun restoreContainerState(
        size: Size,
        choices: Map<SideDish, List<Choice>>?,
        showMoreShowLessExpandedState: Map<String, Int>
    ) {
        Choice(size.id, size.name, size.price, false, null, size.isXfm).also { sizeChoice ->
            val restoredChoices = choices

            // If the selector already shows exactly this size, the current item views are reused
            // without a rebuild.
            if (findViewById<TakeawayProductSideDishItemView>(R.id.sizeSelectorView).getSelectedChoices() == listOf<Choice>(sizeChoice)) {
                val sideDishItemViews = findViewById<LinearLayout>(R.id.sideDishItemsContainer).children.filterIsInstance<TakeawayProductSideDishItemView>()

                sideDishItemViews.forEach {
                    it.setSelectedChoices(restoredChoices?.get(it.sideDish))
                    it.restoreShowMoreState(showMoreShowLessExpandedState[it.sideDish?.name])
                }

                updatePrice()
            } else {
                findViewById<TakeawayProductSideDishItemView>(R.id.sizeSelectorView).setSelectedChoices(listOf(sizeChoice))
                // The restore waits in the callback because the new views exist only after the
                // background build attaches them; this callback runs for this one build.
                setSideDishes(size) {
                    val sideDishItemViews = findViewById<LinearLayout>(R.id.sideDishItemsContainer).children.filterIsInstance<TakeawayProductSideDishItemView>()

                    sideDishItemViews.forEach {
                        it.setSelectedChoices(restoredChoices?.get(it.sideDish))
                        it.restoreShowMoreState(showMoreShowLessExpandedState[it.sideDish?.name])
                    }

                    updatePrice()
                }
            }
        }
    }

    /**
     * The base price is the shown size selector's selected price, or the first size's price if the
     * selector is hidden or none is selected. If both are null, the button text is left unchanged.
     */
    private fun updatePrice() {
        (findViewById<TakeawayProductSideDishItemView>(R.id.sizeSelectorView).takeIf { it.visibility == View.VISIBLE }?.getSelectedPrice() ?: sizes?.firstOrNull()?.price)?.also { price ->
            var productPrice = price

            // Item views hold the selected side dish prices, which are added to the base price.
            val sideDishItemViews = findViewById<LinearLayout>(R.id.sideDishItemsContainer).children.filterIsInstance<TakeawayProductSideDishItemView>()

            sideDishItemViews.forEach {
                // Views that report no selected price add nothing.
                it.getSelectedPrice()?.also { selectedChoicePrice ->
                    productPrice += selectedChoicePrice
                }
            }
            // Example: a base of 7.50, side dish prices of 1.00 and 0.50, and a quantity of 2 give
            // (7.50 + 1.00 + 0.50) × 2 = 18.00.
            val mutliPrice = (productPrice.multiply(BigDecimal(productQuantity)))

            findViewById<TakeawayButton>(R.id.sideDishAddToBasket).apply {
                text = currencyStringCreator(mutliPrice)
            }

            setSideDishAddToBasketContentDescription(mutliPrice)
        }
    }

    /**
     * Item views forward events through lambdas that read these properties when called, so nulling
     * them here stops those forwards without rebinding.
     */
    fun clearListeners() {
        onChoiceSelectedListener = null
        onSizeSelectedListener = null
        onFoodInfoClickListener = null
        onAddToBasketClickListener = null
        onQuantityChangedListener = null
        onCloseClickListener = null
        onShowMoreLessListener = null
        scrollBy = null
    }

    private fun bindSideDish(view: TakeawayProductSideDishItemView, item: SideDish) {
        view.apply {
            // Takes the container's formatter as it is at bind time.
            this.currencyStringCreator = this@TakeawayProductSideDishContainerView.currencyStringCreator

            // The forwarding lambdas read the container's listener when they run, so listeners
            // assigned after binding still receive events.
            onFoodInfoClickListener = { infoView, choice ->
                this@TakeawayProductSideDishContainerView.onFoodInfoClickListener?.invoke(infoView, choice)
            }

            // Reports the pick along with its side dish, then posts the price update to the main
            // looper, so the new total is computed after the current selection handling has
            // returned.
            onItemSelectedListener = { choice, isItemSelected ->
                this@TakeawayProductSideDishContainerView.onChoiceSelectedListener?.invoke(item, choice, isItemSelected)
                Handler(Looper.getMainLooper()).post {
                    this@TakeawayProductSideDishContainerView.updatePrice()
                }
            }

            onListPickerOpenedListener = {
                this@TakeawayProductSideDishContainerView.onListPickerOpenedListener?.invoke(it)
            }

            onScrollBy = {
                this@TakeawayProductSideDishContainerView.scrollBy?.invoke(it)
            }

            onShowMoreLessListener = { sideDishName, nrItems ->
                this@TakeawayProductSideDishContainerView.onShowMoreLessListener?.invoke(sideDishName, nrItems)
            }

            sideDish = item
        }
    }

    /**
     * Uses productName from the last setSizes call.
     */
    private fun setSideDishAddToBasketContentDescription(mutliPrice: BigDecimal){
        findViewById<TakeawayButton>(R.id.sideDishAddToBasket).apply {
            contentDescription =
                "voegt een ${productName} toe aan winkelmand voor ${currencyStringCreator(mutliPrice)}"
        }
    }

    /**
     * Labels for the stepper buttons are set by the host; quantity changes leave them as they are.
     */
    fun setCountDecreseContentDescription(accessibilityContentDescription: String) {
        findViewById<AppCompatImageView>(R.id.sideDishContainerProductCountDecrease).apply {
            contentDescription = accessibilityContentDescription
        }
    }

    fun setCountIncreaseContentDescription(accessibilityContentDescription: String) {
        findViewById<AppCompatImageView>(R.id.sideDishContainerProductCountIncrease).apply {
            contentDescription = accessibilityContentDescription
        }
    }
}
