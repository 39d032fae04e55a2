/*
 * Parses the country list and cuisine categories from an XML response and turns them into Country
 * objects for the running app. For each country, resolve picks the app variant whose application
 * id matches the configuration, falling back to the first variant. It then builds the cuisine and
 * language lists, chooses the phone or tablet site code and constructs a Country. Countries that
 * lack a usable variant, site code or required field are dropped.
 */
package com.telvinor.android.repositories.config

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.CountryResult
import com.telvinor.android.repositories.config.country.Cuisine
import com.telvinor.android.repositories.config.country.CuisineResult
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration
import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Non-strict, so response elements without a mapped field are skipped instead of failing the
 * parse.
 */
@Root(name = "av", strict = false)
class ConfigResult : RequestResult() {

    /**
     * Inline, so entries sit directly under the root with no wrapper element; when none are
     * present the list stays empty.
     */
    @field:ElementList(entry = "cd", inline = true, required = false)
    internal var countries: List<CountryResult> = ArrayList()

    /**
     * Wrapped in its own element; the sub-cuisines of all these categories are the pool that
     * cuisineOrder ids are looked up in.
     */
    @field:ElementList(entry = "ct", name = "cs", required = false)
    internal var categories: List<CuisineResult> = ArrayList()

    /**
     * sortedByDescending on a Boolean key puts true first and is stable. The country whose ISO
     * code matches the configuration's country code, ignoring case, leads, and the rest keep their
     * response order.
     */
    fun resolve(takeawayConfiguration: TakeawayConfiguration): List<Country> = countries
        .mapNotNull { countryResult ->
            val appVariant = countryResult.appVariants
                ?.firstOrNull { it.applicationId == takeawayConfiguration.applicationId }
                ?: countryResult.appVariants?.firstOrNull()
            // A variant with this one application id yields null, so the whole country is skipped,
            // even when that variant was only the fallback. cuisineOrder is split on commas and
            // non-numeric parts are dropped, so "3,7,x" gives ids 3 and 7. Each id takes the first
            // matching sub-cuisine across all categories, and ids with no match are left out;
            // toIntOrNull does not trim, so " 7" is also dropped.
            appVariant
                ?.takeIf { it.applicationId != "com.vietnammm.android" }
                ?.let { countryAppResult ->
                    val cuisines = countryResult.cuisineOrder
                        ?.split(",")
                        ?.mapNotNull { it.toIntOrNull() }
                        ?.mapNotNull { cuisine ->
                            categories
                                .flatMap { it.subCuisines ?: emptyList() }
                                .firstOrNull { it.id == cuisine }
                                ?.let { Cuisine(it.id, it.nameByIsoCode, it.image) }
                        }
                        ?: emptyList()

                    // ISO codes with no matching Language are dropped silently, and the response
                    // order is kept.
                    val languages = countryResult.languages
                        ?.mapNotNull { isoCode -> Language.values().firstOrNull { it.iso == isoCode } }
                        ?: emptyList()

                    countryAppResult
                        .let {
                            // A null site code for the chosen device type makes the let chain
                            // yield null, so the country is dropped.
                            if (takeawayConfiguration.isTablet) it.sitecodeTablet else it.sitecodePhone
                        }
                        ?.let { siteCode ->
                            try {
                                // Each !! throws when its field is missing, and toRegex throws on
                                // an invalid pattern; the catch turns either into null. The name
                                // is also rejected when its map is empty. Integer flags are true
                                // only when exactly 1, so null or any other value is false.
                                Country(
                                    isoCode = countryResult.isoCode!!,
                                    countryInternalCode = countryResult.countryInternalCode!!,
                                    platformName = countryAppResult.platformName!!,
                                    name = countryResult.nameByIsoCode?.takeIf { it.getMap().isNotEmpty() }!!,
                                    sitecode = siteCode,
                                    siteUrl = countryAppResult.siteUrl!!,
                                    languages = languages,
                                    cuisines = cuisines,
                                    logoUrl = countryAppResult.logoUrl!!,
                                    flagUrl = countryAppResult.smallFlagLogoUrl!!,
                                    bigLogoUrl = countryAppResult.bigFlagLogoUrl!!,
                                    howToOrderVideos = countryAppResult.howToOrderVideos?.takeIf { it.getMap().isNotEmpty() },
                                    recurringPaymentsEnabled = countryResult.recurringPaymentsEnabled!!,
                                    pickupEnabled = countryResult.pickupEnabled == 1,
                                    loyaltyShopEnabled = countryResult.loyaltyShopEnabled == 1,
                                    customerSupportEmail = countryAppResult.customerSupportEmail!!,
                                    twitter = countryAppResult.twitter!!,
                                    lenientPostcodeRegex = countryResult.lenientPostcodeRegex!!.let { it.toRegex() },
                                    strictPostcodeRegex = countryResult.strictPostcodeRegex!!.let { it.toRegex() },
                                    parentPostcodeRegex = countryResult.parentPostcodeRegex?.let { it.toRegex() },
                                    lenientPostcodeExample = countryResult.lenientPostcodeExample!!,
                                    strictPostcodeExample = countryResult.strictPostcodeExample!!,
                                    autocompleteInfo = countryResult.autocompleteInfo!!,
                                    isSelectedByIp = countryResult.isSelectedByIp == 1,
                                    isDriverTippingEnabled = countryResult.isDriverTippingEnabled == 1
                                )
                            } catch (e: Throwable) {
                                // A Country must have all the fields populated to serve the app properly.
                                null
                            }
                        }
                }
        }
        .sortedByDescending { it.isoCode.equals(takeawayConfiguration.countryCode, ignoreCase = true) }
}
