package com.telvinor.android.repositories.config.country

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * With strict set to false, unknown elements are skipped, but a missing required element makes
 * parsing fail.
 */
@Root(name = "cd", strict = false)
internal class CountryResult {

    @Element(name = "aca", required = true)
    internal var autocompleteInfo: AutocompleteInfo? = null

    @ElementList(name = "ls", required = true, inline = false, entry = "la")
    internal var languages: ArrayList<String>? = null

    @ElementList(name = "apps", required = true, inline = false, entry = "app")
    internal var appVariants: List<CountryAppResult>? = null

    @Element(name = "ic", required = true)
    internal var countryInternalCode: String? = null

    @Element(name = "cy", required = true)
    internal var isoCode: String? = null

    @Element(name = "cn", required = true)
    internal var nameByIsoCode: LocalizedTranslations? = null

    @Element(name = "e1", required = true)
    internal var lenientPostcodeExample: String? = null

    @Element(name = "p1", required = true)
    internal var lenientPostcodeRegex: String? = null

    @Element(name = "p2", required = true)
    internal var strictPostcodeRegex: String? = null

    @Element(name = "e2", required = true)
    internal var strictPostcodeExample: String? = null

    /**
     * Optional; stays null when absent.
     */
    @Element(name = "p3", required = false)
    internal var parentPostcodeRegex: String? = null

    /**
     * These flags are kept as the Int values read from the XML.
     */
    @Element(name = "si", required = true)
    internal var isSelectedByIp = 0

    @ElementList(name = "erp", required = true, inline = false, entry = "pm")
    internal var recurringPaymentsEnabled: List<Int>? = null

    @Element(name = "pie", required = true)
    internal var pickupEnabled = 0

    @Element(name = "lye", required = true)
    internal var loyaltyShopEnabled = 0

    /**
     * Optional; stays null when absent.
     */
    @Element(name = "ss", required = false)
    internal var cuisineOrder: String? = null

    /**
     * Optional; stays 0 when absent.
     */
    @Element(name = "tip", required = false)
    internal var isDriverTippingEnabled = 0
}
