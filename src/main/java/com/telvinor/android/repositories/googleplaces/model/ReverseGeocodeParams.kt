package com.telvinor.android.repositories.googleplaces.model

import com.telvinor.android.repositories.service.IRequestParameters

data class ReverseGeocodeParams(
        /**
         * Your application's API key. This key identifies your application for purposes of quota and usage monitoring.
         */
        val key: String,
        /**
         * Latitude value.
         */
        val latitude: Double,
        /**
         * Longitude value.
         */
        val longitude: Double,
        /**
         * The language code, indicating in which language the results should be returned, if possible.
         */
        val languageCode: String,
        /**
         * Restricts the results to the address/country combination corresponding to this ISO 3166-1 code.
         */
        val countryInternalCode: String
) : IRequestParameters {
    /**
     * Only delegates to the interface's default implementation and adds nothing of its own.
     */
    override fun getParameters(): String {
        return super.getParameters()
    }
}
