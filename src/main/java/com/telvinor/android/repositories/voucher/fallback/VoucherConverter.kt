package com.telvinor.android.repositories.voucher.fallback

import com.telvinor.android.repositories.voucher.model.Voucher

/**
 * Converts the voucher check answer into the voucher model.
 */
class VoucherConverter {
    fun convertVoucher(legacy: VoucherLegacy): Voucher = Voucher(
        legacy.type,
        legacy.amount,
        legacy.percentage,
        legacy.minimumOrderValue,
        legacy.sizeId,
        legacy.currentCredit
    )
}
