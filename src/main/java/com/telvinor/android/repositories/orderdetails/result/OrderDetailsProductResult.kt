/*
 * Maps a parsed "pr" product element and its inline "sd" additions to an OrderDetailsProduct; the
 * parser accepts missing elements, and resolve decides which ones are mandatory.
 */
package com.telvinor.android.repositories.orderdetails.result

import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct
import java.math.BigDecimal
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "pr", strict = false)
internal class OrderDetailsProductResult {

    @field:Element(name = "id", required = false)
    var id: String? = null

    @field:Element(name = "nm", required = false)
    var productName: String? = null

    @field:Element(name = "pc", required = false)
    var price: BigDecimal? = null

    @field:Element(name = "rmk", required = false)
    var remark: String? = null

    /**
     * Inline means the sd elements sit directly under pr with no wrapping list element; the field
     * stays null when there are none.
     */
    @field:ElementList(name = "sd", inline = true, required = false)
    var additions: List<OrderDetailsAdditionResult>? = null

    fun resolve(): OrderDetailsProduct? {
        try {
            return OrderDetailsProduct(
                productId = id!!,
                productName = productName!!,
                productPrice = price!!,
                remark = remark,
                additions = additions?.mapNotNull { it.resolve() } ?: listOf()
            )
        } catch (e: Throwable) {
            // A missing id, name or price discards the whole product; remark may stay null and
            // additions that fail to resolve are skipped.
            return null
        }
    }

}
