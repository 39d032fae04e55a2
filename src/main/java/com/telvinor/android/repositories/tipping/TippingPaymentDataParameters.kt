/*
 * Wraps the country code for the payment-methods request; lastModifiedDate comes from the parent.
 */
package com.telvinor.android.repositories.tipping

import com.telvinor.android.repositories.service.FastlyRequestParameters

data class TippingPaymentDataParameters constructor(val countryCode: String) :
    FastlyRequestParameters()
