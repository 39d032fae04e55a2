/*
 * Holds the inputs for one personal information request: the email, the login state, an optional
 * subscription choice that is left out when null, and the country and language codes to send.
 */
package com.telvinor.android.repositories.personalinformation.datasources

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.service.IRequestParameters

data class PersonalInformationParameters(val email: String, val loggedIn: Boolean,
                                         val subscribe: Boolean?, val country: Country,
                                         val language: Language) : IRequestParameters
