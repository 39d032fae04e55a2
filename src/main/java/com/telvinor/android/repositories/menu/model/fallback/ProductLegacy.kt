/*
 * Parses one menu product whose "sz" list holds size variants that are themselves ProductLegacy,
 * so the type nests. The annotations sit on fields, so Simple XML fills the backing fields
 * directly. The derived getters flatten ids and turn the numeric order method into an OrderMode.
 */
package com.telvinor.android.repositories.menu.model.fallback

import com.telvinor.android.repositories.enums.OrderMode
import java.math.BigDecimal
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "pr", strict = false)
class ProductLegacy {

    @field:Element(name = "id", required = false)
    var id: String? = null

    @field:Element(name = "nm", required = false)
    var name: String? = null

    @field:Element(name = "ds", required = false)
    var description: String? = null

    @field:Element(name = "pc", required = false)
    var deliveryPrice: BigDecimal? = null

    @field:Element(name = "tc", required = false)
    var pickupPrice: BigDecimal? = null

    /**
     * The wrapper here is "ss" with "sz" entries, while the sizes list below uses "sz" as its
     * wrapper name. The two are told apart only by their depth under "pr".
     */
    @field:ElementList(name = "ss", entry = "sz", required = false, inline = false)
    var additionGroups: ArrayList<AdditionGroupLegacy>? = null

    @field:Element(name = "fai", required = false)
    var foodInformation: FoodInformationLegacy? = null

    @field:Element(name = "pu", required = false)
    var imagePath: String? = null

    @field:ElementList(name = "sz", entry = "pr", required = false, inline = false)
    var sizes: ArrayList<ProductLegacy>? = null

    @field:Element(name = "xfm", required = false)
    var xfm: Int? = null

    /**
     * orderMethod
     * 1 - delivery only
     * 2 - delivery and pickup
     * 3 - pickup only
     */
    @field:Element(name = "ah", required = false)
    var orderMethod: Int? = null

    /**
     * Starts with the product's own id, then adds each size's id and skips nulls: id A with size
     * ids A1 and null gives A, A1.
     */
    val productSizeIds: ArrayList<String>
        get() {
            val result = ArrayList<String>()
            if (id != null) result.add(id!!)
            if (sizes != null) {
                for (sizeLegacy in sizes!!) {
                    if (sizeLegacy.id != null) result.add(sizeLegacy.id!!)
                }
            }
            return result
        }

    /**
     * Empty when additionGroups is null. Ids are added in list order.
     */
    val additionGroupIds: ArrayList<String>
        get() {
            val result = ArrayList<String>()
            if (additionGroups != null) {
                if (additionGroups != null) {
                    for (additionGroupLegacy in additionGroups!!) {
                        result.add(additionGroupLegacy.getId())
                    }
                }
            }
            return result
        }

    /**
     * Uses the same 1/2/3 mapping as the orderMethod comment. Null or any other value gives null.
     */
    val orderMode: OrderMode?
        get() {
            return if ((orderMethod != null && orderMethod == 1)) OrderMode.DELIVERY else if ((orderMethod != null && orderMethod == 2)) OrderMode.DELIVERY_AND_PICKUP else if ((orderMethod != null && orderMethod == 3)) OrderMode.PICKUP else null
        }
}
