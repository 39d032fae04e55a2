/*
 * Bundles the user's email and token, which may be null, with the country and language into the
 * parameters for a loyalty-points request.
 */
package com.telvinor.android.repositories.loyaltypoints.model

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.service.IRequestParameters

data class LoyaltyPointsRequestParameters(
  val email: String?,
  val token: String?,
  val country: Country,
  val language: Language
) : IRequestParameters
