/*
 * Holds one "sd" addition of a product, read by Simple XML, and turns it into an
 * OrderDetailsProductAddition; the parser treats every field as optional, so resolve decides what
 * is required.
 */
package com.telvinor.android.repositories.orderdetails.result

import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProductAddition
import java.math.BigDecimal
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "sd", strict = false)
internal class OrderDetailsAdditionResult {

    @field:Element(name = "id", required = false)
    var id: String? = null

    @field:Element(name = "nm", required = false)
    var name: String? = null

    @field:Element(name = "pc", required = false)
    var price: BigDecimal? = null

    fun resolve(): OrderDetailsProductAddition? {
        try {
            return OrderDetailsProductAddition(
                additionId = id!!,
                name = name!!,
                price = price!!
            )
        } catch (e: Throwable) {
            // A missing id, name or price throws on !! and ends here, so the product that owns
            // this addition leaves it out.
            return null
        }
    }

}
