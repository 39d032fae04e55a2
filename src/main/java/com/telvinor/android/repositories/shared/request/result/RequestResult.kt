/*
 * Simple XML base for responses, binding an optional emergency message from the "ns" element while
 * ignoring unknown elements.
 */
package com.telvinor.android.repositories.shared.request.result

import com.telvinor.android.repositories.shared.request.error.EmergencyMessageLegacy
import com.telvinor.android.repositories.shared.request.error.RequestErrorLegacy
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
open class RequestResult {

    @field:Element(name = "ns", required = false)
    var emergencyMessage: EmergencyMessageLegacy? = null

    var requestError: RequestErrorLegacy? = null

    /**
     * True if either the message or the error is set.
     */
    fun hasErrors(): Boolean = emergencyMessage != null || requestError != null
}
