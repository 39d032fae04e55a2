/*
 * Turns a PromoBanner into a TranslatedPromoBanner for one language and country. The public
 * convert reads the iso strings, and the private overload copies the remaining fields, wraps the
 * start and end values in Date, and picks the matching text and link.
 */
package com.telvinor.android.converter

import com.telvinor.android.model.TranslatedPromoBanner
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.promo.model.PromoBanner
import java.util.Date
import java.util.Locale

class TranslatedPromoBannerConverter {

    fun convert(promoBanner: PromoBanner, language: Language, country: Country) =
        convert(promoBanner, language.iso, country.isoCode)

    private fun convert(promoBanner: PromoBanner, languageIso: String, countryIso: String): TranslatedPromoBanner {
        val id = promoBanner.id
        val startDate = Date(promoBanner.startDate)
        val endDate = Date(promoBanner.endDate)
        val alwaysEnabled = promoBanner.isAlwaysEnabled
        // first throws NoSuchElementException when no text matches, so a banner needs a text for
        // each language passed in; both sides are lowercased, so "EN" matches "en".
        val text = promoBanner.texts.first {
            // Compare language isos to find the text to the specified language
            it.languageIso.lowercase(Locale.getDefault()) == languageIso.lowercase(Locale.getDefault())
        }.text
        // A missing link for the country is allowed: externalLink is then null.
        val externalLink = promoBanner.links.firstOrNull { it.countryIso.lowercase(Locale.getDefault()) == countryIso.lowercase(Locale.getDefault()) }?.link
        val backgroundPath = promoBanner.backgroundPath
        val logoPath = promoBanner.logoPath

        return TranslatedPromoBanner(id, startDate, endDate, alwaysEnabled, text, externalLink, backgroundPath, logoPath)
    }
}
