/*
 * Binds a swipeable RecyclerView list of basket rows: products, price info lines, minimum-order
 * and xfm messages, spacers and a pickup warning. getItemViewType maps each BasketListItem subtype
 * to a layout resource id. onCreateViewHolder inflates that id directly, and onBindViewHolder
 * switches on it to fill the layout's views. Product actions go back to the caller through the
 * constructor callbacks. The adapter itself keeps only which product additions are expanded, keyed
 * by productAndChoicesIds, and carries that through a Bundle via restoreState and
 * saveInstanceState. basketDiffUtil decides which rows are the same item and which are rebound
 * when a new list is submitted.
 */
package com.telvinor.android.activity.basket

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.R
import com.telvinor.android.asCurrencyString
import com.telvinor.android.common.TextProvider
import com.telvinor.android.deprecateddata.Product
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.ui.adapter.SwipeableListAdapter
import com.telvinor.android.ui.widget.TakeawayBasketProductView
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.ui.widget.fromHTML
import java.math.BigDecimal
import java.util.Locale

class BasketAdapter(
        val country: Country,
        val language: Language,
        val onProductQuantityIncremented: (Product) -> Unit,
        val onProductQuantityDecremented: (Product) -> Unit,
        val onDeleted: (Product) -> Unit,
        val onNoteButtonClicked: (Product) -> Unit,
        val onPickupWarningClicked: () -> Unit,
        val restoreState: Bundle? = null
) : SwipeableListAdapter<BasketListItem, BasketViewHolder>(basketDiffUtil) {

    /**
     * Maps a product's productAndChoicesIds to whether its additions text is expanded; a missing
     * key is read as collapsed, so rows default to folded.
     */
    private val expandedAdditionViews = mutableMapOf<String, Boolean>()

    init {
        // Only keys saved as expanded come back from the bundle, so each one is restored as true;
        // a null bundle or a missing array leaves the map empty.
        restoreState?.getStringArray(EXPANDED_ADDITIONS)?.forEach {
            expandedAdditionViews[it] = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasketViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is itself a layout resource id, as returned by getItemViewType, so it can
        // be inflated without any further lookup.
        val view = inflater.inflate(viewType, parent, false)
        return BasketViewHolder(view)
    }

    override fun onBindViewHolder(holder: BasketViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.row_basket_item -> {
                val itemView = holder.itemView
                val basketProductView = itemView.findViewById<TakeawayBasketProductView>(R.id.basketProductView)
                // The cast holds because getItemViewType returns row_basket_item only for
                // BasketListItem.Product.
                val item = getItem(position) as BasketListItem.Product
                // Destructuring follows the component order of BasketListItem.Product: product,
                // then size (nullable), then quantity.
                val (product, size, quantity) = item
                with(basketProductView) {
                    // The greedy regex removes everything from the first '[' to the last ']', e.g.
                    // "Pizza [A] Large [B]" becomes "Pizza " with a trailing space; a name without
                    // brackets is unchanged.
                    setProductName(product.name.replace("\\[.*\\]".toRegex(), ""))
                    setProductPrice(item.getPrice().asCurrencyString())
                    setProductQuantity(quantity)
                    setProductQuantityIncrementButtonClickListener {
                        onProductQuantityIncremented(product)
                    }
                    setProductQuantityDecrementButtonClickListener {
                        // At quantity 1 a decrement removes the row: the swipe animation runs and
                        // onDeleted is reported instead of a decrement, so the quantity is never
                        // driven to zero here.
                        if (quantity == 1) {
                            performSwipe(holder)
                            onDeleted(product)
                        } else {
                            onProductQuantityDecremented(product)
                        }
                    }
                    setIsXfm(product.isProductExcludeFromMinimum)
                    setProductAdditions(getAdditionsString(context, product, size))
                    // The expanded state is read back from the map on every bind, because recycled
                    // views would otherwise keep the previous product's fold state.
                    setProductAdditionsExpanded(expandedAdditionViews[item.product.productAndChoicesIds] ?: false)
                    setProductAdditionsExpandedListener {
                        expandedAdditionViews[item.product.productAndChoicesIds] = it
                    }
                    setNote(product.remark)
                    // Only a null remark gives the add label; any non-null remark, even a blank
                    // one, shows the edit label.
                    setNoteButtonText(if (product.remark == null) {
                        TextProvider.get("productnote", "productnote", "add_note")
                    } else {
                        TextProvider.get("productnote", "productnote", "edit_note")
                    })
                    setNoteButtonClickListener {
                        onNoteButtonClicked(product)
                    }
                }

                // Builds the spoken description in this order: quantity and count label, name,
                // size, chosen side dishes, price, minimum exclusion note, then remark. Each part
                // after the name is separated by ". ".
                val contentDescription = StringBuilder().apply {
                    append(quantity).append(" ").append(TextProvider.get("accessibility", "basket", "product_count")).append(" ")
                    append(product.name)
                    if (size != null) {
                        append(". ")
                        // The localized template carries a literal "$size" placeholder; the
                        // backslash stops Kotlin from treating it as string interpolation.
                        append(TextProvider.get("accessibility", "basket", "picked_size").replace("\$size", size))
                    }
                    if (product.selectedChoices.isNotEmpty()) {
                        val choices = product.selectedChoices.joinToString(", ") { it.name }
                        append(". ")
                        append(TextProvider.get("accessibility", "basket", "picked_side_dishes").replace("\$sidedishes", choices))
                    }
                    append(". ").append(item.getPrice().asCurrencyString())
                    if (product.isProductExcludeFromMinimum) {
                        append(". ").append(TextProvider.get("menu", "menu", "minimum_exclusion"))
                    }
                    // Unlike the note button label, a blank remark is left out of the description.
                    if (!product.remark.isNullOrBlank()) {
                        append(". ").append(TextProvider.get("accessibility", "basket", "product_remark")).append(": ").append(product.remark)
                    }
                }.toString()

                basketProductView.contentDescription = contentDescription
            }
            R.layout.row_basket_space -> {
            }
            R.layout.row_basket_info_item -> {
                val itemView = holder.itemView
                val info = getItem(position) as BasketListItem.Info
                val titleView = itemView.findViewById<TakeawayTextView>(R.id.basketInfoTitle)
                // Title and price share the same rule: bold font and spruce colour when boldStyle
                // is set, regular font and brownish grey otherwise.
                titleView.typeface = ResourcesCompat.getFont(
                        itemView.context,
                        when {
                            info.boldStyle -> R.font.takeaway_sans_bold
                            else -> R.font.takeaway_sans_regular
                        }
                )

                val priceView = itemView.findViewById<TakeawayTextView>(R.id.basketInfoPrice)
                priceView.typeface = ResourcesCompat.getFont(
                        itemView.context,
                        when {
                            !info.boldStyle -> R.font.takeaway_sans_regular
                            else -> R.font.takeaway_sans_bold
                        }
                )

                itemView
                        .findViewById<TakeawayTextView>(R.id.basketInfoTitle)
                        .setTextColor(ContextCompat.getColor(itemView.context,
                                when {
                                    info.boldStyle -> R.color.spruce
                                    else -> R.color.brownish_grey
                                }))
                itemView
                        .findViewById<TakeawayTextView>(R.id.basketInfoPrice)
                        .setTextColor(ContextCompat.getColor(itemView.context,
                                when {
                                    info.boldStyle -> R.color.spruce
                                    else -> R.color.brownish_grey
                                }))
                titleView.text = info.title

                // Vouchers, discounts and TakeawayPay reduce the total, so their positive amounts
                // are shown negated, e.g. a voucher of 5.00 is displayed as -5.00.
                val isNegative = info is BasketListItem.Info.Voucher || info is BasketListItem.Info.Discount || info is BasketListItem.Info.TakeawayPay
                val price = if (isNegative) info.price.negate() else info.price
                // compareTo is used rather than equals because BigDecimal.equals also compares
                // scale, so 0.00 would not equal ZERO. Any zero amount shows the localized "free"
                // text instead of a currency value.
                val visiblePrice = if (price.compareTo(BigDecimal.ZERO) == 0) {
                    null
                } else {
                    price
                }
                priceView.text = visiblePrice?.asCurrencyString()
                        ?: TextProvider.get("restaurants", "filter", "free")
                val titleText = titleView.text.toString()
                val priceText = priceView.text.toString()
                // The description is read back from the views, so it matches exactly what was
                // rendered, including the "free" wording.
                itemView.contentDescription = "$titleText: $priceText"
            }
            R.layout.row_basket_xfm_message -> {
                val itemView = holder.itemView
                val priceView = itemView.findViewById<TakeawayTextView>(R.id.basketItemXfmMessage)
                priceView.text = TextProvider.get("menu", "menu", "minimum_exclusion")
            }
            R.layout.row_basket_xfm_only_message -> {
                val itemView = holder.itemView
                val priceView = itemView.findViewById<TakeawayTextView>(R.id.basketItemXfmOnlyMessage)
                priceView.text = TextProvider.get("basket", "basket", "only_excluded_products_warning")
            }
            R.layout.row_basket_mov_message -> {
                val itemView = holder.itemView
                val item = getItem(position) as BasketListItem.MovMessage
                val priceView = itemView.findViewById<TakeawayTextView>(R.id.basketItemMovRemaining)
                priceView.text = item.remainingAmount.asCurrencyString()
                val itemView2 = itemView.findViewById<TakeawayTextView>(R.id.basketItemMovTitle)
                itemView2.text = TextProvider.get("basket", "list", "mov_remaining_value")
                val itemView3 = itemView.findViewById<TakeawayTextView>(R.id.basketItemMovMessage)
                // %1 is filled with the restaurant name and %2 with the formatted minimum order
                // value; the remaining amount goes in its own view above.
                itemView3.text = TextProvider.get("basket", "list", "mov_not_reached_message")
                        .replace("%1", item.restaurantName)
                        .replace("%2", item.minimumOrderValue.asCurrencyString())
            }
            R.layout.row_basket_pickup_warning -> {
                val itemView = holder.itemView
                // For an opaque colour toHexString yields eight digits (alpha then RGB);
                // substring(2) keeps the six RGB digits that the HTML font tag expects.
                val hex = Integer.toHexString(ContextCompat.getColor(itemView.context, R.color.takeaway_orange)).substring(2)
                val takeawayWording = TextProvider.get("menu", "info", "delivery")
                        .let { if (language == Language.DE) it else it.toLowerCase(Locale.getDefault()) }

                val notification = TextProvider.get("basket", "basket", "pickup_notification")
                        .replace("{takeaway}", "<font color=\"#$hex\"><strong>$takeawayWording</strong></font>")

                itemView.findViewById<TakeawayTextView>(R.id.pickupWarningText).text = notification.fromHTML()

                itemView.setOnClickListener {
                    onPickupWarningClicked()
                }
            }
            else -> throw IllegalStateException("unknown viewtype")
        }
    }

    /**
     * Joins the size and the chosen choices with ", ", prefixing each choice excluded from the
     * minimum with '*'. For example, size "Large" with choices Cola (excluded) and Fries gives
     * "Large, *Cola, Fries". With no size and no choices the text is empty.
     */
    private fun getAdditionsString(context: Context, product: Product, size: String?) = SpannableString(StringBuilder().apply {
        if (size != null) {
            append(size)
            if (product.selectedChoices.isNotEmpty()) {
                append(", ")
            }
        }
        append(product.selectedChoices.joinToString { if (it.isExcludedFromMinimum) "*${it.name}" else it.name })
    }).apply {

        // ImageSpan draws the drawable within its bounds, so they are set to the intrinsic size
        // before use.
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_xfm_small)!!.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
        val imageSpan = ImageSpan(icon, ImageSpan.ALIGN_BASELINE)

        // Every '*' marking a choice excluded from the minimum is drawn as the xfm icon
        toList().mapIndexed { index, c -> if (c == '*') index else null }
                .filterNotNull()
                .forEach {
                    setSpan(imageSpan, it, it + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
    }

    /**
     * Only product rows can be swiped away; info, message, spacer and warning rows stay fixed.
     */
    override fun isItemSwipeable(position: Int) =
            getItemViewType(position) == R.layout.row_basket_item

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        // getItem may return null for the position, and non-product items are ignored, so only a
        // swiped product is reported through onDeleted.
        getItem(position)?.let { if (it is BasketListItem.Product) onDeleted(it.product) }
    }

    override fun getItemViewType(position: Int): Int {
        // Each returned value doubles as the layout to inflate and as the key onBindViewHolder
        // switches on, so a new item subtype needs both a branch here and one there.
        return when (getItem(position)) {
            is BasketListItem.Product -> R.layout.row_basket_item
            is BasketListItem.Space -> R.layout.row_basket_space
            is BasketListItem.Info -> R.layout.row_basket_info_item
            is BasketListItem.MovMessage -> R.layout.row_basket_mov_message
            is BasketListItem.XfmMessage -> R.layout.row_basket_xfm_message
            is BasketListItem.Warning -> R.layout.row_basket_pickup_warning
            is BasketListItem.XfmOnlyMessage -> R.layout.row_basket_xfm_only_message
            else -> throw IllegalStateException("unknown viewtype")
        }
    }

    /**
     * Binds the adapter's country and language so bind code can format any amount with a single
     * call; the call inside resolves to the imported two-argument function.
     */
    private fun BigDecimal.asCurrencyString(): String = asCurrencyString(country, language)

    fun saveInstanceState(outState: Bundle?) {
        // Only expanded entries are saved, matching the init block, which restores every saved key
        // as true; a null bundle saves nothing.
        outState?.putStringArray(
                EXPANDED_ADDITIONS,
                expandedAdditionViews.filterValues { it }.keys.toTypedArray()
        )
    }

    companion object {
        const val EXPANDED_ADDITIONS = "expandable_additions"
    }
}

val basketDiffUtil: DiffUtil.ItemCallback<BasketListItem> = object : DiffUtil.ItemCallback<BasketListItem>() {
    // Products match on productAndChoicesIds, discounts on title, and vouchers on name. Any other
    // pair matches when both have the same runtime class, so, for example, two Space items count
    // as the same row.
    override fun areItemsTheSame(oldItem: BasketListItem, newItem: BasketListItem): Boolean {
        return if (oldItem is BasketListItem.Product && newItem is BasketListItem.Product) {
            oldItem.product.productAndChoicesIds == newItem.product.productAndChoicesIds
        } else if (oldItem is BasketListItem.Info.Discount && newItem is BasketListItem.Info.Discount) {
            oldItem.title == newItem.title
        } else if (oldItem is BasketListItem.Info.Voucher && newItem is BasketListItem.Info.Voucher) {
            oldItem.name == newItem.name
        } else newItem::class.java.canonicalName == oldItem::class.java.canonicalName
    }

    // Only product rows can be judged unchanged, by ids, name, remark, quantity and price. Every
    // other row type returns false, so it is rebound whenever a new list is diffed.
    override fun areContentsTheSame(oldItem: BasketListItem, newItem: BasketListItem): Boolean {
        return if (oldItem is BasketListItem.Product && newItem is BasketListItem.Product) {
            oldItem.product.productAndChoicesIds == newItem.product.productAndChoicesIds
                    && oldItem.product.name == newItem.product.name
                    && oldItem.product.remark == newItem.product.remark
                    && oldItem.quantity == newItem.quantity
                    && oldItem.getPrice() == newItem.getPrice()
        } else false
    }
}
