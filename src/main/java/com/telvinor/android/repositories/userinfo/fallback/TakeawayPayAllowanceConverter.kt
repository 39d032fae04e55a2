/*
 * Turns each legacy takeaway pay allowance into a TakeawayPayAllowance, keeping id and amount and
 * giving every entry the same companyName.
 */
package com.telvinor.android.repositories.userinfo.fallback

import com.telvinor.android.repositories.addresses.fallback.UserInfoLegacy
import com.telvinor.android.repositories.addresses.model.TakeawayPayAllowance

object TakeawayPayAllowanceConverter {
  fun convert(legacy: List<UserInfoLegacy.TakeawayPayAllowanceLegacy>, companyName: String) =
      legacy.map { TakeawayPayAllowance(it.id, it.amount, companyName) }
}
