/*
 * Groups a user's first and last name with the list of their addresses.
 */
package com.telvinor.android.repositories.userinfo.models

data class UserInfo(val firstName: String, val lastName: String, val addresses: List<UserAddress>)
