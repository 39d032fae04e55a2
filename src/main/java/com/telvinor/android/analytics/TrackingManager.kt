/*
 * Declares the contract the app uses to report user actions to analytics, loosely grouped by area:
 * menu, basket, checkout, login and verification, restaurant list and payment. Every track method
 * except trackUserId takes at least one AnalyticsEventTitle naming the event. Most also take a
 * CurrentAddress, plus event-specific values such as product data, keywords or payment enums.
 * setAppName, setCountry and setLoginStatus take no event title. The interface defines no
 * behaviour, so each implementation decides how and where events are sent.
 */
package com.telvinor.android.analytics

import com.telvinor.android.deprecateddata.Order
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem
import java.math.BigDecimal
import java.util.Currency

interface TrackingManager {

    /**
     * The only method with two event titles, one named for phones and one for tablets; this
     * signature leaves the choice of which title gets reported to the implementation.
     */
    fun trackPickupOrder(
        analyticsPhoneEvent: AnalyticsEventTitle,
        analyticsTabletEvent: AnalyticsEventTitle,
        currentAddress: CurrentAddress
    )

    fun trackLoyaltyShop(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    /**
     * Uses the same AnalyticsAuthMethod type as setLoginStatus, which takes no event title.
     */
    fun trackLogin(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, authMethod: AnalyticsAuthMethod, screenName: AnalyticsScreenName)

    fun trackSignInCTA(analyticsEventTitle: AnalyticsEventTitle, screenName: AnalyticsScreenName)

    fun trackPrivacyStatement(analyticsEventTitle: AnalyticsEventTitle)
    fun trackTermsOfUse(analyticsEventTitle: AnalyticsEventTitle)

    fun setAppName(appName: String)

    /**
     * isoCode is a plain String, so this signature enforces no country-code format.
     */
    fun setCountry(isoCode: String)

    fun setLoginStatus(authMethod: AnalyticsAuthMethod)

    fun trackProductKeywordSearch(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, keyword: String)

    fun trackRestaurantKeywordSearch(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, keyword: String)

    fun trackOrderModeSwitch(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, orderMode: OrderMode)

    /**
     * Reports a tip together with its payment result, keyed by transactionId; amount is a
     * BigDecimal so decimal money stays exact, while currency is a plain String here but a
     * java.util.Currency in trackTransaction.
     */
    fun trackHasAddedTip(
        analyticsEventTitle: AnalyticsEventTitle,
        percentage: Int,
        transactionId: String,
        amount: BigDecimal,
        currency: String,
        paymentMethod: AnalyticsPaymentMethod,
        paymentStatus: AnalyticsPaymentStatus
    )

    /**
     * userId is the only nullable parameter in this interface, so every implementation has to
     * accept null.
     */
    fun trackUserId(userId: String?)

    /**
     * Menu Page
     */

    fun trackMenuPage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, restaurant: RestaurantListItem)

    fun trackAdditivesAllergens(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, itemId: String, itemName: String)

    /**
     * Basket
     */

    fun trackBasketPage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, restaurant: RestaurantListItem)

    /**
     * Has exactly the same parameter list as trackEditProductRemarks, so only the method called
     * and the event title passed distinguish adding a remark from editing one.
     */
    fun trackAddProductRemarks(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, productId: String, productName: String)

    fun trackEditProductRemarks(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, productId: String, productName: String)

    /**
     * voucherError is a free-form String, and this event carries no CurrentAddress.
     */
    fun trackVoucherError(analyticsEventTitle: AnalyticsEventTitle, voucherError: String)

    fun trackClearCart(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    /**
     * Takes the same parameters as trackAddToCart, so removal and addition events can carry
     * matching product data.
     */
    fun trackRemoveFromCart(
        analyticsEventTitle: AnalyticsEventTitle,
        currentAddress: CurrentAddress,
        productId: String,
        productName: String,
        price: BigDecimal,
        quantity: Int,
        categoryName: String
    )

    /**
     * Checkout
     */

    fun trackCheckoutPage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, restaurant: RestaurantListItem)

    /**
     * Takes a full Restaurant, whereas trackMenuPage, trackBasketPage and trackCheckoutPage take a
     * RestaurantListItem.
     */
    fun trackSuccessPage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, restaurant: Restaurant)

    /**
     * Generic
     */

    fun trackAccengageMessage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackAddToCart(
        analyticsEventTitle: AnalyticsEventTitle,
        currentAddress: CurrentAddress,
        productId: String,
        productName: String,
        price: BigDecimal,
        quantity: Int,
        categoryName: String
    )

    fun trackSubmittedOrder(analyticsEventTitle: AnalyticsEventTitle, paymentMethod: AnalyticsPaymentMethod, takeawayPayNumberStatus: AnalyticsTakeawayPayNumberStatus)

    fun trackLanguageSwitch(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackCountrySwitch(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackLocationChanged(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackRestaurantDiscountTab(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackRestaurantInfoTab(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackRestaurantReviewTab(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackSidebarFavorites(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackSidebarInfo(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    /**
     * These four verification-code methods take only an event title and an
     * AnalyticsLoginVerificationLinkType, so they report which link type was in use but no
     * address.
     */
    fun trackHasClickedSubmitVerificationCode(analyticsEventTitle: AnalyticsEventTitle, linkType: AnalyticsLoginVerificationLinkType)
    fun trackHasSeenVerificationCode(analyticsEventTitle: AnalyticsEventTitle, linkType: AnalyticsLoginVerificationLinkType)
    fun trackHasClickedResendCode(analyticsEventTitle: AnalyticsEventTitle, linkType: AnalyticsLoginVerificationLinkType)
    fun trackHasSeenResendCode(analyticsEventTitle: AnalyticsEventTitle, linkType: AnalyticsLoginVerificationLinkType)

    fun trackHasCompletedRestaurantSearch(analyticsEventTitle: AnalyticsEventTitle, keyword: String)
    fun trackKitchenSelectorSearch(analyticsEventTitle: AnalyticsEventTitle, keyword: String)
    fun trackFavoriteRestaurant(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)
    fun trackUnfavoriteRestaurant(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)
    fun trackBeginCheckout(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)
    /**
     * Carries the whole order summary with BigDecimal amounts; productIds is a single String
     * rather than a list, so a caller with several ids has to combine them into one String first.
     */
    fun trackTransaction(
        analyticsEventTitle: AnalyticsEventTitle,
        currentAddress: CurrentAddress,
        restaurant: Restaurant,
        order: Order,
        orderValue: BigDecimal,
        voucherAmount: BigDecimal,
        productQuantity: Int,
        deliveryCosts: BigDecimal,
        productIds: String,
        currency: Currency,
        isReOrder: Boolean,
        paymentMethod: AnalyticsPaymentMethod
    )

    fun trackOpenSidebar(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, swipe: Boolean)

    fun trackOrderHistory(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackServiceViewTypeChanged(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress, viewType: String, orderMode: OrderMode)
    fun trackRestaurantListPage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)
    /**
     * enabled is passed as a String rather than a Boolean, next to an Int count of restaurants.
     */
    fun trackHasFilteredByStampCard(analyticsEventTitle: AnalyticsEventTitle, enabled: String, numberOfRestaurant: Int)
    fun trackHasSeenClosedRestaurant(analyticsEventTitle: AnalyticsEventTitle, deliveryType: String)
    fun trackSortingRestaurantList(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)
    /**
     * Unlike trackHasAddedTip it takes no transactionId or payment status, and linkType here is a
     * plain String instead of an enum.
     */
    fun trackTippingButtonClick(
        analyticsEventTitle: AnalyticsEventTitle,
        percentage: Int,
        amount: BigDecimal,
        currency: String,
        paymentMethod: AnalyticsPaymentMethod,
        linkType: String
    )

    /**
     * Has the same parameters as trackDeliveryNoteSaved, so the event title is the only thing that
     * separates the two.
     */
    fun trackDeliveryNoteAdded(
        analyticsEventTitle: AnalyticsEventTitle,
        currentAddress: CurrentAddress
    )

    fun trackDeliveryNoteSaved(
        analyticsEventTitle: AnalyticsEventTitle,
        currentAddress: CurrentAddress
    )

    fun trackReachedMOV(
        analyticsEventTitle: AnalyticsEventTitle,
        currentAddress: CurrentAddress
    )

    fun trackHasValidSignIn(analyticsEventTitle: AnalyticsEventTitle, referralScreen: AnalyticsScreenName)

    /**
     * Sends the two-factor outcome together with the same link type used by the verification-code
     * events.
     */
    fun trackHasSubmitted2FA(analyticsEventTitle: AnalyticsEventTitle, status: AnalyticsTwoFactorStatus, linkType: AnalyticsLoginVerificationLinkType)

    fun trackYoutubePlayerPage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackCuisineSelected(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress)

    fun trackPaymentError(analyticsEventTitle: AnalyticsEventTitle, paymentMethod: AnalyticsPaymentMethod, paymentStatus: AnalyticsPaymentStatus)

    fun trackUsedTakeawayPay(analyticsEventTitle: AnalyticsEventTitle, paymentMethod: AnalyticsPaymentMethod, allowanceAmount: BigDecimal)

    /**
     * voucherAmount is a BigDecimal, matching the other money values in this interface.
     */
    fun trackSubmittedVoucher(analyticsEventTitle: AnalyticsEventTitle, paymentMethod: AnalyticsPaymentMethod, voucherType: AnalyticsVoucherType, voucherAmount: BigDecimal)
}
