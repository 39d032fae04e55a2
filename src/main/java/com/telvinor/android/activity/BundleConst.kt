/*
 * Shared string keys under which activities put and read Intent extras and Bundle entries:
 * restaurant details, reorder flags, list state, location, language and product-change warnings.
 * Writer and reader must use the same constant, so changing a value breaks bundles written under
 * the old key.
 */
package com.telvinor.android.activity

object BundleConst {

    const val RESTAURANT_ID = "restaurant_id"
    const val RESTAURANT_NAME = "restaurant_name"
    const val RESTAURANT_LOGO_URL = "restaurant_logo_url"
    const val RESTAURANT_RATING_COUNT = "restaurant_rating_count"
    const val RESTAURANT_RATING = "restaurant_rating"

    const val REORDER = "extra_is_reorder"
    const val REORDER_BASKET = "order_list"

    const val LAYOUT_MANAGER_STATE_KEY = "layout_manager_state"
    const val ORDER = "extra_order"
    const val FAVORITE_POSITION = "favorite_item_position"
    const val IS_POSTCODE_CHANGED = "extra_is_postcode_changed"
    /**
     * Unlike most keys here, this value is camel case; readers must match it exactly.
     */
    const val GEO_POSTCODE_TAG = "isGeoPostcode"
    const val LOCATION = "restaurantlist_location"
    const val POSTCODE = "postcode"
    const val ORDER_MODE = "ordermode"
    const val LANGUAGE = "language"
    const val COUNTRY_LANGUAGE = "country_language"
    const val COUNTRY_ISO = "country_iso"
    const val REORDER_ERROR = "show_reorder_error"
    const val POLYGON_STATUS = "polygon_status"

    const val PRODUCT_WARNING_PRICE_CHANGES = "prices_changed"
    const val PRODUCT_WARNING_AVAILABILITY_CHANGES = "availability_changed"

    const val INTENT_EXTRAS = "intent_extras"
}
