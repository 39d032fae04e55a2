package com.telvinor.android.repositories.service

/**
 * This class will provide the basic methods and implementation for a
 * query parameter that must be sent to the apis
 */
abstract class AbstractRequestParameters: IRequestParameters {

    var lastModifiedDate: String? = null

    /**
     * Only calls the interface's default, so subclasses get that result unless they override it.
     */
    override fun getParameters(): String {
        // Delegates to the interface implementation
        return super.getParameters()
    }
}
