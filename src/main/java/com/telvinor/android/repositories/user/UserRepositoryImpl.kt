/*
 * Keeps the current user in memory and mirrors some of its fields into the user-info preferences.
 * Construction loads the saved fields. Every update sets a new copy under the instance lock and
 * then starts an IO coroutine. That coroutine takes the same lock and writes whatever user is
 * current at that moment.
 */
package com.telvinor.android.repositories.user

import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.sharedprefs.Prefs
import com.telvinor.android.repositories.userinfo.models.UserAddress
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserRepositoryImpl(val dispatchers: CoroutineContextProvider) : UserRepository, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = dispatchers.IO

    // will be initialized before any other access
    @Volatile
    private var currentUser = User()

    @Synchronized
    private fun setUser(user: User) {
        this.currentUser = user
    }

    @get:Synchronized
    override val user: User
        get() = currentUser

    /**
     * Setting the password goes through update, so it also starts a write, even though the
     * password is not one of the stored fields.
     */
    override var password: String?
        get() = user.password
        set(password) = update(user.copy(password = password))

    init {
        loadUser()
    }

    override fun update(user: User) {
        setUser(user)
        persistUser()
    }

    override fun updateName(firstName: String?, lastName: String?) = update(user.copy(
            firstName = firstName,
            lastName = lastName))

    override fun updateAddresses(adresses: List<UserAddress>?) = update(user.copy(addresses = adresses))

    override fun updateSocialLogin(userName: String?, email: String?) = update(user.copy(
            email = email,
            userName = userName))

    override fun updateEmail(email: String?) = update(user.copy(email = email))

    /**
     * The zeroed count lives only in memory, because persistUser doesn't store it.
     */
    override fun clearOldOrdersMaxCount() = update(user.copy(oldOrdersMaxCount = 0))

    /**
     * Keeps only the email. Id, token, names, password and every other field go back to User's
     * defaults.
     */
    override fun removeUser() = update(User(email = user.email))

    private fun loadUser() {
        // Starts from the default user, so any field not read here, such as password, addresses or
        // the order count, keeps its default.
        val loadedUser = user.copy(
                id = Prefs.UserInfo.id.getOrNull(),
                firstName = Prefs.UserInfo.firstName.getOrNull(),
                lastName = Prefs.UserInfo.lastName.getOrNull(),
                email = Prefs.UserInfo.email.getOrNull(),
                userName = Prefs.UserInfo.username.getOrNull(),
                token = Prefs.UserInfo.token.getOrNull(),
                socialToken = Prefs.UserInfo.socialToken.getOrNull(),
                socialType = UserSocialType.find(Prefs.UserInfo.socialType.get())
        )
        setUser(loadedUser)
    }

    private fun persistUser(): Job = launch {
        // Writes run one at a time and store the newest user in memory, so the last write holds it.
        synchronized(this@UserRepositoryImpl) {
            val latest = currentUser
            val transaction = Prefs.UserInfo.prefs.edit()
            Prefs.UserInfo.id.set(latest.id, transaction)
            Prefs.UserInfo.firstName.set(latest.firstName, transaction)
            Prefs.UserInfo.lastName.set(latest.lastName, transaction)
            Prefs.UserInfo.email.set(latest.email, transaction)
            Prefs.UserInfo.username.set(latest.userName, transaction)
            Prefs.UserInfo.token.set(latest.token, transaction)
            Prefs.UserInfo.socialToken.set(latest.socialToken, transaction)
            // The social type is stored by its id, so Google is saved as 5, and it is read back
            // through UserSocialType.find.
            Prefs.UserInfo.socialType.set(latest.socialType.id, transaction)
            transaction.apply()
        }
    }

}
