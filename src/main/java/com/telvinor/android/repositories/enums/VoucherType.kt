/*
 * Decodes voucher type codes 1 and 2 into CREDIT or DISCOUNT.
 */
package com.telvinor.android.repositories.enums

enum class VoucherType constructor(val type: Int) {
    CREDIT(1),
    DISCOUNT(2);

    private fun compare(id: Int): Boolean {
        return this.type == id
    }

    companion object {
        @JvmStatic
        fun getValue(id: Int): VoucherType {
            // Any other code, such as 3, prints a notice and falls back to CREDIT.
            return values().find {it.compare(id)} ?: run {
                println("Value not found, use default")
                CREDIT
            }
        }
    }
}
