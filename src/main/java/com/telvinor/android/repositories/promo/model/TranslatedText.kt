/*
 * Pairs a language ISO code with the banner text in that language.
 */
package com.telvinor.android.repositories.promo.model

import com.google.gson.annotations.SerializedName

data class TranslatedText(@SerializedName("languageIso") val languageIso: String, @SerializedName("text") val text: String)
