/*
 * Builds the JSON request objects for Google Pay API 2.0 from small composable helpers.
 * getBaseRequest supplies the version fields. getBaseCardPaymentMethod combines the allowed auth
 * methods and card networks. getIsReadyToPayRequest wraps that card method, while
 * getPaymentDataRequest also adds a gateway tokenization specification, transaction info and
 * merchant name. The merchant id comes from a country code through getMerchantAccountId and
 * GoogleMerchantAccount. Each helper builds new JSONObject instances, so a caller can change one
 * result without touching later ones.
 */
package com.telvinor.android

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePayHelper {
    companion object {

        /**
         * Every request built here starts from this object, so a version change reaches both the
         * readiness and the payment data requests.
         */
        @JvmStatic
        fun getBaseRequest(): JSONObject {
            return JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
        }

        /**
         * The gateway is fixed, and merchantId is sent as gatewayMerchantId; getCardPaymentMethod
         * supplies it from getMerchantAccountId.
         */
        @JvmStatic
        fun getTokenizationSpecification(merchantId: String): JSONObject {
            return JSONObject().put("type", "PAYMENT_GATEWAY")
                                .put("parameters",
                                     JSONObject().put("gateway", "adyen")
                                                 .put("gatewayMerchantId", merchantId))
        }

        @JvmStatic
        fun getIsReadyToPayRequest(): JSONObject {
            // Only the base card method is sent, with no tokenization or merchant data, so this
            // request does not depend on a country code.
            return getBaseRequest().put("allowedPaymentMethods",
                                        JSONArray().put(getBaseCardPaymentMethod()))
        }

        @JvmStatic
        fun getMerchantAccountId(countryInternalCode: String): String {
            // "3" and "10" both give PIZZA_BE, and any unlisted code falls back to PYSZNE_PL, so a
            // value is always returned. For example, "181" gives "PizzaPT" and "4" gives
            // "Pysznepl".
            return when (countryInternalCode) {
                "1" -> GoogleMerchantAccount.THUISBEZORGD.id
                "2" -> GoogleMerchantAccount.LIEFERSERVICE_DE.id
                "3" -> GoogleMerchantAccount.PIZZA_BE.id
                "5" -> GoogleMerchantAccount.LIEFERSERVICE_AT.id
                "6" -> GoogleMerchantAccount.LIEFERSERVICE_CH.id
                "10" -> GoogleMerchantAccount.PIZZA_BE.id
                "180" -> GoogleMerchantAccount.PYSZNE_PL.id
                "181" -> GoogleMerchantAccount.PIZZA_PT.id
                else -> GoogleMerchantAccount.PYSZNE_PL.id
            }
        }

        @JvmStatic
        private fun getAllowedCardNetworks(): JSONArray {
            // This method is private and is reached only through getBaseCardPaymentMethod.
            return JSONArray().put("DISCOVER")
                              .put("JCB")
                              .put("MASTERCARD")
                              .put("VISA")
        }

        @JvmStatic
        fun getAllowedCardAuthMethods(): JSONArray {
            return JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS")
        }

        @JvmStatic
        fun getBaseCardPaymentMethod(): JSONObject {
            // A new object is made on each call, so getCardPaymentMethod can add
            // tokenizationSpecification to it without changing the method used by
            // getIsReadyToPayRequest.
            return JSONObject().put("type", "CARD").put("parameters", JSONObject()
                .put("allowedAuthMethods", getAllowedCardAuthMethods())
                .put("allowedCardNetworks", getAllowedCardNetworks()))
        }

        private fun getCardPaymentMethod(countryInternalCode: String): JSONObject {
            // For "181", the result's tokenizationSpecification.parameters.gatewayMerchantId is
            // "PizzaPT".
            return getBaseCardPaymentMethod().put("tokenizationSpecification",
                                                  getTokenizationSpecification(getMerchantAccountId(countryInternalCode)))
        }

        @JvmStatic
        fun getTransactionInfo(totalPrice: String, currencyCode: String): JSONObject {
            // totalPrice is passed through as the caller's string with no formatting here, and the
            // status is always ESTIMATED.
            return JSONObject().put("totalPrice", totalPrice)
                .put("totalPriceStatus", "ESTIMATED")
                .put("currencyCode", currencyCode)
        }

        @JvmStatic
        fun getMerchantInfo(merchantName: String): JSONObject {
            return JSONObject().put("merchantName", merchantName)
        }

        @JvmStatic
        fun getPaymentDataRequest(countryInternalCode: String,
                                  totalPrice: String,
                                  currencyCode: String,
                                  merchantName: String): JSONObject {

            // If any put throws JSONException, the caller gets an empty JSONObject instead of a
            // partly filled request.
            return try {
                // apply returns the base request itself with the three sections added, keeping
                // apiVersion and apiVersionMinor first.
                getBaseRequest().apply {
                    put("allowedPaymentMethods",
                        JSONArray().put(getCardPaymentMethod(countryInternalCode)))
                    put("transactionInfo", getTransactionInfo(totalPrice, currencyCode))
                    put("merchantInfo", getMerchantInfo(merchantName))
                }
            } catch (e: JSONException) {
                JSONObject()
            }
        }

        /**
         * Each id is the string sent as gatewayMerchantId for the country codes mapped to it.
         */
        enum class GoogleMerchantAccount(val id: String) {
            PYSZNE_PL("Pysznepl"),
            PIZZA_BE("PizzaBE"),
            LIEFERSERVICE_AT("LieferserviceAT"),
            PIZZA_PT("PizzaPT"),
            LIEFERSERVICE_CH("LieferserviceCH"),
            LIEFERSERVICE_DE("LieferserviceDE"),
            THUISBEZORGD("Thuisbezorgd")
        }
    }
}
