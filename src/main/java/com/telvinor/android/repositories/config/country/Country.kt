/*
 * Immutable per-country configuration: URLs, languages, postcode regexes and feature flags. The
 * companion object maps ISO codes to internal numeric codes, and internal codes to currency codes.
 * The instance methods read only the constructor values. They pick a default language, trim a
 * postcode with the optional parent regex, and resolve the currency from countryInternalCode.
 */
package com.telvinor.android.repositories.config.country

import com.telvinor.android.repositories.enums.Language

data class Country(
    val isoCode: String,
    val countryInternalCode: String,
    val platformName: String,
    val name: LocalizedTranslations,
    val sitecode: Int,
    val siteUrl: String,
    val languages: List<Language>,
    val cuisines: List<Cuisine>,
    val logoUrl: String,
    val bigLogoUrl: String,
    val flagUrl: String,
    val howToOrderVideos: LocalizedTranslations?,
    val recurringPaymentsEnabled: List<Int>,
    val pickupEnabled: Boolean,
    val loyaltyShopEnabled: Boolean,
    val customerSupportEmail: String,
    val twitter: String,
    val lenientPostcodeRegex: Regex,
    val strictPostcodeRegex: Regex,
    val parentPostcodeRegex: Regex?,
    val lenientPostcodeExample: String,
    val strictPostcodeExample: String,
    val autocompleteInfo: AutocompleteInfo,
    val isSelectedByIp: Boolean,
    val isDriverTippingEnabled: Boolean
) {
    /**
     * The map keys are ISO codes and the values are internal codes, so "GB" resolves to
     * COUNTRYCODE_UK. ISOCODE_LI and ISOCODE_MC have no entry, so looking them up gives null.
     */
    companion object Codes {
        /**
         * Exposes the map to Java as a static field on Country rather than through a getter.
         */
        @JvmField
        val COUNTRIES_MAP = mapOf<String, String>(
            "NL" to COUNTRYCODE_NL,
            "DE" to COUNTRYCODE_DE,
            "BE" to COUNTRYCODE_BE,
            "AT" to COUNTRYCODE_AT,
            "CH" to COUNTRYCODE_CH,
            "FR" to COUNTRYCODE_FR,
            "PL" to COUNTRYCODE_PL,
            "GB" to COUNTRYCODE_UK,
            "BG" to COUNTRYCODE_BG,
            "RO" to COUNTRYCODE_RO,
            "PT" to COUNTRYCODE_PT,
            "LU" to COUNTRYCODE_LU
        )

        const val ISOCODE_AT = "AT"
        const val ISOCODE_BE = "BE"
        const val ISOCODE_DE = "DE"
        const val ISOCODE_CH = "CH"
        const val ISOCODE_LI = "LI"
        const val ISOCODE_FR = "FR"
        const val ISOCODE_NL = "NL"
        const val ISOCODE_PL = "PL"
        const val ISOCODE_GB = "GB"
        const val ISOCODE_LU = "LU"
        const val ISOCODE_MC = "MC"
        const val ISOCODE_BG = "BG"
        const val ISOCODE_RO = "RO"
        const val ISOCODE_PT = "PT"

        /**
         * Internal codes are numeric strings with gaps between them, and getCurrencyCode compares
         * countryInternalCode against them by string equality.
         */
        const val COUNTRYCODE_NL = "1"
        const val COUNTRYCODE_DE = "2"
        const val COUNTRYCODE_BE = "3"
        const val COUNTRYCODE_UK = "4"
        const val COUNTRYCODE_AT = "5"
        const val COUNTRYCODE_CH = "6"
        const val COUNTRYCODE_FR = "8"
        const val COUNTRYCODE_PL = "180"
        const val COUNTRYCODE_PT = "181"
        const val COUNTRYCODE_LU = "10"
        const val COUNTRYCODE_BG = "45"
        const val COUNTRYCODE_RO = "184"
        const val CURRENCYCODE_NL = "EUR"
        const val CURRENCYCODE_DE = "EUR"
        const val CURRENCYCODE_BE = "EUR"
        const val CURRENCYCODE_UK = "GBP"
        const val CURRENCYCODE_PL = "PLN"
        const val CURRENCYCODE_AT = "EUR"
        const val CURRENCYCODE_CH = "CHF"
        const val CURRENCYCODE_LU = "EUR"
        const val CURRENCYCODE_BG = "BGN"
        const val CURRENCYCODE_RO = "RON"
        const val CURRENCYCODE_PT = "EUR"
    }
    /**
     * Insertion order matters: the first listed language is the default, and first() throws
     * NoSuchElementException if languages is empty.
     */
    fun getDefaultLanguage(): Language {
        return languages.first()
    }

    // Reduces the postcode to the non-empty part matched by the parent regex at its start, if any
    fun matchPostcode(postcode: String): String {
        return if (parentPostcodeRegex != null) {
            var formattedPostcode = postcode
            // The Regex is rebuilt as a java.util.regex Pattern from its pattern text.
            val matcher = parentPostcodeRegex.toString().toPattern().matcher(postcode)
            // find() matches anywhere, so start() == 0 limits the match to a prefix. For example,
            // with parent regex \d{4}, "1234AB" becomes "1234", while "AB1234" is returned
            // unchanged.
            if (matcher.find() && matcher.start() == 0 && matcher.group().isNotEmpty()) {
                formattedPostcode = matcher.group()
            }
            formattedPostcode
        } else {
            postcode
        }
    }

    fun getCurrencyCode(): String {
        // Only the internal codes listed here resolve. Any other code throws
        // IllegalStateException.
        return when (countryInternalCode) {
            // France and all the other euro countries reuse the NL constant because its value is
            // "EUR".
            COUNTRYCODE_NL, COUNTRYCODE_DE, COUNTRYCODE_BE, COUNTRYCODE_AT, COUNTRYCODE_LU, COUNTRYCODE_PT, COUNTRYCODE_FR -> CURRENCYCODE_NL
            COUNTRYCODE_UK -> CURRENCYCODE_UK
            COUNTRYCODE_PL -> CURRENCYCODE_PL
            COUNTRYCODE_CH -> CURRENCYCODE_CH
            COUNTRYCODE_BG -> CURRENCYCODE_BG
            COUNTRYCODE_RO -> CURRENCYCODE_RO
            else -> throw IllegalStateException("unknown countrycode $countryInternalCode")
        }
    }
}
