/*
 * Keeps a shopper's in-progress product configuration per product group (chosen size, side-dish
 * choices and quantity), together with cached size lists and the expand/collapse state of the
 * product screen, and carries all of it through a Parcel. getSizes turns a ProductGroup and its
 * Menu into Size, SideDish and Choice models once per group and caches them; getSelectedSize falls
 * back to the first of those sizes. The lateinit country, language and orderMode must be set
 * before sizes are built, and orderMode also before writeToParcel. Country and language are not
 * written to the Parcel, so they must be set again after restoring.
 */
package com.telvinor.android.activity.content.menu

import android.os.Parcel
import android.os.Parcelable
import com.telvinor.android.repositories.config.country.AdditivesAllergensMode
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.additivesAllergensMode
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.menu.model.products.Addition
import com.telvinor.android.repositories.menu.model.products.AdditionGroup
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import com.telvinor.android.ui.widget.model.Choice
import com.telvinor.android.ui.widget.model.SideDish
import com.telvinor.android.ui.widget.model.Size

class ProductState() : Parcelable {

    lateinit var country: Country
    lateinit var language: Language

    /**
     * Chosen size, keyed by product group id.
     */
    private val selectedSizes = mutableMapOf<String, Size>()
    /**
     * Per group id, the choices made for each side dish of the selected size.
     */
    private val selectedChoices = mutableMapOf<String, Map<SideDish, List<Choice>>>()
    private val selectedQuantities = mutableMapOf<String, Int>()
    /**
     * Size lists built by getSizes, keyed by product group id; clear() leaves them in place, so a
     * group's list is built once per instance.
     */
    private val cachedSizes = mutableMapOf<String, List<Size>>()

    // SideDishes for a specific menuItem
    private var sideDishExpandedPosition = -1

    // Show more / show less state, keyed by side dish title
    private var showMoreShowLessExpandedState = mutableMapOf<String, Int>()

    /**
     * Reads the sections in exactly the order writeToParcel writes them; an entry with a null key
     * or value is dropped but its bytes are still consumed, so later sections stay aligned.
     */
    constructor(parcel: Parcel) : this() {
        // The count is read once when the range is created, before the entry loop runs.
        for (i in 0 until parcel.readInt()) {
            val productGroupId = parcel.readString()
            val size = parcel.readParcelable<Size>(Size::class.java.classLoader)
            if (productGroupId != null && size != null) {
                selectedSizes[productGroupId] = size
            }
        }
        for (i in 0 until parcel.readInt()) {
            val productGroupId = parcel.readString()
            val sidedishes = hashMapOf<SideDish, List<Choice>>()
            // Number of side dishes stored for this group.
            for (j in 0 until parcel.readInt()) {
                val sideDish = parcel.readParcelable<SideDish>(SideDish::class.java.classLoader)
                val choices = arrayListOf<Choice>()
                parcel.readTypedList(choices, Choice.CREATOR)
                if (sideDish != null) {
                    sidedishes[sideDish] = choices
                }
            }
            if (productGroupId != null) {
                selectedChoices[productGroupId] = sidedishes
            }
        }
        for (i in 0 until parcel.readInt()) {
            val productId = parcel.readString()
            val qty = parcel.readInt()
            if (productId != null) {
                selectedQuantities[productId] = qty
            }
        }

        for (i in 0 until parcel.readInt()) {
            val productId = parcel.readString()
            val sizes = arrayListOf<Size>()
            parcel.readTypedList(sizes, Size.CREATOR)
            if (productId != null) {
                cachedSizes[productId] = sizes
            }
        }
        // Order mode is stored as its int type and mapped back through OrderMode.getValue.
        orderMode = OrderMode.getValue(parcel.readInt())
        sideDishExpandedPosition = parcel.readInt()
        for (i in 0 until parcel.readInt()) {
            val productTitle = parcel.readString()
            val position = parcel.readInt()
            if (productTitle != null) {
                showMoreShowLessExpandedState[productTitle] = position
            }
        }
    }

    fun getSideDishExpandedPosition() = sideDishExpandedPosition

    fun setSideDishExpandedPosition(sideDishExpandedPosition: Int) {
        this.sideDishExpandedPosition = sideDishExpandedPosition
    }

    fun setSelectedQuantity(product: ProductGroup, quantity: Int) {
        selectedQuantities[product.id] = quantity
    }

    fun setShowMoreLessState(title: String, state: Int) {
        showMoreShowLessExpandedState[title] = state
    }

    fun setSelectedSize(productGroup: ProductGroup, size: Size) {
        // Only a different size clears the group's choices, since the side dishes come from the
        // size's addition groups; selecting the same size again keeps them.
        if (selectedSizes[productGroup.id] != size) {
            selectedSizes[productGroup.id] = size
            selectedChoices.remove(productGroup.id)
        }
    }

    /**
     * For a singleChoice side dish holding [A], adding B gives [B] and removing gives []; for a
     * multi-choice one, [A] plus B gives [A, B], and adding A again leaves [A, B].
     */
    fun setSelectedChoice(productGroup: ProductGroup, sideDish: SideDish, choice: Choice, add: Boolean = true) {
        // Works on a copy of the group's map, then writes the copy back.
        val selectedSideDishChoices = selectedChoices[productGroup.id].orEmpty().toMutableMap()
        val updatedChoices = if (sideDish.singleChoice) {
            mutableListOf()
        } else {
            selectedSideDishChoices[sideDish]?.toMutableList().orEmpty().toMutableList()
        }
        if (add) {
            if (!updatedChoices.contains(choice)) {
                updatedChoices.add(choice)
            }
        } else {
            updatedChoices.remove(choice)
        }
        // An emptied list is still stored, so the side dish key stays present.
        selectedSideDishChoices[sideDish] = updatedChoices
        selectedChoices[productGroup.id] = selectedSideDishChoices
    }

    fun getSelectedSize(productGroup: ProductGroup, menu: Menu): Size {
        // first() throws when the group has no sizes for the current order mode.
        return selectedSizes[productGroup.id] ?: getSizes(productGroup, menu).first()
    }

    fun getSelectedChoices(productGroup: ProductGroup): Map<SideDish, List<Choice>>? {
        return selectedChoices[productGroup.id]
    }

    /**
     * A group with no stored quantity counts as 1.
     */
    fun getSelectedQuantity(productGroup: ProductGroup) = selectedQuantities[productGroup.id] ?: 1

    /**
     * Returns the live map, so changes by the caller change this state.
     */
    fun getShowMoreLessState() = showMoreShowLessExpandedState

    /**
     * Expansion state and cached sizes are not reset here.
     */
    fun clear(productGroup: ProductGroup) {
        selectedSizes.remove(productGroup.id)
        selectedChoices.remove(productGroup.id)
        selectedQuantities.remove(productGroup.id)
    }

    /**
     * Builds each product size once, priced for orderMode; addition group ids the menu cannot
     * resolve are dropped by mapNotNull.
     */
    fun getSizes(productGroup: ProductGroup, menu: Menu) = cachedSizes.getOrPut(productGroup.id) {
        productGroup.getProductSizesByOrderMode(orderMode).map {
            Size(
                it.id, it.name,
                it.getPrice(orderMode), it.foodInformation != null,
                it.isExcludedFromMinCost,
                it.additionGroupIds.mapNotNull { groupId ->
                    val layout = menu.getAdditionGroup(groupId)
                        ?.type
                        ?.let { type ->
                            when (type) {
                                // Only SPINNER groups map to a spinner; any other type, or a group
                                // the menu does not know, becomes CHECKBOX.
                                AdditionGroup.LayoutType.SPINNER -> {
                                    SideDish.Type.SPINNER
                                }
                                AdditionGroup.LayoutType.CHECKBOX -> {
                                    SideDish.Type.CHECKBOX
                                }
                                else -> SideDish.Type.CHECKBOX
                            }
                        } ?: SideDish.Type.CHECKBOX

                    // Each addition in the group becomes a Choice using the layout found above.
                    val items = menu
                        .getAdditions(groupId)
                        .map { it.toUiModel(layout, country) }

                    menu
                        .getAdditionGroup(groupId)
                        ?.let {
                            SideDish(
                                it.name,
                                layout,
                                items
                            )
                        }
                }
            )
        }
    }

    /**
     * Member extension, so it reads this state's orderMode and language along with the passed
     * country.
     */
    fun Addition.toUiModel(type: SideDish.Type, country: Country): Choice {
        val priceForOrderMode = getPrice(orderMode)
        val foodAllergenPair = foodInformation?.getFoodWarningInfo(orderMode, country, language, additivesAllergens?.additives)
        // The food-information flag is true when the country shows additives on demand or the
        // addition has its own additives or allergens.
        return Choice(
            id, name, priceForOrderMode,
            country.additivesAllergensMode == AdditivesAllergensMode.ON_DEMAND || hasAdditivesAllergens(),
            foodAllergenPair?.first,
            isExcludedFromMinCost,
            if (type == SideDish.Type.CHECKBOX) {
                // Checkbox choices get a spoken description built from the food warning pair, or
                // an empty string when there is no food information; spinner choices use the plain
                // name.
                foodAllergenPair?.let {
                    getSidedishChoiceAccessibilityDescription(name, priceForOrderMode, it.second, isExcludedFromMinCost, country, language)
                }.orEmpty()
            } else {
                name
            }
        )
    }

    /**
     * Each map is written as its size followed by its entries; the order must match the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(selectedSizes.size)
        for ((productGroupId, size) in selectedSizes) {
            parcel.writeString(productGroupId)
            parcel.writeParcelable(size, flags)
        }
        parcel.writeInt(selectedChoices.size)
        for ((productGroupId, choices) in selectedChoices) {
            parcel.writeString(productGroupId)
            parcel.writeInt(choices.size)
            // The inner loop's choices shadows the outer map of the same name.
            for ((sideDish, choices) in choices) {
                parcel.writeParcelable(sideDish, flags)
                parcel.writeTypedList(choices)
            }
        }
        parcel.writeInt(selectedQuantities.size)
        for ((productGroupId, quantity) in selectedQuantities) {
            parcel.writeString(productGroupId)
            parcel.writeInt(quantity)
        }
        parcel.writeInt(cachedSizes.size)
        for ((productGroupId, sizes) in cachedSizes) {
            parcel.writeString(productGroupId)
            parcel.writeTypedList(sizes)
        }
        // Throws if orderMode was never set.
        parcel.writeInt(orderMode.type)
        parcel.writeInt(sideDishExpandedPosition)
        parcel.writeInt(showMoreShowLessExpandedState.size)
        for ((productName, position) in showMoreShowLessExpandedState) {
            parcel.writeString(productName)
            parcel.writeInt(position)
        }
    }

    fun clearShowMoreState() {
        showMoreShowLessExpandedState.clear()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Set by the caller before sizes are built or the state is written.
     */
    lateinit var orderMode: OrderMode

    /**
     * The companion named CREATOR is the static factory that Parcelable requires for rebuilding
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ProductState> {
        override fun createFromParcel(parcel: Parcel): ProductState {
            return ProductState(parcel)
        }

        override fun newArray(size: Int): Array<ProductState?> {
            return arrayOfNulls(size)
        }
    }
}
