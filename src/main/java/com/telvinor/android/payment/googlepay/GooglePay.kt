/*
 * Builds the JSON objects sent to the Google Pay API at version 2.0. getBaseRequest supplies the
 * version fields, and getBaseCardPaymentMethod supplies the accepted card networks and auth
 * methods. getIsReadyToPayRequest combines just those two. getPaymentDataRequest also attaches
 * adyen gateway tokenization for a merchant account picked from an internal country code, plus
 * transaction and merchant info. Every helper builds a fresh JSONObject per call, so a result can
 * be extended in place without touching other requests.
 */
package com.telvinor.android.payment.googlepay

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GooglePay {
    /**
     * Each id is the value placed in gatewayMerchantId; PIZZA_BE is returned for two different
     * country codes.
     */
    enum class GoogleMerchantAccount(val id: String) {
        PYSZNE_PL("Pysznepl"),
        PIZZA_BE("PizzaBE"),
        LIEFERSERVICE_AT("LieferserviceAT"),
        PIZZA_PT("PizzaPT"),
        LIEFERSERVICE_CH("LieferserviceCH"),
        LIEFERSERVICE_DE("LieferserviceDE"),
        THUISBEZORGD("Thuisbezorgd"),
        JUST_EAT_FR("TakeAwayFR")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getBaseRequest(): JSONObject {
        return JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getTokenizationSpecification(merchantId: String): JSONObject {
        // Directs the payment token to the adyen gateway under the given merchant account id.
        return JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put("parameters", JSONObject()
                .put("gateway", "adyen")
                .put("gatewayMerchantId", merchantId))
    }

    @JvmStatic
    fun getIsReadyToPayRequest(): JSONObject {
        // Unlike the payment data request, this card method carries no tokenizationSpecification
        // and no country-specific merchant account.
        return getBaseRequest()
                .put("allowedPaymentMethods", JSONArray().put(getBaseCardPaymentMethod()))
    }

    // Maps the internal country code to its merchant account; unknown codes fall back to the Polish account.
    @JvmStatic
    fun getMerchantAccountId(countryInternalCode: String) = when(countryInternalCode) {
        "1" -> GoogleMerchantAccount.THUISBEZORGD.id
        "2" -> GoogleMerchantAccount.LIEFERSERVICE_DE.id
        "3" -> GoogleMerchantAccount.PIZZA_BE.id
        "5" -> GoogleMerchantAccount.LIEFERSERVICE_AT.id
        "6" -> GoogleMerchantAccount.LIEFERSERVICE_CH.id
        "8" -> GoogleMerchantAccount.JUST_EAT_FR.id
        "10" -> GoogleMerchantAccount.PIZZA_BE.id
        "180" -> GoogleMerchantAccount.PYSZNE_PL.id
        "181" -> GoogleMerchantAccount.PIZZA_PT.id
        else -> GoogleMerchantAccount.PYSZNE_PL.id
    }

    @JvmStatic
    private fun getAllowedCardNetworks(): JSONArray {
        return JSONArray()
            .put("DISCOVER")
            .put("JCB")
            .put("MASTERCARD")
            .put("VISA")
    }

    @JvmStatic
    fun getAllowedCardAuthMethods(): JSONArray {
        return JSONArray()
            .put("PAN_ONLY")
            .put("CRYPTOGRAM_3DS")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getBaseCardPaymentMethod(): JSONObject {
        // Returns a new object on each call, so getCardPaymentMethod can add tokenization to it
        // without altering the ready-to-pay request.
        return JSONObject()
            .put("type", "CARD")
            .put("parameters", JSONObject()
                .put("allowedAuthMethods", getAllowedCardAuthMethods())
                .put("allowedCardNetworks", getAllowedCardNetworks()))
    }

    @Throws(JSONException::class)
    private fun getCardPaymentMethod(countryInternalCode: String): JSONObject {
        // Worked example: code "10" yields gatewayMerchantId "PizzaBE", and an unmapped code such
        // as "99" falls back to "Pysznepl".
        return getBaseCardPaymentMethod()
                .put("tokenizationSpecification", getTokenizationSpecification(getMerchantAccountId(countryInternalCode)))
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getTransactionInfo(totalPrice: String, currencyCode: String): JSONObject {
        // The price string is passed through unchanged, and its status is always marked ESTIMATED.
        return JSONObject()
                .put("totalPrice", totalPrice)
                .put("totalPriceStatus", "ESTIMATED")
                .put("currencyCode", currencyCode)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getMerchantInfo(merchantName: String): JSONObject {
        return JSONObject().put("merchantName", merchantName)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun getPaymentDataRequest(
        countryInternalCode: String,
        totalPrice: String,
        currencyCode: String,
        merchantName: String
    ) = try {
        // apply returns the base request itself, now holding all three added fields.
        getBaseRequest().apply {
            put("allowedPaymentMethods", JSONArray().put(getCardPaymentMethod(countryInternalCode)))
            put("transactionInfo", getTransactionInfo(totalPrice, currencyCode))
            put("merchantInfo", getMerchantInfo(merchantName))
        }
    } catch (e: JSONException) {
        // A JSONException while building yields an empty JSONObject instead of a partially filled
        // request.
        JSONObject()
    }
}
