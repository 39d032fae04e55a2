/*
 * Reports whether a pay reference number was entered. The result is NOT_APPLICABLE unless such a
 * payment with an amount is selected. Otherwise it is FILLED when the reference is non-blank, and
 * NOT_FILLED for an empty or whitespace-only reference.
 */
package com.telvinor.android.activity.content

import com.telvinor.android.analytics.AnalyticsTakeawayPayNumberStatus

class AnalyticsTakeawayPayNumberStatusMapper {

    fun map(
        isAnyTakeawayPaySelectedWithAmount: Boolean,
        referenceNumber: String
    ) = if (isAnyTakeawayPaySelectedWithAmount) {
        if (referenceNumber.isNotBlank()) AnalyticsTakeawayPayNumberStatus.FILLED else AnalyticsTakeawayPayNumberStatus.NOT_FILLED
    } else {
        AnalyticsTakeawayPayNumberStatus.NOT_APPLICABLE
    }
}
