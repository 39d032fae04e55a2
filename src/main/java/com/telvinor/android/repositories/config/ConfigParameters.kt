package com.telvinor.android.repositories.config

import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.service.FastlyRequestParameters

/**
 * Request parameters for the countries list request
 *
 * @property language - string used to display country names
 */
data class ConfigParameters(
    val language: Language = Language.EN
) : FastlyRequestParameters()
