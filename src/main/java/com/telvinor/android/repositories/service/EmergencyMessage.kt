package com.telvinor.android.repositories.service

import com.telvinor.android.repositories.config.country.LocalizedTranslations

/**
 * Every field starts as null or false until convertEmergencyMessage fills it.
 */
class EmergencyMessage {
    var isEmergencyExit: Boolean = false
    var downloadLink: String? = null
    var titles: LocalizedTranslations? = null
    var messages: LocalizedTranslations? = null
    var buttons: LocalizedTranslations? = null

    // the stored value is ignored; extras are present when any translation is set
    var hasEmergencyExtras: Boolean = false
        get() = titles != null || messages != null || buttons != null
}
