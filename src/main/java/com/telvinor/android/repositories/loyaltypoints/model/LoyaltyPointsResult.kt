/*
 * Maps an XML response whose root is "ok" into a loyalty-points result, keeping the raw flags as
 * nullable integers.
 */
package com.telvinor.android.repositories.loyaltypoints.model

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "ok", strict = false)
class LoyaltyPointsResult : RequestResult() {

  @field:Element(name = "unavailable", required = false)
  var _unavailable: Int? = null
  /**
   * Each flag is false when its element is missing, because null equals neither 0 nor 1.
   */
  val available get() = _unavailable == 0

  @field:Element(name = "ext", required = false)
  var _external: Int? = null
  val openExternally get() = _external == 1

  @field:Element(name = "pts", required = false)
  var points: Int? = null

  @field:Element(name = "url", required = false)
  var url: String? = null
}
