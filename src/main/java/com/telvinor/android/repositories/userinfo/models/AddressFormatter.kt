/*
 * Builds a one-line address string from optional parts, skipping null or empty pieces and adding a
 * separator only when something has already been appended.
 */
package com.telvinor.android.repositories.userinfo.models

class AddressFormatter {
  @JvmOverloads
  fun format(hasHouseNumberInFront: Boolean, street: String? = null, houseNumber: String? = null, city: String? = null): String {
    val stringBuilder = StringBuilder()

    // With true, houseNumber "5" and street "Main" give "5 Main"; with false and city "Town", the
    // same parts give "Main 5, Town".
    if (hasHouseNumberInFront) {
      if (!houseNumber.isNullOrEmpty()) {
        stringBuilder.append(houseNumber)
      }

      if (!street.isNullOrEmpty()) {
        if (stringBuilder.isNotEmpty()) {
          stringBuilder.append(" ")
        }

        stringBuilder.append(street)
      }
    }
    else {
      if (!street.isNullOrEmpty()) {
        stringBuilder.append(street)
      }

      if (!houseNumber.isNullOrEmpty()) {
        if (stringBuilder.isNotEmpty()) {
          stringBuilder.append(" ")
        }

        stringBuilder.append(houseNumber)
      }

      if (!city.isNullOrEmpty()) {
        if (stringBuilder.isNotEmpty()) {
          stringBuilder.append(", ")
        }

        stringBuilder.append(city)
      }
    }

    return stringBuilder.toString()
  }
}
