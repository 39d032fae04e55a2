/*
 * Contract for a legal-information screen model: a caller-managed initialized flag, two calls that
 * start loading, and three observable outputs for legal URLs, request errors and emergency
 * messages.
 */
package com.telvinor.android.core.legal

import androidx.lifecycle.MutableLiveData
import com.telvinor.android.repositories.config.LegalUrls
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.util.SingleLiveEvent

interface ILegalViewModel {
    fun setInitialized(initialized: Boolean)
    fun getInitialized(): Boolean
    fun init()
    fun loadLegalInfo()
    val legalUrls: MutableLiveData<LegalUrls>
    val requestError: SingleLiveEvent<RequestError>
    val emergencyMessage: SingleLiveEvent<EmergencyMessage>
}
