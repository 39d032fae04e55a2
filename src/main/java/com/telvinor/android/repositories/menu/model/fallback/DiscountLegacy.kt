/*
 * Reads a "kk" discount element whose values fall back to numeric or empty defaults when missing,
 * and interprets its codes. Order mode and calculation type are chosen from those values, and the
 * flat "kg" id list is split into product groups. getId builds a string from several fields,
 * including the grouped ids.
 */
package com.telvinor.android.repositories.menu.model.fallback

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import java.math.BigDecimal
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "kk", strict = false)
class DiscountLegacy {

    @field:Element(name = "ddm", required = false)
    var orderModeInt: Int = 0

    /**
     * A missing type defaults to -1, and the same goes for weekday below.
     */
    @field:Element(name = "tp", required = false)
    var type: Int = -1

    @field:Element(name = "dn", required = false)
    var productNumber: Int = 0

    @field:Element(name = "wd", required = false)
    var weekday: Int = -1

    @field:Element(name = "en", required = false)
    var repeat: Int = 0

    @field:Element(name = "is", required = false)
    var calculateAdditions: Int = 0

    @field:Element(name = "pr", required = false)
    var price: BigDecimal = BigDecimal(0)

    @field:Element(name = "da", required = false)
    var amount: BigDecimal = BigDecimal(0)

    @field:Element(name = "do", required = false)
    var minimumAmount: BigDecimal = BigDecimal(0)

    @field:Element(name = "dp", required = false)
    var percentage: BigDecimal = BigDecimal(0)

    @field:Element(name = "nm", required = false)
    var name: String = ""

    @field:Element(name = "ds", required = false)
    var description: String = ""

    @field:ElementList(entry = "ki", name = "kg", required = false)
    var productIds: ArrayList<String>? = null

    /**
     * Recomputed on every read, and null only when the "kg" list is absent.
     */
    val productIdGroups: ArrayList<ArrayList<String>>?
        get() = if (productIds == null) null else hackProductIdGroups()

    fun getId(): String {
        // With name "A", type 2, weekday -1, amount 1.50, groups [[x],[y]] and mode 1, this gives
        // "A2-11.50xy1". Group boundaries do not show in the id, and missing ids add the text
        // "null".
        return name + type + weekday + amount + productIdGroups?.flatten()?.joinToString("") + orderModeInt
    }

    // Splits the product ids into groups, using blank ids as separators
    fun hackProductIdGroups(): ArrayList<ArrayList<String>> {

        // A missing "kg" element throws here; productIdGroups checks for it first and returns
        // null instead.
        val productIds = productIds ?: throw NullPointerException()
        // For ids a, b, blank, blank, c, blank the result is [[a, b], [c]].
        var result = ArrayList<ArrayList<String>>()
        var list = ArrayList<String>()

        productIds.forEach { productId ->
            if (productId.isNullOrBlank()) {
                // Skipping empty lists means repeated or leading blanks never create empty groups.
                if (list.isNotEmpty()) {
                    result.add(list)
                }
                list = ArrayList()
            } else {
                list.add(productId)
            }
        }

        // The last group has no trailing separator to flush it, so it is added here.
        if (list.isNotEmpty()) {
            result.add(list)
        }


        return result
    }

    fun getOrderMode(): OrderMode? {
        // Codes 1, 2 and 3 map to a mode, and the default 0 maps to null.
        return when (orderModeInt) {
            1 -> OrderMode.DELIVERY
            2 -> OrderMode.DELIVERY_AND_PICKUP
            3 -> OrderMode.PICKUP
            else -> null
        }
    }

    fun getCalculationType(): DiscountAbstract.CalculationType? {
        // Price is checked first, then percentage, then amount. compareTo treats 0.00 as zero
        // regardless of scale, so price 0.00 with percentage 10 gives PERCENTAGE. If all three are
        // zero, the result is null.
        return when {
            price.compareTo(BigDecimal(0)) != 0 -> DiscountAbstract.CalculationType.SPECIAL_PRICE
            percentage.compareTo(BigDecimal(0)) != 0 -> DiscountAbstract.CalculationType.PERCENTAGE
            amount.compareTo(BigDecimal(0)) != 0 -> DiscountAbstract.CalculationType.AMOUNT
            else -> null
        }
    }
}
