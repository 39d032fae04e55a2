/*
 * Adds contact and building-access details to Area. Each detail is a non-null string that starts
 * empty.
 */
package com.telvinor.android.repositories.addresses.model

import com.telvinor.android.repositories.deliveryarea.Area

open class Address : Area() {
    var phoneNumber: String = ""
    var company: String = ""
    var flatNumber: String = ""
    var accessCode: String = ""
    var entrance: String = ""
    var door: String = ""
    var floor: String = ""
    var intercom: String = ""
    var apartmentName: String = ""
}
