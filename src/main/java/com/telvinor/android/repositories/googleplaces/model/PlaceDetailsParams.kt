package com.telvinor.android.repositories.googleplaces.model

import com.telvinor.android.repositories.service.IRequestParameters

/**
 * A data class, so two requests with the same reference, key, language and session token compare
 * equal.
 */
data class PlaceDetailsParams(
        /**
         * A unique identifier for a place, that you can retrieve from a previous Place Search Results response.
         */
        val reference: String,
        /**
         * Your application's API key. This key identifies your application for purposes of quota and usage monitoring.
         */
        val key: String,
        /**
         * The language code, indicating in which language the results should be returned, if possible.
         */
        val languageCode: String,
        /**
         * A random string which identifies an autocomplete session for billing purposes.
         */
        @Suppress("PropertyName")
        val sessionToken: String
) : IRequestParameters {
    /**
     * Only delegates to the interface's default implementation and adds nothing of its own.
     */
    override fun getParameters(): String {
        return super.getParameters()
    }
}
