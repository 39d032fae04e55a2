/*
 * Adds the owner's name and an address id to Address, and makes it Serializable.
 */
package com.telvinor.android.repositories.addresses.model

import java.io.Serializable

@Deprecated("Use userinfo/UserAddress")
class UserAddress : Address(), Serializable {
    var firstName: String = ""
    var lastName: String = ""
    var addressId: String = ""
}
