/*
 * Holds a menu as id-keyed maps of categories, product groups, sizes, addition groups, additions
 * and discounts, and answers lookups that join them by id. getCategoriesList decides the category
 * order, with a synthetic popular category first, then open categories, then closed ones.
 * getMenuList and getMenuListWithoutPopular flatten that order into headers, each followed by its
 * items. Most listings are filtered by order mode, through isOrderModeSupported or
 * getDefaultSizeByOrderMode. restore() rewrites the product groups in place so that each one
 * carries its category and a size map resolved from productSizesIds.
 */
package com.telvinor.android.repositories.menu.model

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.deprecateddata.CategoryType
import com.telvinor.android.deprecateddata.MenuViewType
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.menu.model.products.Addition
import com.telvinor.android.repositories.menu.model.products.AdditionGroup
import com.telvinor.android.repositories.menu.model.products.PlasticBag
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import com.telvinor.android.repositories.menu.model.products.ProductSize

import java.io.Serializable
import java.util.Calendar

/**
 * topSellerIds holds size ids, not group ids, since getTopSeller matches them against sizeId.
 * productGroups is a mutable LinkedHashMap because restore() writes into it, and its insertion
 * order sets the order of any scan over the groups.
 */
data class Menu(
    val categories: Map<String, Category> = emptyMap(),
    val productGroups: LinkedHashMap<String, ProductGroup> = linkedMapOf(),
    val productSizes: Map<String, ProductSize> = emptyMap(),
    val additionGroups: Map<String, AdditionGroup> = emptyMap(),
    val additions: Map<String, Addition> = emptyMap(),
    val discounts: Map<String, DiscountAbstract> = emptyMap(),
    val plasticBag: PlasticBag? = null,
    val topSellerIds: List<String> = emptyList()
) : IMenu, Serializable {

    companion object {
        /**
         * Java serialization compares this value, so changing it makes previously serialized menus
         * fail to deserialize.
         */
        private const val serialVersionUID = -1L
    }

    /**
     * Builds a flat list of headers and items, for example categories [Popular, A, B] give
     * Popular, its top sellers, A, A's groups, B, B's groups.
     */
    override fun getMenuList(orderMode: OrderMode): List<MenuViewType> {
        val list: MutableList<MenuViewType> = ArrayList()
        val categoriesList = getCategoriesList(orderMode)
        if (categoriesList.size == 0) return list
        // The popular category can only be at index 0, because getCategoriesList adds it first.
        // Its own productIds list is empty, so its items come from getTopSellers.
        if (categoriesList[0] is PopularCategory) {
            list.add(categoriesList[0])
            list.addAll(getTopSellers(orderMode))
            // Removed so the loop below does not add the popular header a second time. The list is
            // built fresh on each call, so removing from it is harmless.
            categoriesList.removeAt(0)
        }
        for (categoryType in categoriesList) {
            list.add(categoryType)
            list.addAll(getProductGroups(categoryType.productIds, orderMode))
        }
        return list
    }

    override fun getMenuListWithoutPopular(orderMode: OrderMode): List<MenuViewType> {
        val list: MutableList<MenuViewType> = ArrayList()
        val categoriesList = getCategoriesList(orderMode)
        if (categoriesList.size == 0) return list
        // Only the popular header and its top-seller entries are dropped. The same products still
        // appear under their own categories.
        if (categoriesList[0] is PopularCategory) categoriesList.removeAt(0)
        for (categoryType in categoriesList) {
            list.add(categoryType)
            list.addAll(getProductGroups(categoryType.productIds, orderMode))
        }
        return list
    }

    override fun getCategory(categoryId: String): Category? {
        return categories[categoryId]
    }

    override fun getProductGroup(productGroupId: String): ProductGroup? {
        return productGroups[productGroupId]
    }

    /**
     * Linear scan over every size of every group. It returns the first group in map order that
     * holds the size, or null.
     */
    override fun getProductGroupBySizeId(sizeId: String): ProductGroup? {
        for (productGroup in productGroups.values) {
            for (productSize in productGroup.productSizes.values) {
                if (productSize.id == sizeId) return productGroup
            }
        }
        return null
    }

    override fun getProductGroups(productGroupIds: List<String>, orderMode: OrderMode): List<ProductGroup> {
        val productGroups: MutableList<ProductGroup> = ArrayList()
        for (productGroupId in productGroupIds) {
            val productGroup = getProductGroup(productGroupId)
            // Unknown ids, and groups with no default size for this order mode, are skipped. The
            // output keeps the order of productGroupIds.
            if (productGroup != null && productGroup.getDefaultSizeByOrderMode(orderMode) != null) {
                productGroups.add(productGroup)
            }
        }
        return productGroups
    }

    override fun getProductSize(sizeId: String): ProductSize? {
        return productSizes[sizeId]
    }

    override fun getProductSize(productGroupId: String, sizeId: String): ProductSize? {
        // Searches only this group's own sizes, so a size that exists in productSizes but belongs
        // to another group gives null.
        val productSizes = getProductSizes(productGroupId) ?: return null
        return productSizes.firstOrNull { it.id == sizeId }
    }

    override fun getProductSizes(productGroupId: String): List<ProductSize>? {
        // Null when the group id is unknown. The order follows the group's size map.
        return getProductGroup(productGroupId)?.productSizes?.values?.toList()
    }

    override fun getProductSizes(productGroupId: String, currentOrderMode: OrderMode): List<ProductSize>? {
        return getProductSizes(productGroupId)?.filter { it.isOrderModeSupported(currentOrderMode) }
    }

    override fun getAdditionGroup(additionGroupId: String): AdditionGroup? {
        return additionGroups[additionGroupId]
    }

    /**
     * An addition listed in several groups resolves to the first group in map order.
     */
    override fun getAdditionGroupByAdditionId(additionId: String): AdditionGroup? {
        for (additionGroup in additionGroups.values) {
            for (id in additionGroup.additionIds) {
                if (id == additionId) return additionGroup
            }
        }
        return null
    }

    /**
     * Gives an empty list for an unknown size. Addition group ids that do not resolve are dropped,
     * and the order is kept.
     */
    override fun getAdditionGroups(sizeId: String): List<AdditionGroup> {
        val additionGroups: MutableList<AdditionGroup> = ArrayList()
        val productSize = productSizes[sizeId]
        if (productSize != null) {
            for (additionGroupId in productSize.additionGroupIds) {
                val additionGroup = getAdditionGroup(additionGroupId)
                if (additionGroup != null) {
                    additionGroups.add(additionGroup)
                }
            }
        }
        return additionGroups
    }

    override fun getAddition(additionId: String): Addition? {
        return additions[additionId]
    }

    /**
     * Addition ids missing from the additions map are skipped, so the result can be shorter than
     * additionIds.
     */
    override fun getAdditions(additionGroupId: String): List<Addition> {
        val additions: MutableList<Addition> = ArrayList()
        val additionGroup = additionGroups[additionGroupId]
        if (additionGroup != null) {
            for (additionId in additionGroup.additionIds) {
                val addition = this.additions[additionId]
                if (addition != null) additions.add(addition)
            }
        }
        return additions
    }

    override fun getDiscount(discountId: String): DiscountAbstract? {
        return discounts[discountId]
    }

    override fun getDiscounts(date: Calendar, orderMode: OrderMode): List<DiscountAbstract> {
        return discounts.values.filter {
            it.isAvailable(date, orderMode)
        }
    }

    override fun getDiscounts(date: Calendar): List<DiscountAbstract> {
        return discounts.values.filter {
            it.isAvailable(date)
        }
    }

    /**
     * Returns a one-size copy of the owning group. For group g1 and size s2 its id is "g1/s2", and
     * its name is "name [size name]" when the group has more than one size.
     */
    override fun getTopSeller(sizeId: String, orderMode: OrderMode): ProductGroup? {
        // This only tests membership, since the match equals sizeId itself.
        val productSizeId = topSellerIds.firstOrNull { it == sizeId }
        if (productSizeId != null) {
            val productSize = getProductSize(productSizeId)
            if (productSize != null && productSize.isOrderModeSupported(orderMode)) {
                val productGroup = getProductGroupBySizeId(productSize.id)
                if (productGroup != null && productGroup.isAvailable) {
                    val name = if (productGroup.productSizes.size == 1) {
                        productGroup.name
                    } else {
                        productGroup.name + " [" + productSize.name + "]"
                    }
                    // The copy keeps the original category but gets no productSizesIds.
                    return ProductGroup(
                        productGroup.id + "/" + productSizeId, name,
                        productGroup.description, productGroup.imagePath, productGroup.category, linkedMapOf(productSizeId to productSize), foodInformation = productGroup.foodInformation)
                }
            }
        }
        return null
    }

    /**
     * The output follows the order of topSellerIds. A duplicated id yields a duplicated entry.
     */
    override fun getTopSellers(orderMode: OrderMode): List<ProductGroup> {
        val topSellers: MutableList<ProductGroup> = ArrayList()
        for (id in topSellerIds) {
            val topSeller = getTopSeller(id, orderMode)
            if (topSeller != null) {
                topSellers.add(topSeller)
            }
        }
        return topSellers
    }

    override fun validateCategoriesOrderTime(time: Calendar) {
        categories.values.forEach {
            it.validate(time)
        }
    }

    /**
     * Returns a MutableList because getMenuList and getMenuListWithoutPopular call removeAt on the
     * popular entry.
     */
    override fun getCategoriesList(orderMode: OrderMode): MutableList<CategoryType> {
        val categories = mutableListOf<CategoryType>()
        val openCategories = mutableListOf<Category>()
        val closedCategories = mutableListOf<Category>()
        val topSellers = getTopSellers(orderMode)
        if (topSellers.isNotEmpty()) {
            val productIds: MutableList<String> = ArrayList()
            val popularCategory = PopularCategory(productIds)
            // The popular header is added only when at least one built top seller reports itself
            // available.
            val availableTopSellers = topSellers.count { it.isAvailable }
            if (availableTopSellers > 0) {
                categories.add(popularCategory)
            }
        }
        // keep available categories that have a product for this order mode; closed ones go last
        this.categories.values.forEach { category ->
            if (category.isAvailable) {
                // Here productIds are looked up as size ids, and a category qualifies as soon as
                // one of them supports the order mode.
                for (productId in category.productIds) {
                    val productSize = getProductSize(productId)
                    if (productSize != null && productSize.isOrderModeSupported(orderMode)) {
                        if (category.openingStatus == OpeningStatus.CLOSED) {
                            closedCategories.add(category)
                        } else {
                            openCategories.add(category)
                        }
                        // The break stops the loop after the first qualifying product, so each
                        // category is added once.
                        break
                    }
                }
            }
        }
        // Open categories come before closed ones, and each group keeps map order.
        categories.addAll(openCategories)
        categories.addAll(closedCategories)
        return categories
    }

    /**
     * Walks the categories rather than productGroups, so writing into productGroups does not
     * disturb the loop. A group listed under two categories ends up with whichever category is
     * visited last.
     */
    internal fun restore() {
        for (category in categories.values) {
            for (id in category.productIds) {
                val productGroup = productGroups[id]
                if (productGroup != null) {
                    val productSizes = linkedMapOf<String, ProductSize>()
                    // Size ids that are missing from productSizes are left out of the rebuilt map,
                    // so a group can end up with fewer sizes than productSizesIds lists.
                    if (productGroup.productSizesIds != null) {
                        for (productSizeId in productGroup.productSizesIds!!) {
                            val productSize = this.productSizes[productSizeId]
                            if (productSize != null) productSizes[productSizeId] = productSize
                        }
                    }
                    // Replacing the value of an existing key leaves its position in the
                    // LinkedHashMap unchanged.
                    productGroups[id] = ProductGroup(productGroup.id, productGroup.name,
                        productGroup.description, productGroup.imagePath, category, productSizes, productGroup.productSizesIds, productGroup.foodInformation)
                }
            }
        }
    }

    /**
     * Returns true at the first category product, looked up as a size, that supports the order
     * mode.
     */
    override fun isValid(orderMode: OrderMode): Boolean {
        for (category in categories.values) {
            for (id in category.productIds) {
                val productSize = getProductSize(id)
                if (productSize != null) {
                    if (productSize.isOrderModeSupported(orderMode)) {
                        return true
                    }
                }
            }
        }
        // This is reached only when no category product fits the order mode. The failure is logged
        // as a Throwable, and false is returned without throwing.
        TakeawayLog.log(Throwable("Menu is not valid"))
        return false
    }

}
