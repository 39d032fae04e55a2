/*
 * Represents a menu product with its sizes keyed by id and derives its availability from its
 * category's opening status. It picks sizes for an order mode by asking each ProductSize whether
 * it supports that mode.
 */
package com.telvinor.android.repositories.menu.model.products

import com.telvinor.android.deprecateddata.MenuViewType
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.Category
import java.io.Serializable

data class ProductGroup(
    val id: String,
    val name: String,
    val description: String? = null,
    val imagePath: String? = null,
    val category: Category,
    val productSizes: Map<String, ProductSize> = emptyMap(),
    val productSizesIds: List<String> = emptyList(),
    val foodInformation: FoodInformation? = null
) : Serializable, MenuViewType {
    /**
     * Any opening status other than CLOSED counts as available.
     */
    val isAvailable: Boolean
        get() = category.openingStatus != OpeningStatus.CLOSED

    /**
     * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it.
     */
    var searchScore = 0.0

    /**
     * Throws NoSuchElementException when productSizes is empty; otherwise returns the first size
     * in the map's iteration order.
     */
    fun getDefaultSize(): ProductSize = productSizes.values.first()

    /**
     * Returns null when no size supports the mode.
     */
    fun getDefaultSizeByOrderMode(orderMode: OrderMode): ProductSize? = productSizes.values.firstOrNull { it.isOrderModeSupported(orderMode) }

    fun getProductSizesByOrderMode(orderMode: OrderMode): List<ProductSize> = productSizes.values.filter { it.isOrderModeSupported(orderMode) }
}
