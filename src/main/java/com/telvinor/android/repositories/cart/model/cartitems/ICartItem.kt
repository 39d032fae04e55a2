package com.telvinor.android.repositories.cart.model.cartitems

/**
 * An item of the cart: a product, a plastic bag or a discount.
 */
interface ICartItem
