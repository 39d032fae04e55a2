package com.telvinor.android.repositories.config

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language

/**
 * The country and language data class
 *
 * @property language of the current country
 * @property country that we want to show in the app
 *
 */
data class Config(
    val language: Language,
    val country: Country
)
