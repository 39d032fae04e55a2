package com.telvinor.android.repositories.cart.model.cartitems

import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.products.Addition
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import com.telvinor.android.repositories.menu.model.products.ProductSize

import java.math.BigDecimal
import java.util.Calendar

/**
 * This is the representation of a Product that will be in the cart.
 */
class CartProduct(productGroup: ProductGroup, productSize: ProductSize, additions: List<Addition>?) : ICartItem {

    /**
     * Additions stay null, so getAdditionNames returns null and uniqueId becomes "<sizeId>;".
     */
    constructor(productGroup: ProductGroup, productSize: ProductSize) : this(productGroup, productSize, null)

    /**
     * Choose a [ProductGroup]
     */
    var productGroup = productGroup

    /**
     * Choose a specific [ProductSize]
     */
    var productSize = productSize

    /**
     * Choose multiple [Addition]
     */
    var additions: List<Addition>? = additions

    /**
     * A unique id for the [CartProduct]. This is used for duplicates.
     *
     * @return Example: 43cav5Tau;lcXXd2SJy; would be a result for the [Product] "Mega Burger" with the addition "Extra Cheese"
     */
    var uniqueId: String = generateUniqueId()

    /**
     * The amount of the product.
     */
    var amount: Int = 1

    /**
     * The comment to show for the product. This is used for kitchen related info.
     */
    var comment: String? = null
        /**
         * Changed only through addComment and deleteComment.
         */
        private set

    /**
     * The setters write these fields, but the getters below read productGroup and productSize
     * instead.
     */
    private var productId = ""
    private var sizeId = ""
    private var name = ""
    private var isAvailable = false
    private var isExcludedFromMinCost = false

    /**
     * Set the product id.
     */
    fun setProductId(productId: String) {
        this.productId = productId
    }

    /**
     * The product id.
     */
    fun getProductId(): String {
        return productGroup.id
    }

    /**
     * Set the size id.
     */
    fun setSizeId(sizeId: String) {
        this.sizeId = sizeId
    }

    /**
     * The size id.
     */
    fun getSizeId(): String {
        return productSize.id
    }

    /**
     * Set the name.
     */
    fun setName(name: String) {
        this.name = name
    }

    /**
     * The name.
     */
    fun getName(): String {
        return productGroup.name
    }

    fun setExcludedFromMinCost(isExcludedFromMinCost: Boolean) {
        this.isExcludedFromMinCost = isExcludedFromMinCost
    }

    fun isExcludedFromMinCost(): Boolean {
        return productSize.isExcludedFromMinCost
    }

    /**
     * The choices of the product including the addition names.
     */
    fun getChoices(): String? {
        val additionNames = getAdditionNames()
        // With a single size the size name is left out. Example: "Large, Cheese, Bacon", or just
        // "Large" when additions are null.
        if (productGroup.productSizes.size == 1) {
            return additionNames
        }
        additionNames?.let {
            return "${productSize.name}, $it"
        }
        return productSize.name
    }

    /**
     * The category name of the product.
     */
    fun getCategoryName(): String {
        return productGroup.category.name
    }

    /**
     * Set if the product is available or not.
     */
    private fun setAvailable(isAvailable: Boolean) {
        this.isAvailable = isAvailable
    }

    /**
     * The product is available unless its category is closed.
     */
    fun isAvailable(): Boolean {
        // Any status other than CLOSED counts as available.
        return productGroup.category.openingStatus != OpeningStatus.CLOSED
    }

    fun isOrderModeSupported(orderMode: OrderMode): Boolean {
        return productSize.isOrderModeSupported(orderMode)
    }

    /**
     * Calculate the price of the product depending on the [OrderMode].
     *
     * @param orderMode        : [OrderMode]
     * @param includeAdditions : If you need to calculate the addition prices or not
     *
     * @return A BigDecimal representing the price.
     */
    fun getPrice(orderMode: OrderMode, includeAdditions: Boolean = true): BigDecimal {
        // In case it's a not available product.
        val price = BigDecimal.ZERO
        // An unsupported order mode prices the product at zero, so it adds nothing to cart totals.
        if (!productSize.isOrderModeSupported(orderMode)) {
            return price
        }
        // Add the [ProductSize] price.
        var basePrice = productSize.getPrice(orderMode)
        // Add the additions price.
        if (includeAdditions) {
            additions?.let {
                for (addition in it) {
                    basePrice = basePrice.add(addition.getPrice(orderMode))
                }
            }
        }

        return basePrice
    }

    /**
     * Calculate the total price of the product including the amount and addition prices.
     *
     * @param orderMode : [OrderMode]
     *
     * @return A BigDecimal representing the total price.
     */
    fun getTotalPrice(orderMode: OrderMode): BigDecimal {
        // In case it's a not available product.
        if (!productSize.isOrderModeSupported(orderMode)) {
            return BigDecimal.ZERO
        }

        // Example: size 5.00 plus additions 0.50 and 1.00 gives 6.50, and amount 2 gives 13.00.
        val cartItemPrice = getPrice(orderMode)
        // Add the amount.
        return cartItemPrice.multiply(BigDecimal(amount))
    }

    /**
     * Calculate the minimum order value of the product.
     *
     * @param orderMode          : [OrderMode]
     * @param isAdditionIncluded : If you need to calculate the addition prices or not
     *
     * @return A BigDecimal representing the minimum price.
     */
    fun getMovPrice(orderMode: OrderMode, isAdditionIncluded: Boolean): BigDecimal {
        // Pickup orders have no minimum order value.
        if (orderMode == OrderMode.PICKUP) {
            return BigDecimal.ZERO
        }
        // Always priced at the DELIVERY rate, whatever the order mode. An excluded size still lets
        // its non-excluded additions count, e.g. an excluded 8.00 size with a 1.50 addition gives
        // 1.50.
        var movPrice = if (!isExcludedFromMinCost()) productSize.getPrice(OrderMode.DELIVERY) else BigDecimal.ZERO
        if (isAdditionIncluded) {
            additions?.let {
                for (addition in it) {
                    movPrice = movPrice.add(if (!addition.isExcludedFromMinCost) addition.getPrice(OrderMode.DELIVERY) else BigDecimal.ZERO)
                }
            }
        }
        return movPrice
    }

    /**
     * Calculate the total minimum order value of the product including the amount.
     *
     * @param orderMode          : [OrderMode]
     * @param isAdditionIncluded : If you need to calculate the addition prices or not
     *
     * @return A BigDecimal representing the total minimum order value price.
     */
    fun getTotalMovPrice(orderMode: OrderMode, isAdditionIncluded: Boolean): BigDecimal {
        // Example: a minimum order value of 6.00 with amount 2 gives 12.00.
        val cartItemPrice = getMovPrice(orderMode, isAdditionIncluded)
        // Add the amount.
        return cartItemPrice.multiply(BigDecimal(amount))
    }

    /**
     * Get the opening status of the product.
     */
    fun getOpeningStatus(orderTime: Calendar): OpeningStatus? {
        return productGroup.category.getOpeningStatus(orderTime)
    }

    /**
     * Generate a unique id for the [CartProduct] based on the size id and the addition ids.
     * The build unique id will be stored in the [uniqueId] field of [CartProduct].
     *
     * @return A String of the unique id.
     */
    fun generateUniqueId(): String {
        // Runs from the uniqueId initializer, so productSize and additions must stay declared
        // above it. Example: size "s1" with additions "a", "b" gives "s1;a;b;", and no additions
        // gives "s1;". Addition order changes the id, and uniqueId is not rebuilt when productSize
        // or additions are reassigned.
        val uniqueId = StringBuilder()
        uniqueId.append(getSizeId())
        uniqueId.append(";")
        additions?.let {
            for (addition in it) {
                uniqueId.append(addition.id)
                uniqueId.append(";")
            }
        }
        return uniqueId.toString()
    }

    /**
     * Generate an unique id for the [CartProduct] based on the additions ids.
     *
     * @return A String of product size id including the addition ids separated by comma
     */
    fun generateIdWithAdditions(): String {
        // Example: size "s1" with additions "a", "b" gives "s1,a,b", and null additions give "s1".
        val id = StringBuilder()
        id.append(getSizeId())
        id.append(additions?.joinToString(separator = "") { ",${it.id}" } ?: "")
        return id.toString()
    }

    /**
     * Return the names of the possible selected additions separated by comma.
     *
     * @return A String of the possible addition names separated by comma.
     */
    fun getAdditionNames(): String? {
        // An empty additions list gives "" rather than null.
        additions?.let {
            return it.joinToString(separator = ", ") { addition -> addition.name }
        }
        return null
    }

    /**
     * Add a comment to the product. This could be used for kitchen comments.
     *
     * @param comment : A String with a comment.
     */
    fun addComment(comment: String) {
        // Replaces any earlier comment.
        this.comment = comment
    }

    /**
     * Delete the comment of the product.
     */
    fun deleteComment() {
        this.comment = null
    }
}
