package com.telvinor.android.repositories.cart.model.cartitems

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.products.PlasticBag

import java.math.BigDecimal

/**
 * This is the representation of a [PlasticBag] that will be in the cart.
 */
class CartPlasticBag(private val plasticBag: PlasticBag) : ICartItem {

    private var id = ""
    private var name = ""

    /**
     * Set the id of the plastic bag
     *
     * @param id : The id
     */
    fun setId(id: String) {
        this.id = id
    }

    /**
     * Return the plastic bag id
     */
    fun getId(): String {
        // Id and name are read from the wrapped PlasticBag, not from the fields the setters write.
        return plasticBag.id
    }

    /**
     * Set the plastic bag name
     *
     * @param name : The name of the [CartPlasticBag]
     */
    fun setName(name: String) {
        this.name = name
    }

    /**
     * Return the plastic bag name
     */
    fun getName(): String {
        return plasticBag.name
    }

    /**
     * Return the price of the plastic bag
     *
     * @param orderMode : The current order mode of the cart
     *
     * @return price : The price of the plastic bag
     */
    fun getPrice(orderMode: OrderMode): BigDecimal {
        // Read from the wrapped bag on each call, so the price follows the order mode passed in.
        return plasticBag.getPrice(orderMode)
    }
}
