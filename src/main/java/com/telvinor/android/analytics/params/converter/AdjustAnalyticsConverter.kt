/*
 * Turns one AnalyticsParams into Adjust event and user parameter maps of strings. Each field is
 * written only when AnalyticsParams.isInitialized accepts it, and most fields go to both maps
 * under the same key. Missing values are usually replaced by "-" so that a key sent is never
 * blank.
 */
package com.telvinor.android.analytics.params.converter

import com.telvinor.android.analytics.AnalyticsParams
import com.telvinor.android.analytics.adjust.AdjustParams

class AdjustAnalyticsConverter : AnalyticsConverter<AnalyticsParams, AdjustParams> {

    /**
     * Fields that fail the isInitialized check are absent from both maps, not sent as "-". For
     * example, a city that is null but passes the check becomes "" through orEmpty and then "-".
     */
    override fun convert(params: AnalyticsParams): AdjustParams {
        val eventParams = HashMap<String, String>()
        val userParams = HashMap<String, String>()

        with(params) {
            if (AnalyticsParams.isInitialized(appVersion)) {
                eventParams.put(APP_VERSION, appVersion.orEmpty().ifEmpty { "-" })
                userParams.put(APP_VERSION, appVersion.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(deviceType)) {
                // Unlike its neighbours, this field has no "-" fallback, so a null device type is
                // sent as an empty string.
                eventParams.put(DEVICE_TYPE, deviceType.orEmpty())
                userParams.put(DEVICE_TYPE, deviceType.orEmpty())
            }

            if (AnalyticsParams.isInitialized(city)) {
                eventParams.put(CITY, city.orEmpty().ifEmpty { "-" })
                userParams.put(CITY, city.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(latitude)) {
                eventParams.put(LATITUDE, latitude.orEmpty().ifEmpty { "-" })
                userParams.put(LATITUDE, latitude.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(longitude)) {
                eventParams.put(LONGITUDE, longitude.orEmpty().ifEmpty { "-" })
                userParams.put(LONGITUDE, longitude.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(zipCode)) {
                eventParams.put(ZIP_CODE, zipCode.orEmpty().ifEmpty { "-" })
                userParams.put(ZIP_CODE, zipCode.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(transactionAffiliation)) {
                eventParams.put(TRANSACTION_AFFILIATION, transactionAffiliation.orEmpty().ifEmpty { "-" })
                userParams.put(TRANSACTION_AFFILIATION, transactionAffiliation.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(restaurantName)) {
                eventParams.put(RESTAURANT_NAME, restaurantName.orEmpty().ifEmpty { "-" })
                userParams.put(RESTAURANT_NAME, restaurantName.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(averageRestaurantRating)) {
                eventParams.put(AVG_RESTAURANT_RATING, averageRestaurantRating.orEmpty().ifEmpty { "-" })
                userParams.put(AVG_RESTAURANT_RATING, averageRestaurantRating.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(restaurantReviews)) {
                eventParams.put(RESTAURANT_REVIEWS, restaurantReviews.orEmpty().ifEmpty { "-" })
                userParams.put(RESTAURANT_REVIEWS, restaurantReviews.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(category)) {
                // ifBlank, not ifEmpty, so a category of only spaces such as "  " is also sent as
                // "-".
                eventParams.put(CATEGORY, category.orEmpty().ifBlank { "-" })
                userParams.put(CATEGORY, category.orEmpty().ifBlank { "-" })
            }

            if (AnalyticsParams.isInitialized(actionValue)) {
                // Sent only with the event, without a "-" fallback, and never in the user map.
                eventParams.put(ACTION_VALUE, actionValue.orEmpty())
            }

            if (AnalyticsParams.isInitialized(transactionTotal)) {
                // The value is stringified, so null becomes "null" and then "-", while 12.5 stays
                // "12.5".
                eventParams.put(TRANSACTION_TOTAL, transactionTotal.toString().replace("null", "-"))
                userParams.put(TRANSACTION_TOTAL, transactionTotal.toString().replace("null", "-"))
                // The same total is also sent a second time with the event under the "total" key,
                // but not in the user map.
                eventParams.put(TOTAL, transactionTotal.toString().replace("null", "-"))
            }

            if (AnalyticsParams.isInitialized(transactionId)) {
                // The order number is kept only in the user map.
                userParams.put(TRANSACTION_ID, transactionId.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(transactionShipping)) {
                // Shipping is kept only in the event map.
                eventParams.put(TRANSACTION_SHIPPING, transactionShipping.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(productCount)) {
                // Same null-to-"-" handling as the total, so a null count is sent as "-" under the
                // "quantity" key.
                eventParams.put(PRODUCT_COUNT, productCount.toString().replace("null", "-"))
                userParams.put(PRODUCT_COUNT, productCount.toString().replace("null", "-"))
            }

            if (AnalyticsParams.isInitialized(voucherName)) {
                eventParams.put(VOUCHER_NAME, voucherName.orEmpty().ifEmpty { "-" })
                userParams.put(VOUCHER_NAME, voucherName.orEmpty().ifEmpty { "-" })
            }

            if (AnalyticsParams.isInitialized(voucherAmount)) {
                eventParams.put(VOUCHER_AMOUNT, voucherAmount.orEmpty().ifEmpty { "-" })
                userParams.put(VOUCHER_AMOUNT, voucherAmount.orEmpty().ifEmpty { "-" })
            }
        }

        return AdjustParams(eventParams, userParams)
    }

    /**
     * Keys written into the Adjust maps. Several differ from the property they carry: productCount
     * is sent as "quantity", transactionId as "ordernumber", transactionTotal as "ordervalue" and
     * transactionAffiliation as "rest_affiliate_id".
     */
    companion object {
        internal const val ACTION_VALUE = "actionValue"
        internal const val APP_VERSION = "app_version"
        internal const val AVG_RESTAURANT_RATING = "avg_restaurant_rating"
        internal const val CATEGORY = "category"
        internal const val CITY = "city"
        internal const val DEVICE_TYPE = "device_type"
        internal const val LATITUDE = "latitude"
        internal const val LONGITUDE = "longitude"
        internal const val PRODUCT_COUNT = "quantity"
        internal const val RESTAURANT_NAME = "restaurant_name"
        internal const val RESTAURANT_REVIEWS = "restaurant_reviews"
        internal const val TOTAL = "total"
        internal const val TRANSACTION_AFFILIATION = "rest_affiliate_id"
        internal const val TRANSACTION_ID = "ordernumber"
        internal const val TRANSACTION_SHIPPING = "shipping"
        internal const val TRANSACTION_TOTAL = "ordervalue"
        internal const val VOUCHER_AMOUNT = "voucher_amount"
        internal const val VOUCHER_NAME = "voucher_batchname"
        internal const val ZIP_CODE = "zipcode"
    }
}
