/*
 * Holds one address from a user login result in mutable fields: id, street and city default to
 * empty strings, and every other field defaults to null.
 */
package com.telvinor.android.requests.result

/**
 * As a data class, equality, hashCode, copy and toString cover all seventeen properties.
 */
data class XMLUserLoginRequestAddressResult(
  var addressId: String = "",
  var street: String = "",
  var city: String = "",
  var houseNumber: String? = null,
  var postcode: String? = null,
  var deliveryAreaId: String? = null,
  var deliveryAreaName: String? = null,
  var phoneNumber: String? = null,
  var companyName: String? = null,
  var entrance: String? = null,
  var stock: String? = null,
  var door: String? = null,
  var flatNumber: String? = null,
  var accessCode: String? = null,
  var floor: String? = null,
  var apartmentName: String? = null,
  var intercom: String? = null
)
