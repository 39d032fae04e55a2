/*
 * Address value for a restaurant list, rendered by toString as the postcode followed by the
 * title-cased city, with the street left out.
 */
package com.telvinor.android.repositories.deliveryarea.fallback

import java.util.Locale

data class RestaurantListAddress(
    val street: String?,
    val city: String?,
    val postcode: String?
) {
    /**
     * Lowercases the city, then uppercases the first letter of each space-separated word, e.g.
     * "NEW YORK" becomes "New York"; a null city gives "".
     */
    val cityCapitalized: String
        get() = city?.lowercase(Locale.getDefault())?.split(" ")?.joinToString(" ") {
            it.replaceFirstChar { c -> if (c.isLowerCase()) c.uppercase(Locale.getDefault()) else c.toString() }
        }
            ?: ""

    override fun toString(): String {
        val sb = StringBuilder()
        postcode?.let {
            sb.append(it)
            // Space is added only when a city follows, giving "1234" or "1234 City".
            if (city != null) sb.append(" ")
        }
        city?.let { sb.append(cityCapitalized) }
        return sb.toString()
    }
}
