/*
 * Derives per-country behaviour as extension members on Country, each a when-lookup keyed either
 * by countryInternalCode or by isoCode. Location mode, payment support, currency and street
 * examples switch on the internal code, while filters, allergen mode, checkout texts and
 * microstate grouping switch on the ISO code. No state is kept: every value is recomputed on each
 * access, so supporting a country means adding its code to each relevant when. Unmatched codes
 * fall to an else branch giving false, EUR, empty filters, null or the input unchanged.
 */
package com.telvinor.android.repositories.config.country

import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.time.TimeUtils
import java.util.Locale
import java.util.TimeZone

/**
 * ISO 4217 codes returned by currencyCode, where EUR is the fallback.
 */
const val CURRENCY_CODE_EU = "EUR"
const val CURRENCY_CODE_BG = "BGN"
const val CURRENCY_CODE_CH = "CHF"
const val CURRENCY_CODE_UK = "GBP"
const val CURRENCY_CODE_RO = "RON"
const val CURRENCY_CODE_PL = "PLN"

/**
 * Codes are matched as exact strings, so "08" returns false. The polygon-only, reverse-geocode and
 * coordinates-only sets don't overlap, so a code selects at most one mode; a code in none, such as
 * "4", gets false from all three.
 */
fun String.internalCountryCodeIsPolygonOnly(): Boolean =
    when (this) {
        "8", "184", "45" -> true
        else -> false
    }

val Country.isPolygonOnly: Boolean
    get() = countryInternalCode.internalCountryCodeIsPolygonOnly()

fun String.useReverseGeocode(): Boolean =
    when (this) {
        "10", "6", "1", "2", "3", "5", "181" -> true
        else -> false
    }

fun Country.useReverseGeocode(): Boolean = countryInternalCode.useReverseGeocode()

fun String.useCoordinatesOnly(): Boolean =
    when (this) {
        "180" -> true
        else -> false
    }

fun Country.useCoordinatesOnly(): Boolean = countryInternalCode.useCoordinatesOnly()

fun String.internalCountryCodeUsesLocationTree(): Boolean =
    when (this) {
        else -> false
    }

fun Country.usesLocationTree(): Boolean = countryInternalCode.internalCountryCodeUsesLocationTree()

fun String.hasHouseNumberInFront(): Boolean =
    when (this) {
        "8" -> true
        else -> false
    }

fun Country.hasHouseNumberInFront(): Boolean = countryInternalCode.hasHouseNumberInFront()

/**
 * Unlike its neighbours this check is keyed by ISO code and is case-sensitive, so "de" returns
 * false.
 */
fun String.countryCodeHasAmbiguousAddresses(): Boolean =
    when (this) {
        "DE" -> true
        else -> false
    }

fun Country.hasAmbiguousAddresses(): Boolean = isoCode.countryCodeHasAmbiguousAddresses()

/**
 * Covers exactly the reverse-geocode codes plus "8" and "180"; "184", "45" and unlisted codes
 * return false.
 */
val Country.isGooglePaySupportedCountry: Boolean
    get() =
        when (countryInternalCode) {
            "1", "2", "3", "5", "6", "8", "10", "180", "181" -> true
            else -> false
        }

/**
 * Only "3", "6" and "45" vary by language, comparing languageCode to a Language iso value; e.g.
 * "6" with French gives "100 Rue De Monthoux", otherwise the other form. An unknown code returns
 * the literal "NOT FOUND", never null.
 */
fun Country.getStreetExample(languageCode: String): String =
    when (countryInternalCode) {
        "1" -> "Amstelplein 10"
        "2" -> "Kirchstraße 1"
        "3" ->
            when (languageCode) {
                Language.FR.iso -> "1 Grand-Place"
                else -> "Meir 1"
            }
        "5" -> "Marxergasse 1"
        "6" ->
            when (languageCode) {
                Language.FR.iso -> "100 Rue De Monthoux"
                else -> "Müllheimerstrasse 100"
            }
        "8" -> "5 rue Emile Saint Vanne, 55150 Ornes"
        "10" -> "4 Boulevard Royal"
        "180" -> "Aleja 29 Listopada 1"
        "181" -> "Avenida de Berna 1"
        "184" -> "Bd Unirii 30"
        "45" ->
            when (languageCode) {
                Language.BG.iso -> "ул Иван Вазов 10"
                else -> "ul Ivan Vazov 10"
            }
        else -> "NOT FOUND"
    }

/**
 * Only this lookup upper-cases with Locale.ROOT, so "ch" matches like "CH" and yields pairs
 * (0,0),(0,1),(0,2.5) then (0,20),(0,30). Each listed country gets three pairs then two, all
 * starting at 0f; other codes get two empty lists.
 */
val Country.filterConfiguration: FilterConfiguration
    get() =
        when (isoCode.toUpperCase(Locale.ROOT)) {
            "AT",
            "BE",
            "DE",
            "FR",
            "LU",
            "NL",
            "PT",
            -> FilterConfiguration(
                listOf(
                    0f to 0f,
                    0f to 1f,
                    0f to 2.5f,
                ),
                listOf(
                    0f to 10f,
                    0f to 15f,
                ),
            )
            "BG",
            -> FilterConfiguration(
                listOf(
                    0f to 0f,
                    0f to 2f,
                    0f to 4f,
                ),
                listOf(
                    0f to 15f,
                    0f to 30f,
                ),
            )
            "PL",
            -> FilterConfiguration(
                listOf(
                    0f to 0f,
                    0f to 5f,
                    0f to 10f,
                ),
                listOf(
                    0f to 15f,
                    0f to 30f,
                ),
            )
            "CH",
            -> FilterConfiguration(
                listOf(
                    0f to 0f,
                    0f to 1f,
                    0f to 2.5f,
                ),
                listOf(
                    0f to 20f,
                    0f to 30f,
                ),
            )
            "RO",
            -> FilterConfiguration(
                listOf(
                    0f to 0f,
                    0f to 4f,
                    0f to 8f,
                ),
                listOf(
                    0f to 25f,
                    0f to 50f,
                ),
            )
            else ->
                FilterConfiguration(
                    listOf(),
                    listOf(),
                )
        }

/**
 * Keyed by internal code; unlisted or unknown codes are priced in EUR.
 */
val Country.currencyCode: String
    get() =
        when (this.countryInternalCode) {
            "45" -> CURRENCY_CODE_BG
            "6" -> CURRENCY_CODE_CH
            "184" -> CURRENCY_CODE_RO
            "4" -> CURRENCY_CODE_UK
            "180" -> CURRENCY_CODE_PL
            else -> CURRENCY_CODE_EU
        }

val Country.timeZone: TimeZone
    get() = TimeUtils.getTimeZone(isoCode)

val Country.showImpressumInMenuList: Boolean
    get() =
        when (countryInternalCode) {
            "2" -> true
            else -> false
        }

/**
 * Exact match, so only uppercase "FR" and "DE" get ON_DEMAND; everything else, lowercase included,
 * gets PREFETCHED.
 */
val Country.additivesAllergensMode: AdditivesAllergensMode
    get() =
        when (isoCode) {
            "FR",
            "DE",
            -> AdditivesAllergensMode.ON_DEMAND
            else -> AdditivesAllergensMode.PREFETCHED
        }

/**
 * Only the third element differs: "service_fee" for CH, "transaction_costs" elsewhere.
 */
val Country.transactionCostString: Triple<String, String, String>
    get() =
        when (isoCode) {
            "CH" -> Triple("basket", "basket", "service_fee")
            else -> Triple("basket", "basket", "transaction_costs")
        }

fun Country.getTransactionCostMessage(generalPaymentCostMessage: String): String {
    // For CH the two fetched texts are joined by one space and the argument is ignored; other
    // countries get generalPaymentCostMessage back unchanged.
    return when (isoCode) {
        "CH" -> "${TextProvider.get("checkout2", "checkout_overview", "payment_service_fee_percentage")} " +
            TextProvider.get("checkout2", "checkout_overview", "payment_secure_SSL")
        else -> generalPaymentCostMessage
    }
}

/**
 * Null for every ISO code except "FR", so callers must handle a missing hint.
 */
val Country.deliveryNoteHint: Triple<String, String, String>?
    get() =
        when (isoCode) {
            "FR" -> Triple("checkout2", "personal_details", "placeholder_fr")
            else -> null
        }

// Maps a microstate to the country it is served under
fun Country.getMacroState(isoCode: String): String {
    // Codes other than LI or MC come back as given, e.g. "DE" gives "DE".
    return when (isoCode) {
        "LI" -> "CH"
        "MC" -> "FR"
        else -> isoCode
    }
}

/**
 * Inverse of getMacroState: each entry of the CH and FR lists maps back to that country there,
 * e.g. "LI" gives "CH".
 */
val Country.stateList: List<String>
    get() =
        when (isoCode) {
            "CH" -> listOf("CH", "LI")
            "FR" -> listOf("FR", "MC")
            else -> listOf(isoCode)
        }
