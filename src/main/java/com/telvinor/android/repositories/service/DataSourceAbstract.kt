/*
 * Gives data sources default conversions that copy legacy error and emergency-message models field
 * by field into RequestError and EmergencyMessage.
 */
package com.telvinor.android.repositories.service

import com.telvinor.android.repositories.shared.request.error.EmergencyMessageLegacy
import com.telvinor.android.repositories.shared.request.error.RequestErrorLegacy

interface DataSourceAbstract {
    fun convertRequestError(legacy: RequestErrorLegacy): RequestError {
        // A null legacy message becomes an empty string. The start and end messages stay null when
        // errorExtra is missing, which leaves hasExtraError false.
        val error = RequestError(legacy.errorCode, legacy.message ?: "")
        error.generator = legacy.generator
        error.version = legacy.version
        error.startMessage = legacy.errorExtra?.startMessage
        error.endMessage = legacy.errorExtra?.endMessage
        return error
    }

    fun convertEmergencyMessage(legacy: EmergencyMessageLegacy): EmergencyMessage {
        val emergencyMessage = EmergencyMessage().apply {
            isEmergencyExit = legacy.isEmergencyExit
            downloadLink = legacy.downloadLink
            // All three translations come from the same extras block, so when it is missing,
            // hasEmergencyExtras reports false.
            titles = legacy.extras?.titleLocalizedTranslation
            messages = legacy.extras?.messageLocalizedTranslation
            buttons = legacy.extras?.buttonLocalizedTranslation
        }
        return emergencyMessage
    }
}
