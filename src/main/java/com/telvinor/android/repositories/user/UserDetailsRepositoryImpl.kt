/*
 * Saves a map of user details to the user preferences in one batch, off the calling thread. Each
 * update call starts its own IO coroutine. Inside a trace, that coroutine opens one editor, has
 * each key's pref write its value into the editor, and then applies it.
 */
package com.telvinor.android.repositories.user

import com.telvinor.android.common.performance.FirebaseTrace
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.sharedprefs.Prefs
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserDetailsRepositoryImpl(private val dispatchers: CoroutineContextProvider) :
        UserDetailsRepository, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = dispatchers.IO

    init {
        launch {
            FirebaseTrace("user_details_repository_init").trace {
            }
        }
    }

    override fun update(details: Map<UserDetail, String>) {
        launch {
            FirebaseTrace("user_details_repository_update").trace {
                val transaction = Prefs.User.prefs.edit()
                // An empty map still opens and applies an editor, but it makes no changes.
                details.forEach { (key, value) ->
                    key.pref.set(value, transaction)
                }
                transaction.apply()
            }
        }
    }
}
