/*
 * Known payment states, each paired with its wire string.
 */
package com.telvinor.android.repositories.tipping.paymentstatus.result

enum class TippingPaymentStatusEnum(val status: String) {
    NEW("new"),
    OPEN("open"),
    PENDING("pending"),
    FAILED("failure"),
    CANCELLED("cancelled"),
    SUCCESS("success");

    companion object {
        @JvmStatic
        fun getStatus(status: String): TippingPaymentStatusEnum? = values().find { it.status == status }
    }
}
