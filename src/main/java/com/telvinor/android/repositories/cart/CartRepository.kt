package com.telvinor.android.repositories.cart

/**
 * The cart repository handed out by CartModule.
 */
class CartRepository
