/*
 * Pairs a country ISO code with the banner link for that country.
 */
package com.telvinor.android.repositories.promo.model

import com.google.gson.annotations.SerializedName

data class TranslatedLink(@SerializedName("countryIso") val countryIso: String, @SerializedName("link") val link: String)
