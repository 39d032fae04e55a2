package com.telvinor.android.analytics.params.converter

import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.google.FirebaseAnalyticsParams

class FirebaseAnalyticsConverter : AnalyticsConverter<AnalyticsParams, FirebaseAnalyticsParams> {

    /**
     * These constants are the output keys, and the receiving side sees each constant's string
     * value, not its name. Several keys do not match the field they carry: TRANSACTION_TOTAL is
     * "value", TRANSACTION_UNIQUE_ID carries transactionOID, ENCRYPTED_MAIL_ID carries
     * transactionCID, and TAKEAWAYPAY_NUMBER_STATUS carries referenceNumber.
     */
    companion object {
        const val SCREEN_NAME = "screen_name"
        const val RELEASE_VERSION = "releaseVersion"
        const val SEARCH_ZIP_CODE = "searchZipCode"
        const val TRANSACTION_ID = "transaction_id"
        const val TRANSACTION_TOTAL = "value"
        const val TRANSACTION_AFFILIATION = "transactionAffiliation"
        const val TRANSACTION_TAX = "tax"
        const val TRANSACTION_SHIPPING = "shipping"
        const val TRANSACTION_CURRENCY = "currency"
        const val TRANSACTION_UNIQUE_ID = "uniqueTransactionID"
        const val ENCRYPTED_MAIL_ID = "encryptedMailID"
        const val DELIVERY_TYPE = "deliveryType"
        const val PRICE = "price"
        const val IS_REORDER = "isReorder"
        const val PRODUCT_ID = "productId"
        const val PRODUCT_COUNT = "productCount"
        const val QUANTITY = "quantity"
        const val OPEN_METHOD = "openMethod"
        const val AUTH_METHOD = "authMethod"
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val ITEM_CATEGORY = "item_category"
        const val KEYWORD = "keyword"
        const val PAYMENT_METHOD = "paymentMethod"
        const val VOUCHER_TYPE = "voucherType"
        const val ALLOWANCE_AMOUNT = "allowance"
        const val VOUCHER_AMOUNT = "voucherAmount"
        const val RESTAURANT_NAME = "restaurantName"
        const val RESTAURANT_ID = "restaurantID"
        const val TIPPING_PERCENTAGE = "percentage"
        const val TIPPING_AMOUNT = "amount"
        const val PAYMENT_STATUS = "paymentStatus"
        const val LINK_TYPE = "linkType"
        const val SEARCH_VIEW_TYPE = "searchViewType"
        const val REFERRAL_SCREEN = "referralScreen"
        const val STATUS = "status"
        const val TAKEAWAYPAY_NUMBER_STATUS = "referenceNumber"
        const val VOUCHER_ERROR = "voucherError"
        const val ENABLED = "enabled"
        const val NUMBER_OF_RESTAURANT = "numberOfRestaurant"
    }

    /**
     * Builds a new map on every call and fills it one field at a time. A field that fails its
     * isInitialized check leaves no key at all, so an AnalyticsParams where no field passes gives
     * an empty map.
     */
    override fun convert(params: AnalyticsParams): FirebaseAnalyticsParams {

        // A HashMap keeps no insertion order, so the order of the checks below does not decide the
        // order of the entries. The order matters only where two checks write the same key. The
        // nullable value type lets entries hold null.
        val analyticsParameters = HashMap<String, Any?>()

        if (AnalyticsParams.isInitialized(params.appVersion)) {
            analyticsParameters[RELEASE_VERSION] = params.appVersion
        }
        if (AnalyticsParams.isInitialized(params.screenName)) {
            analyticsParameters[SCREEN_NAME] = params.screenName
        }
        // Null is treated the same way as an empty zip code: takeIf yields null for both null and
        // "", and the elvis supplies "-". A zip code such as "1012" passes through unchanged.
        if (AnalyticsParams.isInitialized(params.zipCode)) {
            // an empty zip code is reported as "-"
            analyticsParameters[SEARCH_ZIP_CODE] = params.zipCode.takeIf { !it.isNullOrEmpty() } ?: "-"
        }
        if (AnalyticsParams.isInitialized(params.transactionId)) {
            analyticsParameters[TRANSACTION_ID] = params.transactionId
        }
        if (AnalyticsParams.isInitialized(params.transactionTotal)) {
            analyticsParameters[TRANSACTION_TOTAL] = params.transactionTotal?.toDouble()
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
            analyticsParameters[TRANSACTION_UNIQUE_ID] = params.transactionOID
        }

        if (AnalyticsParams.isInitialized(params.transactionCID)) {
            analyticsParameters[ENCRYPTED_MAIL_ID] = params.transactionCID
        }

        if (AnalyticsParams.isInitialized(params.deliveryType)) {
            analyticsParameters[DELIVERY_TYPE] = params.deliveryType
        }

        if (AnalyticsParams.isInitialized(params.price)) {
            analyticsParameters[PRICE] = params.price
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

        if (AnalyticsParams.isInitialized(params.openMethod)) {
            analyticsParameters[OPEN_METHOD] = params.openMethod
        }

        if (AnalyticsParams.isInitialized(params.authMethod)) {
            analyticsParameters[AUTH_METHOD] = params.authMethod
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

        if (AnalyticsParams.isInitialized(params.keywordSearch)) {
            analyticsParameters[KEYWORD] = params.keywordSearch
        }

        if (AnalyticsParams.isInitialized(params.searchViewType)) {
            analyticsParameters[SEARCH_VIEW_TYPE] = params.searchViewType
        }

        // Only the value property of paymentMethod is stored, not the object itself. The same
        // applies to voucherType, tippingPaymentStatus, errorStatus, referenceNumber and
        // onlinePaymentStatus below.
        if (AnalyticsParams.isInitialized(params.paymentMethod)) {
            analyticsParameters[PAYMENT_METHOD] = params.paymentMethod.value
        }

        if (AnalyticsParams.isInitialized(params.allowanceAmount)) {
            analyticsParameters[ALLOWANCE_AMOUNT] = params.allowanceAmount
        }

        if (AnalyticsParams.isInitialized(params.voucherAmount)) {
            analyticsParameters[VOUCHER_AMOUNT] = params.voucherAmount
        }

        if (AnalyticsParams.isInitialized(params.voucherType)) {
            analyticsParameters[VOUCHER_TYPE] = params.voucherType.value
        }

        if (AnalyticsParams.isInitialized(params.restaurantName)) {
            analyticsParameters[RESTAURANT_NAME] = params.restaurantName
        }

        if (AnalyticsParams.isInitialized(params.restaurantId)) {
            analyticsParameters[RESTAURANT_ID] = params.restaurantId
        }

        if (AnalyticsParams.isInitialized(params.tippingPercentage)) {
            analyticsParameters[TIPPING_PERCENTAGE] = params.tippingPercentage
        }

        if (AnalyticsParams.isInitialized(params.tippingAmount)) {
            analyticsParameters[TIPPING_AMOUNT] = params.tippingAmount
        }

        // This writes the PAYMENT_STATUS key, which onlinePaymentStatus also writes further down.
        // If both pass their checks, the later write replaces this one, so only the online payment
        // status is reported.
        if (AnalyticsParams.isInitialized(params.tippingPaymentStatus)) {
            analyticsParameters[PAYMENT_STATUS] = params.tippingPaymentStatus.value
        }

        if (AnalyticsParams.isInitialized(params.linkType)) {
            analyticsParameters[LINK_TYPE] = params.linkType
        }

        if (AnalyticsParams.isInitialized(params.referralScreen)) {
            analyticsParameters[REFERRAL_SCREEN] = params.referralScreen
        }

        if (AnalyticsParams.isInitialized(params.errorStatus)) {
            analyticsParameters[STATUS] = params.errorStatus.value
        }

        // The reference number goes out under the key "referenceNumber", held in
        // TAKEAWAYPAY_NUMBER_STATUS.
        if (AnalyticsParams.isInitialized(params.referenceNumber)) {
            analyticsParameters[TAKEAWAYPAY_NUMBER_STATUS] = params.referenceNumber.value
        }

        if (AnalyticsParams.isInitialized(params.voucherError)) {
            analyticsParameters[VOUCHER_ERROR] = params.voucherError
        }

        // This block runs after the tipping status block, so its value wins on the shared
        // PAYMENT_STATUS key. Moving it above that block would reverse which status is reported.
        if (AnalyticsParams.isInitialized(params.onlinePaymentStatus)) {
            analyticsParameters[PAYMENT_STATUS] = params.onlinePaymentStatus.value
        }

        if (AnalyticsParams.isInitialized(params.enabled)) {
            analyticsParameters[ENABLED] = params.enabled
        }

        if (AnalyticsParams.isInitialized(params.numberOfRestaurant)) {
            analyticsParameters[NUMBER_OF_RESTAURANT] = params.numberOfRestaurant
        }

        // The filled map becomes the FirebaseAnalyticsParams result; it is a local, so the
        // converter keeps no reference to it after returning.
        return FirebaseAnalyticsParams(analyticsParameters)
    }

}
