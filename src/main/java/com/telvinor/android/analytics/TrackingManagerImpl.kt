/*
 * Turns app events into analytics calls. Each public method builds a fresh AnalyticsParams, fills
 * in fields for its event, and hands it with an event title to AnalyticsProxy.trackEvent; the with
 * call on the result names the analytics solutions that get the event. Most methods start from
 * createAnalyticsWithDefaultParams, which stamps user, app, device, address and country fields
 * read from the repositories at call time. Methods that take no CurrentAddress start from an empty
 * AnalyticsParams instead, so those events carry none of the shared fields. Menu, basket and
 * checkout send two differently filled events, one for ADJUST and one for Google and Firebase
 * Analytics, and a few methods also notify the FacebookTracker.
 */
package com.telvinor.android.analytics

import com.telvinor.android.analytics.AnalyticsSolutions.ADJUST
import com.telvinor.android.analytics.AnalyticsSolutions.FIREBASE_ANALYTICS
import com.telvinor.android.analytics.AnalyticsSolutions.GOOGLE_ANALYTICS
import com.telvinor.android.analytics.facebook.FacebookTracker
import com.telvinor.android.deprecateddata.Order
import com.telvinor.android.repositories.config.country.CountryRepository
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.enums.OrderMode.DELIVERY
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import java.math.BigDecimal
import java.util.Currency

/**
 * Implements TrackingManager over the injected proxy, Facebook tracker, configuration and
 * repositories. It keeps no fields of its own beyond these constructor references, so the order of
 * its track calls does not change what any single call builds.
 */
class TrackingManagerImpl(
        private val analytics: AnalyticsProxy,
        private val facebookTracker: FacebookTracker,
        private val appConfig: TakeawayConfiguration,
        private val countryRepository: CountryRepository,
        private val userRepository: UserRepository,
        private val clientIdsRepository: ClientIdsRepository
) : TrackingManager {

    override fun trackRestaurantListPage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        // screenName is set after the defaults, so it sits on top of the shared fields. This one
        // event object goes to Adjust, Google and Firebase in a single call, unlike the page
        // methods below that split their events by solution.
        val analyticsParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            screenName = "Service"
        }
        analytics.trackEvent(analyticsEventTitle, analyticsParams).with(ADJUST, GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
        // The Facebook tracker gets only the event title; neither the address nor the params reach
        // it.
        facebookTracker.trackRestaurantListPage(analyticsEventTitle)
    }

    override fun trackMenuPage(analyticsEventTitle: AnalyticsEventTitle,
                               currentAddress: CurrentAddress,
                               restaurant: RestaurantListItem) {
        // This is the first of two events. The Adjust copy carries the restaurant id as
        // transactionAffiliation, plus rating, review count and cuisine text, none of which the
        // Google/Firebase copy below receives.
        val analyticsParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            transactionAffiliation = restaurant.id
            restaurantName = restaurant.name
            // Rating and review count are sent as their toString text rather than as numbers.
            averageRestaurantRating = restaurant.ratingStars.toString()
            restaurantReviews = restaurant.ratingCount.toString()
            // English and CATEGORY_THRESHHOLD (3) are passed every time, so the cuisine text does
            // not follow the app's display language.
            category = restaurant.getSubCuisinesText(Language.EN, CATEGORY_THRESHHOLD)
        }
        analytics.trackEvent(analyticsEventTitle, analyticsParams).with(ADJUST)
        // A second createAnalyticsWithDefaultParams call re-reads the repositories and yields a
        // separate object. Fields set here therefore cannot leak into the Adjust event sent above.
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            screenName = "Menu"
            restaurantId = restaurant.id
            restaurantName = restaurant.name
            // The opening status is always evaluated for DELIVERY, whatever mode the user has
            // picked, and is sent as the enum constant's name.
            status = restaurant.getOpeningStatus(OrderMode.DELIVERY).name
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
        // Facebook receives only the title and the restaurant id.
        facebookTracker.trackMenuPage(analyticsEventTitle, restaurant.id)
    }

    override fun trackBasketPage(analyticsEventTitle: AnalyticsEventTitle,
                                 currentAddress: CurrentAddress,
                                 restaurant: RestaurantListItem) {
        // Same two-event split as trackMenuPage, but without rating, review or status fields, and
        // no Facebook call follows for the basket.
        val analyticsParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            transactionAffiliation = restaurant.id
            restaurantName = restaurant.name
            category = restaurant.getSubCuisinesText(Language.EN, CATEGORY_THRESHHOLD)
        }
        analytics.trackEvent(analyticsEventTitle, analyticsParams).with(ADJUST)
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            screenName = "Basket"
            restaurantId = restaurant.id
            restaurantName = restaurant.name
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackCheckoutPage(analyticsEventTitle: AnalyticsEventTitle,
                                   currentAddress: CurrentAddress,
                                   restaurant: RestaurantListItem) {
        // Checkout mirrors the basket events field for field; the only difference is the extra
        // Facebook notification at the end.
        val analyticsParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            transactionAffiliation = restaurant.id
            restaurantName = restaurant.name
            category = restaurant.getSubCuisinesText(Language.EN, CATEGORY_THRESHHOLD)
        }
        analytics.trackEvent(analyticsEventTitle, analyticsParams).with(ADJUST)
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            screenName = "Checkout"
            restaurantId = restaurant.id
            restaurantName = restaurant.name
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
        // Facebook gets the title and restaurant id, as on the menu page.
        facebookTracker.trackCheckoutPage(analyticsEventTitle, restaurant.id)
    }

    override fun trackSuccessPage(analyticsEventTitle: AnalyticsEventTitle,
                                  currentAddress: CurrentAddress,
                                  restaurant: Restaurant) {
        // The success page is sent only to Google and Firebase and takes the full Restaurant model
        // rather than a list item. No order or amount fields are set here; those come from
        // trackTransaction.
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            screenName = "Success"
            restaurantId = restaurant.id
            restaurantName = restaurant.name
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackYoutubePlayerPage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            screenName = "Youtube Player"
        }
        // Only the screen name is added to the defaults.
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackTransaction(analyticsEventTitle: AnalyticsEventTitle,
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
                                  paymentMethod: AnalyticsPaymentMethod) {
        // Merges the defaults with order, restaurant and amount fields. orderValue stays a
        // BigDecimal, while deliveryCosts and voucherAmount go out as toString text, so
        // BigDecimal("2.50") becomes "2.50".
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            // Joins three order fields with ", ". For example, order number 123, information abc
            // and cid x9 give "123, abc, x9".
            actionValue = order.orderNumber + ", " + order.orderInformation + ", " + order.cid
            restaurantName = restaurant.name
            transactionId = order.orderNumber
            transactionAffiliation = restaurant.id
            transactionTotal = orderValue
            transactionShipping = deliveryCosts.toString()
            // currencyCode from java.util.Currency is the ISO 4217 code, for example "EUR".
            transactionCurrency = currency.currencyCode
            transactionOID = order.orderInformation
            transactionCID = order.cid
            // Tax is set to null explicitly for this event.
            transactionTax = null
            productCount = productQuantity
            voucherName = order.voucherName
            this.voucherAmount = voucherAmount.toString()
            // Only the exact string "0" counts as delivery. "1", an empty string or any other
            // value is reported as "Pickup".
            deliveryType = if (order.deliveryMethod == "0") "Delivery" else "Pickup"
            // UID comes from ClientIdsRepository, separately from the userId that the defaults
            // take from UserRepository.
            UID = clientIdsRepository.getClientId()
            productId = productIds
            // The Boolean reorder flag is sent as the text "1" or "0".
            isReorder = if (isReOrder) "1" else "0"
            this.paymentMethod = paymentMethod
        }
        // This is the only call in this class that passes a third argument (true) to trackEvent.
        // It is also one of only two events routed to all three solutions at once.
        analytics.trackEvent(analyticsEventTitle, analyticParams, true).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS, ADJUST)
        facebookTracker.trackTransaction(BigDecimal.ZERO, currency, restaurant.id)
    }

    /**
     * Country switch and the similar one-line methods below send only the default fields. They
     * differ from each other solely by the title and by the solutions listed in with.
     */
    override fun trackCountrySwitch(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackOrderModeSwitch(analyticsEventTitle: AnalyticsEventTitle,
                                      currentAddress: CurrentAddress,
                                      orderMode: OrderMode) {
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress)
        // Only DELIVERY maps to "Delivery"; every other OrderMode value is sent as "Pickup".
        analyticParams.deliveryType = if (orderMode == DELIVERY) "Delivery" else "Pickup"
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackLanguageSwitch(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackOpenSidebar(analyticsEventTitle: AnalyticsEventTitle,
                                  currentAddress: CurrentAddress,
                                  swipe: Boolean) {
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            // true yields "swipe" and false yields "click".
            openMethod = if (swipe) "swipe" else "click"
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackLogin(analyticsEventTitle: AnalyticsEventTitle,
                            currentAddress: CurrentAddress,
                            authMethod: AnalyticsAuthMethod,
                            screenName: AnalyticsScreenName) {
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            // The typed auth method and screen name are reduced to their string values before
            // being stored.
            this.authMethod = authMethod.value
            referralScreen = screenName.screenName
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackSignInCTA(analyticsEventTitle: AnalyticsEventTitle, screenName: AnalyticsScreenName) {
        // No address is passed here, so none of the default fields (user id, app version, device,
        // location, country) are set for this event.
        val analyticParams = AnalyticsParams().apply {
            referralScreen = screenName.screenName
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackDeliveryNoteAdded(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackDeliveryNoteSaved(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    /**
     * Terms of use and the privacy statement send an empty params object, so only the title
     * reaches the solutions.
     */
    override fun trackTermsOfUse(analyticsEventTitle: AnalyticsEventTitle) {
        analytics.trackEvent(analyticsEventTitle, AnalyticsParams()).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackPrivacyStatement(analyticsEventTitle: AnalyticsEventTitle) {
        analytics.trackEvent(analyticsEventTitle, AnalyticsParams()).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackLocationChanged(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackLoyaltyShop(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackOrderHistory(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackSidebarInfo(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackRestaurantInfoTab(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackSidebarFavorites(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        // Favorites in the sidebar go to Firebase only, unlike the neighbouring sidebar events
        // that also reach Google Analytics.
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(FIREBASE_ANALYTICS)
    }

    override fun trackRestaurantReviewTab(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackRestaurantDiscountTab(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackAdditivesAllergens(analyticsEventTitle: AnalyticsEventTitle,
                                         currentAddress: CurrentAddress,
                                         itemId: String,
                                         itemName: String) {
        // Item id and name are added to the defaults exactly as given, with no check for empty
        // strings.
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            this.itemId = itemId
            this.itemName = itemName
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackServiceViewTypeChanged(analyticsEventTitle: AnalyticsEventTitle,
                                             currentAddress: CurrentAddress,
                                             viewType: String,
                                             orderMode: OrderMode) {
        // The view type is stored unchanged, and the order mode is mapped to "Delivery" or
        // "Pickup" the same way as in trackOrderModeSwitch.
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            searchViewType = viewType
            deliveryType = if (orderMode == DELIVERY) "Delivery" else "Pickup"
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackRestaurantKeywordSearch(analyticsEventTitle: AnalyticsEventTitle,
                                              currentAddress: CurrentAddress,
                                              keyword: String) {
        // Restaurant keyword search is routed to Firebase only. The product search below also
        // reaches Google Analytics, and both store the keyword unchanged.
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            keywordSearch = keyword
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackProductKeywordSearch(analyticsEventTitle: AnalyticsEventTitle,
                                           currentAddress: CurrentAddress,
                                           keyword: String) {
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            keywordSearch = keyword
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackCuisineSelected(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackSortingRestaurantList(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackFavoriteRestaurant(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackUnfavoriteRestaurant(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackPickupOrder(analyticsPhoneEvent: AnalyticsEventTitle,
                                  analyticsTabletEvent: AnalyticsEventTitle,
                                  currentAddress: CurrentAddress) {
        // appConfig.isTablet picks analyticsTabletEvent on tablets and analyticsPhoneEvent
        // otherwise. The chosen title goes to Adjust with an empty params object.
        val analyticsTitle = if (appConfig.isTablet) analyticsTabletEvent else analyticsPhoneEvent
        analytics.trackEvent(analyticsTitle, AnalyticsParams()).with(ADJUST)
    }

    override fun trackAccengageMessage(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        // Adjust only, with an empty params object, so only the title is sent.
        analytics.trackEvent(analyticsEventTitle, AnalyticsParams()).with(ADJUST)
    }

    override fun trackAddToCart(analyticsEventTitle: AnalyticsEventTitle,
                                currentAddress: CurrentAddress,
                                productId: String,
                                productName: String,
                                price: BigDecimal,
                                quantity: Int,
                                categoryName: String) {
        // Add to cart and remove from cart fill identical product fields. Price stays a BigDecimal
        // and quantity an Int here, unlike the amounts that trackTransaction converts to text.
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            itemId = productId
            itemName = productName
            this.price = price
            this.quantity = quantity
            itemCategory = categoryName
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackRemoveFromCart(analyticsEventTitle: AnalyticsEventTitle,
                                     currentAddress: CurrentAddress,
                                     productId: String,
                                     productName: String,
                                     price: BigDecimal,
                                     quantity: Int,
                                     categoryName: String) {
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            itemId = productId
            itemName = productName
            this.price = price
            this.quantity = quantity
            itemCategory = categoryName
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackAddProductRemarks(analyticsEventTitle: AnalyticsEventTitle,
                                        currentAddress: CurrentAddress,
                                        productId: String,
                                        productName: String) {
        // Adding and editing product remarks send the same two item fields on top of the defaults.
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            itemId = productId
            itemName = productName
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackEditProductRemarks(analyticsEventTitle: AnalyticsEventTitle,
                                         currentAddress: CurrentAddress,
                                         productId: String,
                                         productName: String) {
        val analyticParams = createAnalyticsWithDefaultParams(currentAddress).apply {
            itemId = productId
            itemName = productName
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackReachedMOV(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        // Reaching the minimum order value, starting checkout and clearing the cart send only the
        // default fields.
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackBeginCheckout(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackClearCart(analyticsEventTitle: AnalyticsEventTitle, currentAddress: CurrentAddress) {
        analytics.trackEvent(analyticsEventTitle, createAnalyticsWithDefaultParams(currentAddress))
                .with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackSubmittedOrder(analyticsEventTitle: AnalyticsEventTitle,
                                     paymentMethod: AnalyticsPaymentMethod,
                                     referenceNumber: AnalyticsTakeawayPayNumberStatus) {
        // From here on, most payment, voucher, tip and login events start from an empty
        // AnalyticsParams. They carry none of the shared user, device or location fields, only
        // what each method sets.
        val analyticParams = AnalyticsParams().apply {
            this.paymentMethod = paymentMethod
            this.referenceNumber = referenceNumber
        }
        // A submitted order is reported to Firebase only.
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackPaymentError(analyticsEventTitle: AnalyticsEventTitle,
                                   paymentMethod: AnalyticsPaymentMethod,
                                   paymentStatus: AnalyticsPaymentStatus) {
        // onlinePaymentStatus takes the typed payment status directly, and the event also goes to
        // Google Analytics.
        val analyticParams = AnalyticsParams().apply {
            this.paymentMethod = paymentMethod
            onlinePaymentStatus = paymentStatus
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackVoucherError(analyticsEventTitle: AnalyticsEventTitle, voucherError: String) {
        // The voucher error text is stored as received from the caller.
        val analyticParams = AnalyticsParams().apply {
            this.voucherError = voucherError
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(GOOGLE_ANALYTICS, FIREBASE_ANALYTICS)
    }

    override fun trackSubmittedVoucher(analyticsEventTitle: AnalyticsEventTitle,
                                       paymentMethod: AnalyticsPaymentMethod,
                                       voucherType: AnalyticsVoucherType,
                                       voucherAmount: BigDecimal) {
        val analyticParams = AnalyticsParams().apply {
            this.paymentMethod = paymentMethod
            this.voucherType = voucherType
            // The voucher amount is turned into text, as in trackTransaction, while
            // allowanceAmount in the next method stays a BigDecimal.
            this.voucherAmount = voucherAmount.toString()
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackUsedTakeawayPay(analyticsEventTitle: AnalyticsEventTitle,
                                      paymentMethod: AnalyticsPaymentMethod,
                                      allowanceAmount: BigDecimal) {
        val analyticParams = AnalyticsParams().apply {
            this.paymentMethod = paymentMethod
            this.allowanceAmount = allowanceAmount
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackUserId(userId: String?) {
        // The user id, possibly null, is passed through unchanged to trackUser and routed to
        // Firebase only.
        analytics.trackUser(userId).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasAddedTip(analyticsEventTitle: AnalyticsEventTitle,
                                  percentage: Int,
                                  transactionId: String,
                                  amount: BigDecimal,
                                  currency: String,
                                  paymentMethod: AnalyticsPaymentMethod,
                                  paymentStatus: AnalyticsPaymentStatus) {
        // transactionCurrency here is a plain String from the caller, whereas trackTransaction
        // derives it from a Currency object.
        val analyticParams = AnalyticsParams().apply {
            tippingPercentage = percentage
            this.transactionId = transactionId
            tippingAmount = amount
            transactionCurrency = currency
            this.paymentMethod = paymentMethod
            tippingPaymentStatus = paymentStatus
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackTippingButtonClick(analyticsEventTitle: AnalyticsEventTitle,
                                         percentage: Int,
                                         amount: BigDecimal,
                                         currency: String,
                                         paymentMethod: AnalyticsPaymentMethod,
                                         linkType: String) {
        // Unlike trackHasAddedTip, the click event carries no transactionId or payment status,
        // only the chosen percentage, amount, currency, method and link type.
        val analyticParams = AnalyticsParams().apply {
            tippingPercentage = percentage
            tippingAmount = amount
            transactionCurrency = currency
            this.paymentMethod = paymentMethod
            this.linkType = linkType
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasValidSignIn(analyticsEventTitle: AnalyticsEventTitle, referralScreen: AnalyticsScreenName) {
        val analyticParams = AnalyticsParams().apply {
            // Only the referral screen name is sent, without any default fields.
            this.referralScreen = referralScreen.screenName
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasSeenVerificationCode(analyticsEventTitle: AnalyticsEventTitle, linkType: AnalyticsLoginVerificationLinkType) {
        val analyticParams = AnalyticsParams().apply {
            // The verification link type is reduced to its value string; the resend and submit
            // events below do the same.
            this.linkType = linkType.value
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasClickedSubmitVerificationCode(analyticsEventTitle: AnalyticsEventTitle, linkType: AnalyticsLoginVerificationLinkType) {
        val analyticParams = AnalyticsParams().apply {
            this.linkType = linkType.value
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasSubmitted2FA(analyticsEventTitle: AnalyticsEventTitle, status: AnalyticsTwoFactorStatus, linkType: AnalyticsLoginVerificationLinkType) {
        val analyticParams = AnalyticsParams().apply {
            this.linkType = linkType.value
            // errorStatus keeps the typed two-factor status next to the link type string.
            this.errorStatus = status
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasSeenResendCode(analyticsEventTitle: AnalyticsEventTitle, linkType: AnalyticsLoginVerificationLinkType) {
        val analyticParams = AnalyticsParams().apply {
            this.linkType = linkType.value
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasClickedResendCode(analyticsEventTitle: AnalyticsEventTitle, linkType: AnalyticsLoginVerificationLinkType) {
        val analyticParams = AnalyticsParams().apply {
            this.linkType = linkType.value
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasFilteredByStampCard(analyticsEventTitle: AnalyticsEventTitle, enabled: String, numberOfRestaurant: Int) {
        val analyticParams = AnalyticsParams().apply {
            // enabled is a String supplied by the caller and is sent next to the restaurant count.
            this.enabled = enabled
            this.numberOfRestaurant = numberOfRestaurant
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasSeenClosedRestaurant(analyticsEventTitle: AnalyticsEventTitle, deliveryType: String) {
        analytics.trackEvent(analyticsEventTitle, AnalyticsParams().apply {
            // deliveryType here is the caller's string, not derived from an OrderMode as in the
            // earlier delivery/pickup mappings.
            this.deliveryType = deliveryType
        }).with(FIREBASE_ANALYTICS)
    }

    override fun trackHasCompletedRestaurantSearch(analyticsEventTitle: AnalyticsEventTitle, keyword: String) {
        // Restaurant search completion and kitchen selector search both store the keyword alone,
        // without the defaults, and go to Firebase only.
        val analyticParams = AnalyticsParams().apply {
            keywordSearch = keyword
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun trackKitchenSelectorSearch(analyticsEventTitle: AnalyticsEventTitle, keyword: String) {
        val analyticParams = AnalyticsParams().apply {
            keywordSearch = keyword
        }
        analytics.trackEvent(analyticsEventTitle, analyticParams).with(FIREBASE_ANALYTICS)
    }

    override fun setCountry(isoCode: String) {
        // setCountry, setAppName and setLoginStatus forward straight to the proxy. They build no
        // params and choose no solutions.
        analytics.setCountry(isoCode)
    }

    override fun setAppName(appName: String) {
        analytics.setAppName(appName)
    }

    override fun setLoginStatus(authMethod: AnalyticsAuthMethod) {
        // Only the auth method's value string is forwarded.
        analytics.setLoginStatus(authMethod.value)
    }

    /**
     * Builds the shared base for most events. It reads the current country and user from their
     * repositories on every call rather than caching them, so a country switch or a login shows up
     * in the next event built.
     */
    private fun createAnalyticsWithDefaultParams(currentAddress: CurrentAddress): AnalyticsParams {
        val currentCountry = countryRepository.currentCountry
        // A logged-in user whose id is null is also sent with an empty id, the same as an
        // anonymous user.
        val user = userRepository.user
        // Anonymous users are tracked with an empty user id
        val userId = if (user.isLoggedIn) user.id ?: "" else ""
        return AnalyticsParams().apply {
            this.userId = userId
            appVersion = appConfig.appVersion
            // Device type is derived from the same isTablet flag that trackPickupOrder uses to
            // pick its title.
            deviceType = if (appConfig.isTablet) "tablet" else "phone"
            // Coordinates are sent as toString text, so a latitude of 52.37 becomes "52.37".
            latitude = currentAddress.latitude.toString()
            longitude = currentAddress.longitude.toString()
            city = currentAddress.city
            zipCode = currentAddress.postcode
            // The site code is converted with toString, while countryInternalCode is assigned as
            // it is.
            siteCode = currentCountry.sitecode.toString()
            countryCode = currentCountry.countryInternalCode
        }
    }

    companion object {
        /**
         * Passed with Language.EN to getSubCuisinesText in the Adjust events for the menu, basket
         * and checkout pages.
         */
        private const val CATEGORY_THRESHHOLD = 3
    }
}
