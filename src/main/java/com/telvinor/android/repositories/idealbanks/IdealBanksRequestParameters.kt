/*
 * Holds the restaurant id sent as parameters for the bank list request.
 */
package com.telvinor.android.repositories.idealbanks

import com.telvinor.android.repositories.service.IRequestParameters

data class IdealBanksRequestParameters(
        val restaurantId: String
) : IRequestParameters
