/*
 * Declares lookups over a menu's additions, product sizes, product groups, discounts, categories
 * and top sellers, keyed by string ids. Single-item lookups have nullable results. Many list
 * lookups take an OrderMode or a Calendar, so what they return can depend on how and when the
 * order is placed. Implementations decide how missing ids and empty lists are handled.
 */
package com.telvinor.android.repositories.menu.model

import com.telvinor.android.deprecateddata.CategoryType
import com.telvinor.android.deprecateddata.MenuViewType
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.menu.model.products.Addition
import com.telvinor.android.repositories.menu.model.products.AdditionGroup
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import com.telvinor.android.repositories.menu.model.products.ProductSize

import java.util.Calendar

interface IMenu {
    fun getAdditionGroup(additionGroupId: String): AdditionGroup?
    fun getAdditionGroupByAdditionId(additionId: String): AdditionGroup?
    fun getAdditions(additionGroupId: String): List<Addition>

    /**
     * Unlike getAdditions, this looks up an addition by its own id without needing its group.
     */
    fun getAddition(additionId: String): Addition?

    fun getProductSizes(productGroupId: String): List<ProductSize>?
    fun getProductSize(productGroupId: String, sizeId: String): ProductSize?
    fun getProductSizes(productGroupId: String, orderMode: OrderMode): List<ProductSize>?
    fun getProductSize(sizeId: String): ProductSize?
    fun getAdditionGroups(sizeId: String): List<AdditionGroup>

    /**
     * Product groups can be found directly, by one of their size ids, or in bulk filtered by order
     * mode.
     */
    fun getProductGroup(productGroupId: String): ProductGroup?
    fun getProductGroupBySizeId(sizeId: String): ProductGroup?
    fun getProductGroups(productGroupIds: List<String>, orderMode: OrderMode): List<ProductGroup>

    fun getMenuList(orderMode: OrderMode): List<MenuViewType>
    fun getMenuListWithoutPopular(orderMode: OrderMode): List<MenuViewType>

    fun getDiscount(discountId: String): DiscountAbstract?
    fun getDiscounts(date: Calendar): List<DiscountAbstract>
    /**
     * This overload adds an OrderMode to narrow the discounts for the given date.
     */
    fun getDiscounts(date: Calendar, orderMode: OrderMode): List<DiscountAbstract>

    fun getCategory(categoryId: String): Category?
    fun getCategoriesList(orderMode: OrderMode): List<CategoryType>
    /**
     * Returns nothing, so any outcome has to be read back from the categories afterwards.
     */
    fun validateCategoriesOrderTime(time: Calendar)

    fun isValid(orderMode: OrderMode): Boolean

    fun getTopSellers(orderMode: OrderMode): List<ProductGroup>
    /**
     * Nullable, unlike getTopSellers, which always returns a list.
     */
    fun getTopSeller(sizeId: String, orderMode: OrderMode): ProductGroup?
}
