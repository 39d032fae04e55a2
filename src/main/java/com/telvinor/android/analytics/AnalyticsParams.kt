/*
 * Holds one mutable set of analytics fields that callers fill in before sending an event. Every
 * field starts at a sentinel value rather than a real one. Strings start at "-", counts at -1,
 * money at BigDecimal -1, and enum fields at NOT_SELECTED or UNDEFINED. The companion's
 * isInitialized overloads compare a field against the matching sentinel, so a sender can tell
 * which fields were set. Nullable fields may also be set to null, and the checks treat null as
 * set.
 */
package com.telvinor.android.analytics

import java.math.BigDecimal

/**
 * Analytics parameters for various use cases.
 * Parameters must be defined before they can be used, or it will have default values:
 * - `String` parameters are either `null` or `-`.
 * - `Int` parameters are either `null` or `-1`.
 * - `BigDecimal` parameters are either `null` or `-1`.
 * - `Enum` parameters have a default `NOT_SELECTED` or `UNDEFINED` value.
 */
class AnalyticsParams {
    var userId: String? = DEFAULT_STRING_VALUE
    var appVersion: String? = DEFAULT_STRING_VALUE
    var deviceType: String? = DEFAULT_STRING_VALUE
    var screenName: String? = DEFAULT_STRING_VALUE
    var siteCode: String? = DEFAULT_STRING_VALUE

    var zipCode: String? = DEFAULT_STRING_VALUE
    var city: String? = DEFAULT_STRING_VALUE
    var latitude: String? = DEFAULT_STRING_VALUE
    var longitude: String? = DEFAULT_STRING_VALUE
    var countryCode: String? = DEFAULT_STRING_VALUE

    var restaurantName: String? = DEFAULT_STRING_VALUE
    var averageRestaurantRating: String? = DEFAULT_STRING_VALUE
    var restaurantReviews: String? = DEFAULT_STRING_VALUE
    var category: String? = DEFAULT_STRING_VALUE
    var restaurantId: String? = DEFAULT_STRING_VALUE
    var status: String? = DEFAULT_STRING_VALUE

    var actionValue: String? = DEFAULT_STRING_VALUE
    var itemId: String? = DEFAULT_STRING_VALUE
    /**
     * Money fields start as the shared BigDecimal(-1) instance, so a real amount of exactly -1
     * cannot be told apart from an unset one.
     */
    var price: BigDecimal? = DEFAULT_BIG_DECIMAL_VALUE
    var itemName: String? = DEFAULT_STRING_VALUE
    var itemCategory: String? = DEFAULT_STRING_VALUE

    var authMethod: String? = DEFAULT_STRING_VALUE
    var openMethod: String? = DEFAULT_STRING_VALUE
    var deliveryType: String? = DEFAULT_STRING_VALUE

    var transactionId: String? = DEFAULT_STRING_VALUE
    var transactionTotal: BigDecimal? = DEFAULT_BIG_DECIMAL_VALUE
    var transactionAffiliation: String? = DEFAULT_STRING_VALUE
    var transactionTax: String? = DEFAULT_STRING_VALUE
    var transactionShipping: String? = DEFAULT_STRING_VALUE
    var transactionCurrency: String? = DEFAULT_STRING_VALUE
    var productCount: Int? = DEFAULT_INT_VALUE
    var quantity: Int? = DEFAULT_INT_VALUE
    var transactionOID: String? = DEFAULT_STRING_VALUE
    var transactionCID: String? = DEFAULT_STRING_VALUE
    var UID: String? = DEFAULT_STRING_VALUE
    var isReorder: String? = DEFAULT_STRING_VALUE
    var productId: String? = DEFAULT_STRING_VALUE

    var voucherName: String? = DEFAULT_STRING_VALUE
    /**
     * The type is inferred from the sentinel, so voucherType, paymentMethod, referenceNumber and
     * onlinePaymentStatus are non-null enums. They can only be reset by assigning UNDEFINED or
     * NOT_SELECTED back.
     */
    var voucherType = DEFAULT_VOUCHER_TYPE
    var voucherAmount: String? = DEFAULT_STRING_VALUE
    var voucherError: String? = DEFAULT_STRING_VALUE

    var keywordSearch: String? = DEFAULT_STRING_VALUE
    var searchViewType: String? = DEFAULT_STRING_VALUE

    var paymentMethod = DEFAULT_PAYMENT_VALUE
    var referenceNumber = DEFAULT_TAKEAWAYPAY_NUMBER_STATUS
    var onlinePaymentStatus = DEFAULT_PAYMENT_STATUS

    var allowanceAmount: BigDecimal? = DEFAULT_BIG_DECIMAL_VALUE

    var tippingPercentage: Int? = DEFAULT_INT_VALUE
    var tippingAmount: BigDecimal? = DEFAULT_BIG_DECIMAL_VALUE
    /**
     * Shares DEFAULT_PAYMENT_STATUS with onlinePaymentStatus, so both read as unset while they
     * hold NOT_SELECTED.
     */
    var tippingPaymentStatus = DEFAULT_PAYMENT_STATUS

    var linkType: String? = DEFAULT_STRING_VALUE

    /**
     * Stores the screenName text of AnalyticsScreenName.UNDEFINED rather than the enum itself, and
     * is a non-null String.
     */
    var referralScreen: String = DEFAULT_REFERRAL_TYPE.screenName
    var errorStatus = DEFAULT_LOGIN_ERROR_STATUS

    var enabled: String? = DEFAULT_STRING_VALUE
    var numberOfRestaurant: Int? = DEFAULT_INT_VALUE

    companion object {
        private const val DEFAULT_STRING_VALUE = "-"
        private const val DEFAULT_INT_VALUE = -1
        /**
         * Created once and shared by every BigDecimal field of every instance; BigDecimal is
         * immutable, so sharing it carries no state between instances.
         */
        private val DEFAULT_BIG_DECIMAL_VALUE = BigDecimal(-1)
        private val DEFAULT_PAYMENT_VALUE = AnalyticsPaymentMethod.NOT_SELECTED
        private val DEFAULT_VOUCHER_TYPE = AnalyticsVoucherType.UNDEFINED
        private val DEFAULT_TAKEAWAYPAY_NUMBER_STATUS = AnalyticsTakeawayPayNumberStatus.UNDEFINED
        private val DEFAULT_PAYMENT_STATUS = AnalyticsPaymentStatus.NOT_SELECTED
        private val DEFAULT_LOGIN_ERROR_STATUS = AnalyticsTwoFactorStatus.UNDEFINED
        private val DEFAULT_REFERRAL_TYPE = AnalyticsScreenName.UNDEFINED

        /**
         * Null is not equal to "-", so a field set to null counts as initialized here; only the
         * exact text "-" counts as unset, and the Int overload works the same way with -1.
         */
        fun isInitialized(property: String?): Boolean {
            return property != DEFAULT_STRING_VALUE
        }

        fun isInitialized(property: Int?): Boolean {
            return property != DEFAULT_INT_VALUE
        }

        /**
         * The != operator calls BigDecimal.equals, which also compares scale: BigDecimal("-1.00")
         * counts as initialized, while BigDecimal(-1) or BigDecimal("-1") does not.
         */
        fun isInitialized(property: BigDecimal?): Boolean {
            return property != DEFAULT_BIG_DECIMAL_VALUE
        }

        fun isInitialized(property: AnalyticsPaymentMethod): Boolean {
            return property != DEFAULT_PAYMENT_VALUE
        }

        fun isInitialized(property: AnalyticsVoucherType): Boolean {
            return property != DEFAULT_VOUCHER_TYPE
        }

        /**
         * The nullable enum overloads return true for null, because null differs from the default
         * constant; this single status overload serves both onlinePaymentStatus and
         * tippingPaymentStatus.
         */
        fun isInitialized(property: AnalyticsPaymentStatus?): Boolean {
            return property != DEFAULT_PAYMENT_STATUS
        }

        fun isInitialized(property: AnalyticsTakeawayPayNumberStatus?): Boolean {
            return property != DEFAULT_TAKEAWAYPAY_NUMBER_STATUS
        }

        fun isInitialized(property: AnalyticsTwoFactorStatus?): Boolean {
            return property != DEFAULT_LOGIN_ERROR_STATUS
        }
    }
}
