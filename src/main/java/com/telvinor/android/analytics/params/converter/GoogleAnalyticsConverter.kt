/*
 * Turns one AnalyticsParams object into a GoogleAnalyticsParams by copying each field that passes
 * AnalyticsParams.isInitialized into a string-keyed map, using the key names in the companion
 * object. Besides the fields it shares with the Firebase converter, it reads userId, siteCode,
 * countryCode and UID. Shared fields often get different key names here, such as
 * "transactionTotal" where the Firebase converter uses "value". User id and zip code get a "-"
 * fallback, and paymentMethod and onlinePaymentStatus are sent through their value property. Each
 * call builds a new map, and the class holds no state.
 */
package com.telvinor.android.analytics.params.converter

import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.google.GoogleAnalyticsParams

class GoogleAnalyticsConverter : AnalyticsConverter<AnalyticsParams, GoogleAnalyticsParams> {

    /**
     * USER_ID is "uid" and UID is "UID". HashMap keys are case-sensitive, so these are two
     * distinct keys and userId and UID can both appear in one result. APP_VERSION uses the same
     * "releaseVersion" key as the Firebase converter. TRANSACTION_OID and TRANSACTION_CID are
     * upper-case strings, unlike the camelCase keys around them.
     */
    companion object {
        const val USER_ID = "uid"
        const val APP_VERSION = "releaseVersion"
        const val SCREEN_NAME = "screenName"
        const val SITE_CODE = "sitecode"
        const val ZIP_CODE = "searchLocation"
        const val COUNTRY_CODE = "countrycode"
        const val TRANSACTION_ID = "transactionId"
        const val TRANSACTION_TOTAL = "transactionTotal"
        const val TRANSACTION_AFFILIATION = "transactionAffiliation"
        const val TRANSACTION_TAX = "transactionTax"
        const val TRANSACTION_SHIPPING = "transactionShipping"
        const val TRANSACTION_CURRENCY = "transactionCurrency"
        const val TRANSACTION_OID = "TRANSACTION_UNIQUE_ID"
        const val TRANSACTION_CID = "ENCRYPTED_MAIL_ID"
        const val UID = "UID"
        const val DELIVERY_TYPE = "deliveryType"
        const val IS_REORDER = "isReorder"
        const val PRODUCT_ID = "productId"
        const val PRODUCT_COUNT = "productCount"
        const val QUANTITY = "quantity"
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val ITEM_CATEGORY = "item_category"
        const val PRICE = "price"
        const val KEYWORD = "keyword"
        const val SEARCH_VIEW_TYPE = "searchViewType"
        const val AUTH_METHOD = "authMethod"
        const val OPEN_METHOD = "openMethod"
        const val REFERRAL_SCREEN = "referralScreen"
        const val PAYMENT_METHOD = "paymentMethod"
        const val PAYMENT_STATUS = "paymentStatus"
        const val VOUCHER_ERROR = "voucherError"
    }

    /**
     * Follows the same pattern as the Firebase converter: one isInitialized check per field and
     * one map entry per passing field. Every key here is written by a single check, so the order
     * of the checks does not change the result.
     */
    override fun convert(params: AnalyticsParams): GoogleAnalyticsParams {

        val analyticsParameters = HashMap<String, Any?>()

        // Null is handled like an empty user id: takeIf yields null for both, and the elvis
        // supplies "-".
        if (AnalyticsParams.isInitialized(params.userId)) {
            // an empty user id is reported as "-"
            analyticsParameters[USER_ID] = params.userId.takeIf { !it.isNullOrEmpty() } ?: "-"
        }

        if (AnalyticsParams.isInitialized(params.appVersion)) {
            analyticsParameters[APP_VERSION] = params.appVersion
        }

        if (AnalyticsParams.isInitialized(params.screenName)) {
            analyticsParameters[SCREEN_NAME] = params.screenName
        }

        if (AnalyticsParams.isInitialized(params.siteCode)) {
            analyticsParameters[SITE_CODE] = params.siteCode
        }

        // The zip code uses the same fallback as the user id. A null or empty zip code is sent as
        // "-" under "searchLocation", while "1012" is sent unchanged.
        if (AnalyticsParams.isInitialized(params.zipCode)) {
            analyticsParameters[ZIP_CODE] = params.zipCode.takeIf { !it.isNullOrEmpty() } ?: "-"
        }

        if (AnalyticsParams.isInitialized(params.countryCode)) {
            analyticsParameters[COUNTRY_CODE] = params.countryCode
        }

        if (AnalyticsParams.isInitialized(params.transactionId)) {
            analyticsParameters[TRANSACTION_ID] = params.transactionId
        }

        if (AnalyticsParams.isInitialized(params.transactionTotal)) {
            analyticsParameters[TRANSACTION_TOTAL] = params.transactionTotal
        }

        if (AnalyticsParams.isInitialized(params.transactionAffiliation)) {
            analyticsParameters[TRANSACTION_AFFILIATION] = params.transactionAffiliation
        }

        if (AnalyticsParams.isInitialized(params.transactionTax)) {
            analyticsParameters[TRANSACTION_TAX] = params.transactionTax
        }

        if (AnalyticsParams.isInitialized(params.transactionShipping)) {
            analyticsParameters[TRANSACTION_SHIPPING] = params.transactionShipping
        }

        if (AnalyticsParams.isInitialized(params.transactionCurrency)) {
            analyticsParameters[TRANSACTION_CURRENCY] = params.transactionCurrency
        }

        if (AnalyticsParams.isInitialized(params.transactionOID)) {
            analyticsParameters[TRANSACTION_OID] = params.transactionOID
        }

        if (AnalyticsParams.isInitialized(params.transactionCID)) {
            analyticsParameters[TRANSACTION_CID] = params.transactionCID
        }

        // UID is copied separately from userId and has no "-" fallback, so whatever passes its
        // check is stored unchanged.
        if (AnalyticsParams.isInitialized(params.UID)) {
            analyticsParameters[UID] = params.UID
        }

        if (AnalyticsParams.isInitialized(params.deliveryType)) {
            analyticsParameters[DELIVERY_TYPE] = params.deliveryType
        }

        if (AnalyticsParams.isInitialized(params.isReorder)) {
            analyticsParameters[IS_REORDER] = params.isReorder
        }

        if (AnalyticsParams.isInitialized(params.productId)) {
            analyticsParameters[PRODUCT_ID] = params.productId
        }

        if (AnalyticsParams.isInitialized(params.productCount)) {
            analyticsParameters[PRODUCT_COUNT] = params.productCount
        }

        if (AnalyticsParams.isInitialized(params.quantity)) {
            analyticsParameters[QUANTITY] = params.quantity
        }

        if (AnalyticsParams.isInitialized(params.itemId)) {
            analyticsParameters[ITEM_ID] = params.itemId
        }

        if (AnalyticsParams.isInitialized(params.itemName)) {
            analyticsParameters[ITEM_NAME] = params.itemName
        }

        if (AnalyticsParams.isInitialized(params.itemCategory)) {
            analyticsParameters[ITEM_CATEGORY] = params.itemCategory
        }

        if (AnalyticsParams.isInitialized(params.price)) {
            analyticsParameters[PRICE] = params.price
        }

        if (AnalyticsParams.isInitialized(params.keywordSearch)) {
            analyticsParameters[KEYWORD] = params.keywordSearch
        }

        if (AnalyticsParams.isInitialized(params.searchViewType)) {
            analyticsParameters[SEARCH_VIEW_TYPE] = params.searchViewType
        }

        if (AnalyticsParams.isInitialized(params.authMethod)) {
            analyticsParameters[AUTH_METHOD] = params.authMethod
        }

        if (AnalyticsParams.isInitialized(params.openMethod)) {
            analyticsParameters[OPEN_METHOD] = params.openMethod
        }

        if (AnalyticsParams.isInitialized(params.referralScreen)) {
            analyticsParameters[REFERRAL_SCREEN] = params.referralScreen
        }

        if (AnalyticsParams.isInitialized(params.voucherError)) {
            analyticsParameters[VOUCHER_ERROR] = params.voucherError
        }

        // Both payment fields are stored through their value property rather than as the objects
        // themselves. Here PAYMENT_STATUS comes only from onlinePaymentStatus.
        if (AnalyticsParams.isInitialized(params.paymentMethod)) {
            analyticsParameters[PAYMENT_METHOD] = params.paymentMethod.value
        }

        if (AnalyticsParams.isInitialized(params.onlinePaymentStatus)) {
            analyticsParameters[PAYMENT_STATUS] = params.onlinePaymentStatus.value
        }

        // The filled map becomes the GoogleAnalyticsParams result.
        return GoogleAnalyticsParams(analyticsParameters)

    }

}
