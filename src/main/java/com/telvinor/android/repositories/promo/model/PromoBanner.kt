/*
 * Banner described by remote-config JSON: an id, a start/end window, an always-enabled flag,
 * per-language texts, per-country links and image paths.
 */
package com.telvinor.android.repositories.promo.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so keys missing from the JSON leave these non-null properties
 * null.
 */
data class PromoBanner(
    @SerializedName("id") val id: String,
    @SerializedName("startDate") val startDate: Long,
    @SerializedName("endDate") val endDate: Long,
    @SerializedName("alwaysEnabled") val isAlwaysEnabled: Boolean,
    @SerializedName("text") val texts: List<TranslatedText>,
    @SerializedName("link") val links: List<TranslatedLink>,
    @SerializedName("background") val backgroundPath: String,
    @SerializedName("logo") val logoPath: String
)
