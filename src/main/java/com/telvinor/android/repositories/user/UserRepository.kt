/*
 * Defines how to read the single current user and change it field by field. Each update replaces
 * the stored user. The factory returns the preferences-backed implementation.
 */
package com.telvinor.android.repositories.user

import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.userinfo.models.UserAddress

interface UserRepository {
    var password: String?
    val user: User

    /**
     * Replaces the current user with the given one and persists it.
     */
    fun update(user: User)

    fun updateName(firstName: String?, lastName: String?)
    fun updateAddresses(adresses: List<UserAddress>?)
    fun updateSocialLogin(userName: String?, email: String?)
    fun updateEmail(email: String?)
    fun clearOldOrdersMaxCount()
    fun removeUser()

    companion object {
        // Each call builds a new instance, which reads the saved user from preferences while it is
        // being constructed.
        fun create(dispatchers: CoroutineContextProvider): UserRepository {
            return UserRepositoryImpl(dispatchers)
        }
    }
}
