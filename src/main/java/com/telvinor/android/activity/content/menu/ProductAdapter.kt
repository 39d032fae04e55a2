/*
 * Renders a menu as a RecyclerView list of category headers, product cards and a closing
 * legal-text footer, with DiffUtil (productDiffCallback) deciding which rows changed between
 * submitted lists. Binding reads the shared ProductState: which adapter position has its side-dish
 * panel open, plus the selected size, choices, quantity and show-more state per product group.
 * Click and panel listeners write to that state, call the host callbacks, then call
 * notifyDataSetChanged so every visible row is bound again from the new state. The menu property
 * must be assigned before binding reaches any code that reads it. The top-level functions build a
 * product's visible warning line and its spoken accessibility text from FoodInformation, joining
 * the parts with " - ".
 */
package com.telvinor.android.activity.content.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.R
import com.telvinor.android.asCurrencyString
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.menu.ImpressumUiModel
import com.telvinor.android.deprecateddata.AdditivesAllergensProvider
import com.telvinor.android.deprecateddata.CategoryType
import com.telvinor.android.deprecateddata.MenuViewType
import com.telvinor.android.repositories.cart.model.cartitems.CartProduct
import com.telvinor.android.repositories.config.country.AdditivesAllergensMode
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.additivesAllergensMode
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.enums.MeasureUnit
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.extensions.toAccessibilityString
import com.telvinor.android.repositories.menu.model.Category
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.menu.model.PopularCategory
import com.telvinor.android.repositories.menu.model.products.FoodInformation
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import com.telvinor.android.repositories.time.ServerTimeRepository
import com.telvinor.android.ui.widget.TakeawayProductSideDishContainerView
import com.telvinor.android.ui.widget.TakeawayProductSideDishItemView
import kotlinx.android.synthetic.main.menu_card_category.view.categoryCard
import kotlinx.android.synthetic.main.menu_card_colophon.view.menucardColophonHeader
import kotlinx.android.synthetic.main.menu_card_colophon.view.menucardColophonText
import kotlinx.android.synthetic.main.menu_card_item.view.productCard
import java.math.BigDecimal

class ProductAdapter @JvmOverloads constructor(
    private val orderMode: OrderMode,
    private val country: Country,
    private val language: Language,
    private val onFoodInformationClicked: ((AdditivesAllergensProvider, View) -> Unit)? = null,
    private val onProductAddedToCart: ((CartProduct, Int) -> Unit)? = null,
    private val onSideDishVisibilityUpdateListener: ((Boolean, Int) -> Unit)? = null,
    private val onScrollBy: ((Int) -> Unit)? = null,
    val productState: ProductState = ProductState(),
    val serverTimeRepository: ServerTimeRepository
) : ListAdapter<MenuViewType, ProductAdapter.MenuCardViewHolder>(productDiffCallback) {

    /**
     * Holds the last side-dish item view that reported an opened list picker; onSideDishSelected
     * forwards a picker result to it, and nothing happens while it is null.
     */
    var currentListPickerAttachedView: TakeawayProductSideDishItemView? = null

    /**
     * Used to look up addition groups, additions and product groups by id; reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var menu: Menu

    init {
        // Ids are not stable, so RecyclerView matches rows by position, and ListAdapter matches
        // items through productDiffCallback.
        setHasStableIds(false)

        // Whatever order mode, country and language an externally supplied ProductState held are
        // overwritten with this adapter's values.
        productState.orderMode = orderMode
        productState.country = country
        productState.language = language
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuCardViewHolder {
        // getItemViewType returns only these three constants, so the else branch is never reached
        // for items that pass its checks.
        val layout = when (viewType) {
            VIEW_TYPE_MENU_COLOPHON -> R.layout.menu_card_colophon
            VIEW_TYPE_MENU_PRODUCT -> R.layout.menu_card_item
            VIEW_TYPE_MENU_SECTION -> R.layout.menu_card_category
            else -> 0
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)

        // Only layouts that contain a sideDishContainerView get a currency formatter, and it is
        // bound to this adapter's country and language.
        view.findViewById<TakeawayProductSideDishContainerView?>(R.id.sideDishContainerView)?.let {
            it.currencyStringCreator = { amount -> amount.asCurrencyString(country, language) }
        }

        return MenuCardViewHolder(view)
    }

    /**
     * PopularCategory and Category both map to the section type; any other class in the list
     * throws, so every submitted item must be one of the four handled classes.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PopularCategory, is Category -> VIEW_TYPE_MENU_SECTION
            is ProductGroup -> VIEW_TYPE_MENU_PRODUCT
            is ImpressumUiModel -> VIEW_TYPE_MENU_COLOPHON
            else -> throw IllegalStateException("Unknown data type")
        }
    }

    /**
     * Each cast matches the class check made in getItemViewType for the same position, so a given
     * position is always cast to the type its view type came from.
     */
    override fun onBindViewHolder(holder: MenuCardViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_MENU_SECTION -> bindCategoryView(holder, getItem(position) as CategoryType)
            VIEW_TYPE_MENU_PRODUCT -> bindProductView(
                holder,
                getItem(position) as ProductGroup,
                position
            )
            VIEW_TYPE_MENU_COLOPHON -> bindColophonView(
                holder,
                getItem(position) as ImpressumUiModel
            )
        }
    }

    /**
     * The accessibility text starts with the category label, and the name, description and time
     * text are appended after it with no separator except the ". " before the time.
     */
    private fun bindCategoryView(holder: MenuCardViewHolder, categoryType: CategoryType) {
        holder.itemView.setWillNotCacheDrawing(true)
        var contentDescription = TextProvider.get(
            "menu",
            "menu",
            "product_category"
        )

        // The popular-dishes header uses a fixed localized name. Its image, time and description
        // are set to empty strings so a recycled holder does not keep a previous category's
        // values.
        if (categoryType is PopularCategory) {
            holder.itemView.categoryCard.setCategoryName(TextProvider.get(
                "menu",
                "menu",
                "popular_dishes"
            ))

            contentDescription +=
                TextProvider.get(
                    "menu",
                    "menu",
                    "popular_dishes"
                )

            holder.itemView.categoryCard.setCategoryImage("")

            holder.itemView.categoryCard.setCategoryTime("")

            holder.itemView.categoryCard.setCategoryDescription("")
        } else if (categoryType is Category) {

            contentDescription += categoryType.name
            holder.itemView.categoryCard.setCategoryImage(categoryType.imagePath)
            // Turns off accessibility for the whole row on this path so the combined description
            // set on categoryCard is what gets read.
            ViewCompat.setImportantForAccessibility(
                holder.itemView,
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO
            )
            holder.itemView.categoryCard.setCategoryName(categoryType.name)
            holder.itemView.categoryCard.setCategoryDescription(categoryType.description)

            // A null or blank description adds nothing to the spoken text.
            contentDescription += if (!categoryType.description.isNullOrBlank()) {
                categoryType.description
            } else {
                ""
            }

            // The order-time string is computed for the weekday of the current server time in this
            // country, and the "$time" placeholder in the template is replaced with it.
            val categoryAvailableTimesString =
                categoryType.getOrderTimesStringForWeekDay(serverTimeRepository.getServerTime(country))
            val categoryAvailabeTimeDescription = TextProvider.get(
                "menu",
                "menu",
                "category_available_time"
            )
                .replace("\$time", categoryAvailableTimesString)

            holder.itemView.categoryCard.setCategoryTime(categoryAvailableTimesString)

            contentDescription += ". $categoryAvailabeTimeDescription"
        }

        holder.itemView.categoryCard.contentDescription = contentDescription
    }

    /**
     * Fills a product card from the group's default size. When productSizes is empty, nothing on
     * the card is bound.
     */
    private fun bindProductView(
        holder: MenuCardViewHolder,
        productGroup: ProductGroup,
        position: Int
    ) {
        val sizes = productGroup.productSizes.values.toList()

        // Finds the nearest item before this position that is a CategoryType, or -1 when there is
        // none. items rebuilds the whole list on each access, so every product bind costs a pass
        // over the list.
        val newPosition =
            items.subList(0, position).indexOfLast { item -> item is CategoryType }

        val category = if (newPosition == -1) null else getItem(newPosition) as CategoryType

        if (sizes.isNotEmpty()) {
            // The default size supplies the price, description, info-button target, warnings and
            // side-dish summary. Only the XFM message below reads sizes.first() instead.
            val initialSize = productGroup.getDefaultSize()

            val productName = productGroup.name
            val price = initialSize.getPrice(orderMode)
            val productPrice = price.asCurrencyString(country, language)

            holder.itemView.productCard.setProductPrice(productPrice)

            // The spoken price begins with "name, ". compareTo is used instead of equals so that a
            // price of 0.00 still counts as zero. BigDecimal equals also compares scale and would
            // treat 0.00 and 0 as different.
            var priceContentDescription = productName + ", "

            priceContentDescription += if (price.compareTo(BigDecimal.ZERO) == 0) {
                TextProvider.get(
                    "basket",
                    "basket",
                    "free"
                )
            } else {
                productPrice.toAccessibilityString()
            }

            holder.itemView.productCard.setProductName(productName)

            // In PREFETCHED mode the button is enabled only when the default size has additive or
            // allergen data. In ON_DEMAND mode it is always enabled. Any other mode leaves the
            // button as it already was.
            when (country.additivesAllergensMode) {
                AdditivesAllergensMode.PREFETCHED -> {
                    holder.itemView.productCard.setInfoButtonEnabled(
                        initialSize.hasAdditivesAllergens())
                }
                AdditivesAllergensMode.ON_DEMAND -> {
                    holder.itemView.productCard.setInfoButtonEnabled(true)
                }
                else -> {
                    // intentional
                }
            }

            // "$product" in the template is replaced with the product name.
            holder.itemView.productCard.setInfoContentDescription(
                TextProvider
                    .get(
                        "accessibility",
                        "menu",
                        "show_additives_allergenes"
                    )
                    .replace("\$product", productName)
            )

            // Passes the default size as the AdditivesAllergensProvider, and the card as the view
            // the caller receives.
            holder.itemView.productCard.setInfoButtonClickListener {
                onFoodInformationClicked?.invoke(initialSize, holder.itemView.productCard)
            }

            holder.itemView.productCard.setProductDescription(initialSize.description)

            holder.itemView.productCard.setProductImage(productGroup.imagePath)

            holder.itemView.productCard.setProductEnabled(productGroup.isAvailable)

            // Availability is cleared on every bind. It is then set only under a search-result
            // category or the popular category, using the order times of the category that menu
            // maps the default size to, not those of the header above the card.
            holder.itemView.productCard.setProductAvailability(null)

            if (category is Category && category.id == "SEARCH_RESULT_CATEGORY" || category is PopularCategory) {
                // This shadows the parameter with a group looked up by size id. If the lookup or
                // its category is null, no availability line is shown.
                val productGroup = menu.getProductGroupBySizeId(initialSize.id)

                val serverTime = serverTimeRepository.getServerTime(country)

                val categoryAvailableTimesString = productGroup?.category?.getOrderTimesStringForWeekDay(
                        serverTime
                    )
                if (categoryAvailableTimesString != null && categoryAvailableTimesString.isNotEmpty()) {
                    holder.itemView.productCard.setProductAvailability(TextProvider.get(
                        "menu",
                        "menu",
                        "product_available_time"
                    ).replace("\$time", categoryAvailableTimesString))
                }
            }

            var contentDescription = priceContentDescription

            var chooseContentDescription = ""

            // Builds the "choice of" summary from at most MAX_CHOICES addition names, in
            // addition-group order. wasBroken records whether the last name taken had more
            // additions after it, in the same group or in a later group.
            if (initialSize.additionGroupIds.isNotEmpty()) {
                chooseContentDescription = TextProvider.get(
                    "menu",
                    "menu",
                    "choice_of"
                )

                var chooseInternalCounter = 0
                var wasBroken = false

                // lists the names of at most MAX_CHOICES side dishes
                outer@ for (additionGroupIndex in initialSize.additionGroupIds.indices) {
                    if (chooseInternalCounter < MAX_CHOICES) {
                        val additionGroup =
                            menu.getAdditionGroup(initialSize.additionGroupIds[additionGroupIndex])
                        // A group id that menu cannot resolve adds no names and does not change
                        // the counter.
                        additionGroup?.let {
                            for (additionIndex in it.additionIds.indices) {
                                if (chooseInternalCounter < MAX_CHOICES) {
                                    val addition =
                                        menu.getAddition(additionGroup.additionIds[additionIndex])
                                    chooseContentDescription += addition?.name
                                    chooseInternalCounter++

                                    wasBroken = additionGroupIndex < initialSize.additionGroupIds.size - 1 ||
                                        additionIndex < additionGroup.additionIds.size - 1

                                    if (wasBroken && chooseInternalCounter < MAX_CHOICES) {
                                        chooseContentDescription += ", "
                                    }
                                } else {
                                    break@outer
                                }
                            }
                        }
                    }
                }

                if (wasBroken) {
                    chooseContentDescription += TextProvider.get(
                        "menu",
                        "menu",
                        "choice_more"
                    )
                }

                contentDescription += ", $chooseContentDescription"
            }

            // The text shown on the card is the same summary used in the spoken text. It is empty
            // when the default size has no addition groups.
            holder.itemView.productCard.setProductSidedishes(chooseContentDescription)

            // Addition groups are counted across every size, not just the default one, so a
            // product whose only choices are on another size still gets the side-dish hint.
            val indexCount = productGroup.productSizes.values.sumBy {
                it.additionGroupIds.size
            }

            contentDescription += ". ${
            TextProvider.get(
                "accessibility",
                "menu",
                if (indexCount > 0) "cell_sidedish_hint" else "cell_add_hint"
            )
            }"

            // The first element of the pair becomes the visible warning line. The second is
            // appended directly to the spoken text, with no separator added here.
            initialSize.foodInformation?.let { foodInfo ->
                val warningsAndToastAccessibility = foodInfo.getFoodWarningInfo(
                    orderMode,
                    country,
                    language,
                    initialSize.additivesAllergens?.additives
                )
                holder.itemView.productCard.setProductWarning(warningsAndToastAccessibility.first)
                contentDescription += warningsAndToastAccessibility.second
            }

            holder.itemView.productCard.contentDescription = contentDescription

            // The minimum-order exclusion message appears only for delivery, and only when the
            // first size in productSizes is excluded from the minimum cost.
            holder.itemView.productCard.setXfmMessage(
                if (orderMode == OrderMode.DELIVERY && sizes.first().isExcludedFromMinCost) {
                    TextProvider.get(
                        "menu", "menu",
                        "minimum_exclusion"
                    )
                } else {
                    null
                })

            bindProductSideDishes(holder, productGroup, position)
        }
    }

    /**
     * Called by the host when a list picker returns a selection. The result goes to the item view
     * remembered by onListPickerOpenedListener.
     */
    fun onSideDishSelected(index: Int, type: Int) {
        currentListPickerAttachedView?.onSideDishItemSelected(index, type)
    }

    /**
     * Holders are recycled, so the container's listeners are cleared and it is hidden first. Only
     * the row whose position equals the expanded position stored in ProductState gets its
     * listeners back and is shown.
     */
    private fun bindProductSideDishes(
        holder: MenuCardViewHolder,
        productGroup: ProductGroup,
        position: Int
    ) {
        val productSideDishContainer = holder.itemView.productCard.getSideDishContainer()
        productSideDishContainer.clearListeners()
        productSideDishContainer.visibility = View.GONE

        // Expansion is keyed by adapter position, not by product. If rows move while a panel is
        // open, the open panel follows the position.
        val isSideDishExpanded = position == productState.getSideDishExpandedPosition()

        if (isSideDishExpanded) {

            val closeSideDishDescription = TextProvider.get(
                "accessibility",
                "menu",
                "close_sidedish_dialog"
            )

            // At quantity 1 the decrease button is described as closing the panel, and the
            // increase button as going from 1 to 2.
            val productQuantity = productState.getSelectedQuantity(productGroup)

            productSideDishContainer.productQuantity = productQuantity
            if (productQuantity == 1) {
                productSideDishContainer.setCountDecreseContentDescription(closeSideDishDescription)
                productSideDishContainer.setCountIncreaseContentDescription(
                    TextProvider.get(
                        "accessibility",
                        "basket",
                        "increase_product_quantity"
                    )
                        .replace("\$product", productGroup.name)
                        .replace("\$old", productQuantity.toString())
                        .replace("\$new", (productQuantity + 1).toString())
                )
            }

            productSideDishContainer.visibility =
                if (isSideDishExpanded) View.VISIBLE else View.GONE

            // Every quantity change is stored in ProductState before the descriptions are
            // refreshed. For example, quantity 3 gives decrease "3 to 2" and increase "3 to 4". A
            // return to 1 restores the close-panel description on the decrease button.
            productSideDishContainer.onQuantityChangedListener = { quantity ->
                productState.setSelectedQuantity(productGroup, quantity)

                if (quantity != 1) {
                    productSideDishContainer.setCountDecreseContentDescription(
                        TextProvider.get(
                            "accessibility",
                            "basket",
                            "decrease_product_quantity"
                        )
                            .replace("\$product", productGroup.name)
                            .replace("\$old", quantity.toString())
                            .replace("\$new", (quantity - 1).toString())
                    )

                    productSideDishContainer.setCountIncreaseContentDescription(
                        TextProvider.get(
                            "accessibility",
                            "basket",
                            "increase_product_quantity"
                        )
                            .replace("\$product", productGroup.name)
                            .replace("\$old", quantity.toString())
                            .replace("\$new", (quantity + 1).toString())
                    )
                } else {
                    productSideDishContainer.setCountDecreseContentDescription(
                        closeSideDishDescription
                    )
                }
            }

            // Closing sets the expanded position to -1, meaning no row is open, tells the host,
            // and rebinds all rows so this one binds collapsed.
            productSideDishContainer.onCloseClickListener = {
                productState.setSideDishExpandedPosition(-1)
                holder.itemView.productCard.setCardState(false, true)
                onSideDishVisibilityUpdateListener?.invoke(false, position)
                notifyDataSetChanged()
            }

            // Show-more state is cleared first, even when the selected size id is not found in
            // this group and nothing is added. The quantity is read before productState.clear runs
            // on this group.
            productSideDishContainer.onAddToBasketClickListener = {
                productState.clearShowMoreState()
                val size = productGroup.productSizes[productState.getSelectedSize(productGroup, menu).id]

                if (size != null) {
                    val selectedSideDishes: List<String> =
                        productState.getSelectedChoices(productGroup)?.values?.flatMap { list ->
                            list.map { choice -> choice.id }
                        }.orEmpty()

                    // Additions keep the order of the size's addition groups in menu, not the
                    // order in which they were selected. Ids that menu cannot resolve are dropped.
                    val additions = menu.getAdditionGroups(size.id).map { additionGroup ->
                        additionGroup.additionIds
                    }.flatten().filter {
                        selectedSideDishes.contains(it)
                    }.mapNotNull { menu.getAddition(it) }

                    onProductAddedToCart?.invoke(
                        CartProduct(productGroup, size, additions),
                        productState.getSelectedQuantity(productGroup)
                    )

                    // After a successful add, the panel is collapsed and this group's selections
                    // are cleared. The host is told and all rows are rebound.
                    productState.setSideDishExpandedPosition(-1)
                    productState.clear(productGroup)
                    onSideDishVisibilityUpdateListener?.invoke(false, position)
                    notifyDataSetChanged()
                }
            }

            // Food information on a choice is forwarded only when menu resolves the addition and
            // that addition has foodInformation.
            productSideDishContainer.onFoodInfoClickListener = { view, choice ->
                menu.getAddition(choice.id)?.let { addition ->
                    addition.foodInformation?.let {
                        onFoodInformationClicked?.invoke(addition, view)
                    }
                }
            }

            productSideDishContainer.onChoiceSelectedListener = { sideDish, choice, isSelected ->
                productState.setSelectedChoice(productGroup, sideDish, choice, isSelected)
            }

            productSideDishContainer.onSizeSelectedListener = { size ->
                productState.setSelectedSize(productGroup, size)
            }

            productSideDishContainer.onListPickerOpenedListener = { view ->
                currentListPickerAttachedView = view
            }

            // A scroll amount of -1 is ignored, and any other value is passed to the host.
            productSideDishContainer.scrollBy = {
                if (it != -1) {
                    onScrollBy?.invoke(it)
                }
            }

            // A null side dish is ignored, so no show-more state is stored for it.
            productSideDishContainer.onShowMoreLessListener = { sideDish, remaining ->
                sideDish?.let {
                    productState.setShowMoreLessState(it, remaining)
                }
            }

            // The trailing lambda handed to setSizes restores the stored size, choices and
            // show-more state into the container. It then marks the card expanded and sends a
            // focus accessibility event so the reader moves to the card.
            productSideDishContainer.setSizes(
                productGroup.name,
                productState.getSizes(productGroup, menu).toMutableList()
            ) {
                productSideDishContainer.restoreContainerState(
                    productState.getSelectedSize(productGroup, menu),
                    productState.getSelectedChoices(productGroup),
                    productState.getShowMoreLessState()
                )
                holder.itemView.productCard.setCardState(isSideDishExpanded, true)
                holder.itemView.productCard.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        } else {
            // Collapsed rows call setCardState with false as the second argument. The open and
            // close paths above pass true.
            holder.itemView.productCard.setCardState(isSideDishExpanded, false)
        }

        // A product with one size or none, whose first size has a null or empty sideDishes, is
        // added straight to the cart with its default size and quantity 1. Every other product,
        // including any with several sizes, toggles its panel instead.
        holder.itemView.productCard.setOnClickListener {
            productState.clearShowMoreState()

            val sizes = productState.getSizes(productGroup, menu)
            val firstSize = sizes.firstOrNull()
            if (sizes.size > 1) {
                // several sizes: the card is expanded below
            } else if (firstSize?.sideDishes?.isEmpty() != false) {
                // add to cart
                onProductAddedToCart?.invoke(CartProduct(productGroup, productGroup.getDefaultSize()), 1)
                return@setOnClickListener
            }

            // Worked example: if position 4 is expanded, clicking 4 stores -1 and collapses it.
            // Clicking 7 stores 7, and the rebind from notifyDataSetChanged collapses 4, because
            // only one position can be expanded at a time.
            val itemSideDishExpandedState = productState.getSideDishExpandedPosition() != position
            holder.itemView.productCard.setCardState(itemSideDishExpandedState, true)
            productState.setSideDishExpandedPosition(if (itemSideDishExpandedState) position else -1)

            onSideDishVisibilityUpdateListener?.invoke(itemSideDishExpandedState, position)
            notifyDataSetChanged()
        }
    }

    /**
     * A blank colophon hides both the header and the text. Otherwise both are shown and the text
     * is set.
     */
    private fun bindColophonView(holder: MenuCardViewHolder, legalInfo: ImpressumUiModel) {
        if (legalInfo.colophon.isBlank()) {
            holder.itemView.menucardColophonHeader.visibility = View.GONE
            holder.itemView.menucardColophonText.visibility = View.GONE
        } else {
            holder.itemView.menucardColophonHeader.visibility = View.VISIBLE
            holder.itemView.menucardColophonText.visibility = View.VISIBLE
            holder.itemView.menucardColophonText.text = legalInfo.colophon
        }
    }

    /**
     * Holds no view references of its own. Binding reaches child views through synthetic
     * properties on itemView.
     */
    inner class MenuCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Builds a new snapshot list from getItem on every read, so each access costs one pass over
     * the current list.
     */
    val items: List<MenuViewType>
        get() = (0 until itemCount).map { getItem(it) }

    /**
     * Returns a new list of the positions of all category headers, both Category and
     * PopularCategory, on every read.
     */
    val menucardCategoryPositions: MutableList<Int>
        get() = mutableListOf<Int>().apply {
            items.forEachIndexed { index, menuViewType ->
                if (menuViewType is CategoryType) this.add(index)
            }
        }

    companion object {
        /**
         * Values returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        const val VIEW_TYPE_MENU_SECTION = 1
        const val VIEW_TYPE_MENU_PRODUCT = 2
        const val VIEW_TYPE_MENU_COLOPHON = 3

        /**
         * Maximum number of addition names listed in a product's side-dish summary.
         */
        const val MAX_CHOICES = 3
    }
}

/**
 * Defines a comparison between list items.
 */
val productDiffCallback = object : DiffUtil.ItemCallback<MenuViewType>() {

    // Items match when their default-size ids match and their Category ids match. A side that is
    // not of that type contributes null. So two PopularCategory items, or two ImpressumUiModel
    // items, always count as the same item, and a ProductGroup never matches a Category unless
    // both ids are null.
    override fun areItemsTheSame(oldItem: MenuViewType, newItem: MenuViewType)
            = (oldItem as? ProductGroup)?.getDefaultSize()?.id == (newItem as? ProductGroup)?.getDefaultSize()?.id &&
            (oldItem as? Category)?.id == (newItem as? Category)?.id

    // Content equality depends entirely on the equals implementation of the item classes.
    override fun areContentsTheSame(oldItem: MenuViewType, newItem: MenuViewType) = oldItem == newItem
}

/**
 * Produces "unselected: name, price. warnings, " and then the minimum-exclusion text when
 * excludedFromMinimum is true. When it is false, the text ends with the trailing ", ".
 */
fun getSidedishChoiceAccessibilityDescription(
    name: String,
    price: BigDecimal,
    infoWarningCD: String,
    excludedFromMinimum: Boolean,
    country: Country,
    language: Language
): String {
    val formattedPrice = price
        .asCurrencyString(country, language)
        .toAccessibilityString()
    val unselectedDescription = TextProvider.get("accessibility", "general", "unselected")
    val includedDescription = TextProvider.get("menu", "menu", "minimum_exclusion")
    return StringBuilder()
        .append(unselectedDescription)
        .append(": ")
        .append(name)
        .append(", ")
        .append(formattedPrice)
        .append(". ")
        .append(infoWarningCD)
        .append(", ")
        .append(if (excludedFromMinimum) includedDescription else "")
        .toString()
}

/**
 * Returns a pair of strings: the visible warning line and the spoken accessibility text, each
 * built from its own group of text keys. The caffeine key for the visible text depends on whether
 * additives contains either of two listed codes. A null additives list counts as empty.
 */
fun FoodInformation.getFoodWarningInfo(orderMode: OrderMode, country: Country, language: Language, additives: List<String>?): Pair<String, String> {
    val infoWarning = StringBuilder()
    val infoWarningCD = StringBuilder()
    val aaCaffeine = if ("new_10_1" in additives.orEmpty() || "new_10_2" in additives.orEmpty()) "aa_caffeine" else "aa_caffeine_basic"

    // The visible parts are added in this order: caffeine, alcohol and deposit, then unit amount
    // and price per unit. Each part is skipped when its value is null or not positive.
    caffeine?.let { caffeine -> infoWarning.appendFoodWarningInfo(caffeine > 0, TextProvider.get("menu", "info", aaCaffeine).replace("\$Caffeine", "$caffeine")) }
    alcoholPerVolume?.let { alcohol -> infoWarning.appendFoodWarningInfo(alcohol > 0, TextProvider.get("menu", "info", "aa_alcohol").replace("\$Percentage", "$alcohol")) }
    depositAmount?.let { deposit -> infoWarning.appendFoodWarningInfo(deposit > BigDecimal.ZERO, TextProvider.get("menu", "info", "aa_deposit").replace("\$DepositCost", deposit.asCurrencyString(country, language))) }

    // Delivery and pickup prices per litre are both checked, but the order-mode condition lets at
    // most one of them appear.
    if (unit == MeasureUnit.LITER) {
        unitAmount?.let { unitAmount ->
            infoWarning.appendFoodWarningInfo(unitAmount > 0, TextProvider.get("menu", "info", "vol_in_litre").replace("\$Vol", "$unitAmount"))
        }
        deliveryPricePerUnit?.let { deliveryPricePerUnit ->
            infoWarning.appendFoodWarningInfo((orderMode == OrderMode.DELIVERY && deliveryPricePerUnit > BigDecimal.ZERO), TextProvider.get("menu", "info", "aa_price_per_litre").replace("\$PricePerLitre", deliveryPricePerUnit.asCurrencyString(country, language)))
        }
        pickupPricePerUnit?.let { pickupPricePerUnit ->
            infoWarning.appendFoodWarningInfo((orderMode == OrderMode.PICKUP && pickupPricePerUnit > BigDecimal.ZERO), TextProvider.get("menu", "info", "aa_price_per_litre_pickup").replace("\$PricePerLitre", pickupPricePerUnit.asCurrencyString(country, language)))
        }
    }

    // The kilogram amount is multiplied by 1000 before it is inserted as grams, so an amount of
    // 0.5 is inserted as 500.
    if (unit == MeasureUnit.KILOGRAM) {
        unitAmount?.let { unitAmount ->
            infoWarning.appendFoodWarningInfo(unitAmount > 0, TextProvider.get("menu", "info", "weight_volume_in_gram").replace("\$Weight", "${unitAmount * 1000}"))
        }
        deliveryPricePerUnit?.let { deliveryPricePerUnit ->
            infoWarning.appendFoodWarningInfo((orderMode == OrderMode.DELIVERY && deliveryPricePerUnit > BigDecimal.ZERO), TextProvider.get("menu", "info", "price_per_kg_delivery").replace("\$PriceDelivery", deliveryPricePerUnit.asCurrencyString(country, language)))
        }
        pickupPricePerUnit?.let { pickupPricePerUnit ->
            infoWarning.appendFoodWarningInfo((orderMode == OrderMode.PICKUP && pickupPricePerUnit > BigDecimal.ZERO), TextProvider.get("menu", "info", "price_per_kg_pickup").replace("\$PickupPrice", pickupPricePerUnit.asCurrencyString(country, language)))
        }
    }

    // Update accessibility text
    caffeine?.let { caffeine -> infoWarningCD.appendFoodWarningInfo(caffeine > 0, TextProvider.get("accessibility", "menu", "aa_caffeine").replace("\$Caffeine", "$caffeine")) }
    // The spoken caffeine text always uses the "aa_caffeine" key, whatever the additives list
    // contains.
    alcoholPerVolume?.let { alcohol -> infoWarningCD.appendFoodWarningInfo(alcohol > 0, TextProvider.get("accessibility", "menu", "aa_alcohol").replace("\$Percentage", "$alcohol")) }
    depositAmount?.let { deposit -> infoWarningCD.appendFoodWarningInfo(deposit > BigDecimal.ZERO, TextProvider.get("accessibility", "menu", "aa_deposit").replace("\$DepositCost", deposit.asCurrencyString(country, language))) }
    // The unit amount and per-unit prices for the spoken text are added by a separate function,
    // which also converts prices with toAccessibilityString.
    updateInfoWarningCDPerUnit(unit, orderMode, country, language, infoWarningCD)

    return Pair<String, String>(infoWarning.toString(), infoWarningCD.toString())
}

/**
 * Appends the spoken amount, then the delivery price per unit, then the pickup price per unit.
 * Each is added only when its value and the unit are non-null. The price conditions also require
 * the matching order mode and a price above zero.
 */
private fun FoodInformation.updateInfoWarningCDPerUnit(
    unit: MeasureUnit?,
    orderMode: OrderMode,
    country: Country,
    language: Language,
    infoWarningCD: StringBuilder
) {
    unitAmount?.let { unitAmount ->
        when (unit) {
            // Grams come from multiplying the kilogram amount by 1000, the same conversion used
            // for the visible text.
            MeasureUnit.KILOGRAM -> infoWarningCD.appendFoodWarningInfo(
                unitAmount > 0,
                TextProvider.get(
                    "accessibility",
                    "menu",
                    "weight_volume_in_gram"
                ).replace("\$Weight", "${1000 * unitAmount}")
            )
            MeasureUnit.LITER -> infoWarningCD.appendFoodWarningInfo(
                unitAmount > 0,
                TextProvider.get(
                    "accessibility",
                    "menu",
                    "vol_in_litre"
                ).replace(
                    "\$Vol",
                    "${unitAmount}"
                )
            )
            null -> null
        }
    }

    deliveryPricePerUnit?.let { price ->
        unit?.let {
            when (unit) {
                MeasureUnit.KILOGRAM ->
                    infoWarningCD.appendFoodWarningInfo(
                        orderMode == OrderMode.DELIVERY && price > BigDecimal.ZERO,
                        TextProvider.get("accessibility", "menu", "price_per_kg_delivery")
                            .replace(
                                "\$PriceDelivery",
                                price.asCurrencyString(
                                    country,
                                    language
                                ).toAccessibilityString()
                            )
                    )
                MeasureUnit.LITER ->
                    infoWarningCD.appendFoodWarningInfo(
                        orderMode == OrderMode.DELIVERY && price > BigDecimal.ZERO,
                        TextProvider.get("accessibility", "menu", "aa_price_per_litre")
                            .replace(
                                "\$PricePerLitre",
                                price.asCurrencyString(
                                    country,
                                    language
                                ).toAccessibilityString()
                            )
                    )
            }
        }
    }
    pickupPricePerUnit?.let { price ->
        unit?.let {
            when (unit) {
                MeasureUnit.KILOGRAM ->
                    infoWarningCD.appendFoodWarningInfo(
                        orderMode == OrderMode.PICKUP && price > BigDecimal.ZERO,
                        TextProvider.get("accessibility", "menu", "price_per_kg_pickup")
                            .replace(
                                "\$PickupPrice",
                                price.asCurrencyString(
                                    country,
                                    language
                                ).toAccessibilityString()
                            )
                    )
                MeasureUnit.LITER ->
                    infoWarningCD.appendFoodWarningInfo(
                        orderMode == OrderMode.PICKUP && price > BigDecimal.ZERO,
                        TextProvider.get("accessibility", "menu", "aa_price_per_litre_pickup")
                            .replace(
                                "\$PricePerLitre",
                                price.asCurrencyString(
                                    country,
                                    language
                                ).toAccessibilityString()
                            )
                    )
            }
        }
    }
}

/**
 * Appends only when the condition is true and puts " - " before every part except the first. For
 * example, caffeine text "A", alcohol 0 (skipped) and deposit text "B" give "A - B". The builder
 * is returned so calls can be chained.
 */
private fun StringBuilder.appendFoodWarningInfo(condition: Boolean, appendage: String) = apply {
    if (condition) {
        if (length > 0) append(" - ")
        append(appendage)
    }
}
