package com.telvinor.android.repositories.deliveryarea

import java.io.Serializable
import java.math.BigDecimal

/**
 * Represents a delivery cost range.
 */
class DeliveryCostRange : Serializable {

    /**
     * The lower bound of the delivery cost range.
     */
    var from: BigDecimal = BigDecimal.ZERO

    /**
     * The upper bound of the delivery cost range.
     */
    var till: BigDecimal = BigDecimal.ZERO

    /**
     * The delivery cost for which an order will be charged.
     */
    var cost: BigDecimal = BigDecimal.ZERO

    /**
     * A fixed serialVersionUID keeps previously serialized ranges readable after compatible
     * changes to the class.
     */
    companion object {
        private const val serialVersionUID = -1L
    }
}
