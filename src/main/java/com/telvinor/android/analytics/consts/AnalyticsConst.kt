/*
 * Builds a fixed catalogue of analytics event descriptors. Each descriptor is an
 * AnalyticsEventTitle made from four values: three string-resource ids and one literal name. When
 * an event has nothing for a slot, an id slot gets INVALID_STRING_RES_ID and the literal slot gets
 * NO_EVENT, so any consumer must check each slot for these placeholders rather than assume all
 * four are filled. Nothing in this object resolves a resource or sends an event. It only creates
 * the descriptors once and shares them with every caller that reads a constant.
 */
package com.telvinor.android.analytics.consts

import com.telvinor.android.analytics.AnalyticsEventTitle
import com.telvinor.android.analytics.R

import kotlin.jvm.JvmField

object AnalyticsConst {
    /**
     * Goes into the fourth, literal-name slot of every entry that has no literal name. It is
     * private and const, so it is inlined at compile time and outside code can neither reference
     * nor change it.
     */
    private const val NO_EVENT = ""
    /**
     * Marks an id slot as unused. Generated Android resource ids are positive, so -1 cannot match
     * a real R.string id. Nothing in this object checks for it; that is left to whatever reads an
     * AnalyticsEventTitle.
     */
    private const val INVALID_STRING_RES_ID = -1

    /**
     * An entry that fills all four slots: a first-slot id, the shared screen-visible second id,
     * its own third id and a literal name. Only this entry, EVENT_SHOW_MENU and
     * EVENT_SHOW_CHECKOUT pass a literal other than NO_EVENT.
     */
    val EVENT_SHOW_RESTAURANT_LIST =
        AnalyticsEventTitle(R.string.adjust_service,
                R.string.google_analytics_screen_visible,
                R.string.firebase_service,
                "fb_mobile_search")

    val EVENT_SHOW_MENU =
        AnalyticsEventTitle(R.string.adjust_menu,
                R.string.google_analytics_screen_visible,
                R.string.firebase_menu,
                "fb_mobile_content_view")

    /**
     * Same shape as the screen entries around it, but with NO_EVENT in the literal slot. A
     * consumer must therefore handle three ids being present while the literal name is absent.
     */
    val EVENT_SHOW_BASKET =
        AnalyticsEventTitle(R.string.adjust_basket,
                R.string.google_analytics_screen_visible,
                R.string.firebase_basket,
                NO_EVENT)

    val EVENT_SHOW_CHECKOUT =
        AnalyticsEventTitle(R.string.adjust_contact,
                R.string.google_analytics_screen_visible,
                R.string.firebase_checkout,
                "fb_mobile_initiated_checkout")
    /**
     * Unlike the four screen entries above, this one has no first-slot id. Six entries share
     * R.string.google_analytics_screen_visible in the second slot, so that slot never tells them
     * apart. For this entry and EVENT_SHOW_YOUTUBE_PLAYER, the third id is the only one that
     * differs.
     */
    val EVENT_SHOW_SUCCESS =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_screen_visible,
                R.string.firebase_confirmation,
                NO_EVENT)

    val EVENT_SHOW_YOUTUBE_PLAYER =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_screen_visible,
                R.string.firebase_side_panel_video,
                NO_EVENT)

    /**
     * Fills all three id slots, like the screens above, but uses its own second id instead of the
     * shared screen-visible one. That makes it the only entry with three filled ids and no shared
     * id.
     */
    val EVENT_TRANSACTION =
        AnalyticsEventTitle(R.string.adjust_sale,
                R.string.google_analytics_transaction,
                R.string.firebase_transaction,
                NO_EVENT)
    /**
     * The most common shape in this object: no first-slot id, both second and third ids set, and
     * no literal name. Entries of this shape differ only in which resources they reference.
     */
    val EVENT_SWITCH_COUNTRY =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_switch_country,
                R.string.firebase_switch_country,
                NO_EVENT)

    val EVENT_SWITCH_ORDER_MODE =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_switch_order_mode,
                R.string.firebase_switch_order_mode,
                NO_EVENT)

    val EVENT_SWITCH_LANGUAGE =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_switch_language,
                R.string.firebase_switch_language,
                NO_EVENT)

    val EVENT_SHOW_SIDEBAR =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_show_side_panel,
                R.string.firebase_show_side_panel,
                NO_EVENT)

    val EVENT_LOGIN =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_login,
                R.string.firebase_login,
                NO_EVENT)

    val EVENT_SIGN_IN_CTA =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_signin_cta,
                R.string.firebase_signin_cta,
                NO_EVENT)

    val EVENT_CHANGE_LOCATION =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_change_location,
                R.string.firebase_change_location,
                NO_EVENT)

    val EVENT_SHOW_LOYALTY_SHOP =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_show_loyalty_shop,
                R.string.firebase_show_loyalty_shop,
                NO_EVENT)

    val EVENT_SHOW_ORDER_HISTORY =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_show_order_history,
                R.string.firebase_show_order_history,
                NO_EVENT)

    val EVENT_SHOW_SIDEBAR_INFO =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_show_side_panel_info,
                R.string.firebase_show_side_panel_info,
                NO_EVENT)

    /**
     * Unlike its sidebar neighbours, this entry has no second-slot id and sets only the third. A
     * consumer that reads only the second slot would record nothing for it.
     */
    val EVENT_SHOW_SIDEBAR_FAVORITES =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_show_side_panel_favorites,
                NO_EVENT)

    val EVENT_SHOW_RESTAURANT_INFO =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_show_restaurant_info,
                R.string.firebase_show_restaurant_info,
                NO_EVENT)

    val EVENT_SHOW_RESTAURANT_REVIEWS =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_show_restaurant_reviews,
                R.string.firebase_show_restaurant_reviews,
                NO_EVENT)

    val EVENT_SHOW_RESTAURANT_DISCOUNTS =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_show_restaurant_discounts,
                R.string.firebase_show_restaurant_discounts,
                NO_EVENT)

    val EVENT_SHOW_ADDITIVES_ALLERGENS =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_show_additives_allergens,
                R.string.firebase_show_additives_allergens,
                NO_EVENT)

    val EVENT_CHANGE_SERVICE_VIEW_TYPE =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_change_service_view_type,
                R.string.firebase_show_change_service_view_type,
                NO_EVENT)

    @JvmField
    val EVENT_RESTAURANT_KEYWORD_SEARCH =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_restaurant_keyword_search,
                NO_EVENT)

    /**
     * Unlike the restaurant keyword search above, which sets only the third id, this entry sets
     * both the second and third ids, so the two keyword-search events are not filled the same way.
     */
    val EVENT_PRODUCT_KEYWORD_SEARCH =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_product_keyword_search,
                R.string.firebase_product_keyword_search,
                NO_EVENT)

    val EVENT_SELECT_CUISINE_CATEGORY =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_select_cuisine_category,
                R.string.firebase_select_cuisine_category,
                NO_EVENT)

    val EVENT_SORT_RESTAURANT_LIST =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_sort_restaurant_list,
                R.string.firebase_sort_restaurant_list,
                NO_EVENT)

    val EVENT_ADD_RESTAURANT_TO_FAVORITES =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_add_restaurant_to_favorites,
                R.string.firebase_add_restaurant_to_favorites,
                NO_EVENT)

    val EVENT_REMOVE_RESTAURANT_FROM_FAVORITES =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_remove_restaurant_from_favorites,
                R.string.firebase_remove_restaurant_from_favorites,
                NO_EVENT)

    /**
     * Sets only the first-slot id and leaves both other ids at INVALID_STRING_RES_ID. This entry
     * and the next two are the only ones whose third slot is empty.
     */
    val EVENT_PICKUP_ORDER_PHONE =
        AnalyticsEventTitle(R.string.adjust_pickup_order_phone,
                INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                NO_EVENT)

    val EVENT_PICKUP_ORDER_TABLET =
        AnalyticsEventTitle(R.string.adjust_pickup_order_tablet,
                INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                NO_EVENT)

    /**
     * Same first-slot-only shape as the two pickup entries above, so a consumer that reads only
     * the second or third id gets nothing from it.
     */
    val EVENT_ACCENGAGE_MESSAGE =
        AnalyticsEventTitle(R.string.adjust_open_accengage,
                INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                NO_EVENT)

    //Ecommerce
    val EVENT_ADD_TO_CART =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_add_to_cart,
                R.string.firebase_add_to_cart,
                NO_EVENT)

    val EVENT_REMOVE_FROM_CART =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_remove_from_cart,
                R.string.firebase_remove_from_cart,
                NO_EVENT)

    val EVENT_ADD_PRODUCT_REMARKS =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_add_product_remarks,
                R.string.firebase_add_product_remarks,
                NO_EVENT)

    val EVENT_EDIT_PRODUCT_REMARKS =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_edit_product_remarks,
                R.string.firebase_edit_product_remarks,
                NO_EVENT)

    val EVENT_ADD_DELIVERY_NOTE =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_add_delivery_note,
                R.string.firebase_add_delivery_note,
                NO_EVENT)

    val EVENT_SAVE_DELIVERY_NOTE =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_save_delivery_note,
                R.string.firebase_save_delivery_note,
                NO_EVENT)

    val EVENT_REACH_MOV =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_reach_mov,
                R.string.firebase_reach_mov,
                NO_EVENT)

    val EVENT_BEGIN_CHECKOUT =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_begin_checkout,
                R.string.firebase_begin_checkout,
                NO_EVENT)

    val EVENT_CLEAR_CART =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_clear_cart,
                R.string.firebase_clear_cart,
                NO_EVENT)

    /**
     * The order and voucher submission entries set only the third id. The error entries just below
     * also set a second id, so the two groups do not use the same slots.
     */
    val EVENT_SUBMITTED_ORDER =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_submitted_order,
                NO_EVENT)

    val EVENT_SUBMITTED_VOUCHER =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_submitted_voucher,
                NO_EVENT)

    val EVENT_VOUCHER_ERROR =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_voucher_error,
                R.string.firebase_voucher_error,
                NO_EVENT)

    val EVENT_PAYMENT_ERROR =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_payment_error,
                R.string.firebase_payment_error,
                NO_EVENT)

    val EVENT_HAS_CLICKED_TERMS =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_has_clicked_terms,
                R.string.firebase_has_clicked_terms,
                NO_EVENT)

    val EVENT_HAS_CLICKED_PRIVACY_STATEMENT =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                R.string.google_analytics_has_clicked_privacy_statement,
                R.string.firebase_has_clicked_privacy_statement,
                NO_EVENT)

    //Takeaway PAY specific
    val EVENT_USED_TAKEAWAY_PAY =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_used_takeaway_pay,
                NO_EVENT)

    /**
     * From here to the end of the object, every entry sets only the third-slot id. The first and
     * second slots are INVALID_STRING_RES_ID and the literal slot is NO_EVENT.
     */
    val EVENT_HAS_ADDED_TIP =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_added_tip,
                NO_EVENT)

    val EVENT_HAS_CLICKED_ADD_TIP =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_clicked_add_tip,
                NO_EVENT)

    val EVENT_HAS_CLICKED_TRY_AGAIN =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_clicked_try_again,
                NO_EVENT)

    @JvmField
    val EVENT_HAS_SEEN_CLOSED_RESTAURANT =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_seen_closed_restaurant,
                NO_EVENT)

    @JvmField
    val EVENT_HAS_COMPLETED_RESTAURANT_SEARCH =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_completed_restaurant_search,
                NO_EVENT)

    @JvmField
    val EVENT_HAS_COMPLETED_KITCHEN_SEARCH =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_completed_kitchen_search,
                NO_EVENT)

    /**
     * Several resource names in this run mix casing, for example firebase_has_valid_signIn and
     * firebase_has_clickedSubmit_verification_code. R.string fields are generated from the
     * declared resource names, so these references must match that spelling exactly or the code
     * will not compile.
     */
    val EVENT_HAS_VALID_SIGN_IN =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_valid_signIn,
                NO_EVENT)

    val EVENT_HAS_SEEN_VERIFICATION_CODE =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_seen_verification_code,
                NO_EVENT)

    val EVENT_HAS_CLICKED_SUBMIT_VERIFICATION_CODE =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_clickedSubmit_verification_code,
                NO_EVENT)

    val EVENT_HAS_SUBMITTED_2FA =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_submitted_2FA,
                NO_EVENT)

    val EVENT_HAS_SEEN_RESEND_CODE =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_seen_resend_code,
                NO_EVENT)

    val EVENT_HAS_CLICKED_RESEND_CODE =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_clicked_resend_code,
                NO_EVENT)

    val EVENT_HAS_FILTERED_BY_STAMP_CARD =
        AnalyticsEventTitle(INVALID_STRING_RES_ID,
                INVALID_STRING_RES_ID,
                R.string.firebase_has_filtered_by_stamp_card,
                NO_EVENT)
}
