/*
 * Moves the account flow on once an account exists, first sending a newsletter request for the
 * email when the user asked for one. Both paths end by posting the email to proceed.
 */
package com.telvinor.android.core.createaccount

import androidx.lifecycle.LiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationDataSource
import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationParameters
import com.telvinor.android.util.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

class CreateAccountViewModel @Inject constructor(
    configRepository: ConfigRepository,
    dispatchers: CoroutineContextProvider,
    val personalInformationDataSource: PersonalInformationDataSource
) : BaseViewModel(configRepository, dispatchers) {

    val proceed: LiveData<String> = SingleLiveEvent()

    fun onCreateAccountSuccess(email: String, withNewsletter: Boolean) {
        if (withNewsletter) {
            // proceed is posted only after the request call returns, and the returned value is
            // never inspected. The flow therefore continues whether or not the subscription
            // succeeded.
            launch {
                personalInformationDataSource.request(
                    PersonalInformationParameters(
                        email,
                        false,
                        true,
                        country,
                        language
                    )
                )
                proceed.mutable().postValue(email)
            }
        } else {
            proceed.mutable().postValue(email)
        }
    }
}
