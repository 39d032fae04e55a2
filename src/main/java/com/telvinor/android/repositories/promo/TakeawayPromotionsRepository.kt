/*
 * Reads the restaurant list banner from remote config as a JSON string and parses it with Gson
 * into a PromoBanner, giving null when the JSON is malformed.
 */
package com.telvinor.android.repositories.promo

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.telvinor.android.repositories.promo.model.PromoBanner
import com.telvinor.android.repositories.remoteconfig.FirebaseRemoteConfigDataProvider

private const val ANDROID_PROMO_RESTAURANT_BANNER = "android_promo_restaurant_banner"

class TakeawayPromotionsRepository(private val dataProvider: FirebaseRemoteConfigDataProvider) :
    PromotionsRepository {

    /** Reads and parse the JSON value for the promo. */
    override suspend fun getRestaurantListBanner(): PromoBanner? {
        val jsonPromoBanner = dataProvider.getString(ANDROID_PROMO_RESTAURANT_BANNER)
        return try {
            // A null string makes Gson return null. Other failures than JsonSyntaxException are
            // not caught and reach the caller.
            Gson().fromJson(jsonPromoBanner, PromoBanner::class.java)
        } catch (jsonException: JsonSyntaxException) {
            null
        }
    }
}
