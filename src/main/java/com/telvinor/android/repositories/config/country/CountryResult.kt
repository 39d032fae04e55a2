/*
 * Simple XML mapping for one country entry (root "cd") in the config response, filled by
 * reflection into nullable mutable fields. strict = false skips unknown elements, while a missing
 * element marked required fails deserialization. Flags arrive as Int values rather than Booleans
 * and default to 0.
 */
package com.telvinor.android.repositories.config.country

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "cd", strict = false)
internal class CountryResult {

    @field:Element(name = "aca", required = true)
    internal var autocompleteInfo: AutocompleteInfo? = null

    @field:ElementList(name = "ls", required = true, inline = false, entry = "la")
    internal var languages: ArrayList<String>? = null

    @field:ElementList(name = "apps", required = true, inline = false, entry = "app")
    internal var appVariants: List<CountryAppResult>? = null

    @field:Element(name = "ic", required = true)
    internal var countryInternalCode: String? = null

    @field:Element(name = "cy", required = true)
    internal var isoCode: String? = null

    @field:Element(name = "cn", required = true)
    internal var nameByIsoCode: LocalizedTranslations? = null

    @field:Element(name = "e1", required = true)
    internal var lenientPostcodeExample: String? = null

    @field:Element(name = "p1", required = true)
    internal var lenientPostcodeRegex: String? = null

    @field:Element(name = "p2", required = true)
    internal var strictPostcodeRegex: String? = null

    @field:Element(name = "e2", required = true)
    internal var strictPostcodeExample: String? = null

    /**
     * This is optional, unlike the other postcode patterns, and stays null when absent.
     */
    @field:Element(name = "p3", required = false)
    internal var parentPostcodeRegex: String? = null

    /**
     * This Int flag is kept as delivered and is not converted to a Boolean here.
     */
    @field:Element(name = "si", required = true)
    internal var isSelectedByIp = 0

    /**
     * The "erp" list holds one Int per "pm" entry. The values are not interpreted in this class.
     */
    @field:ElementList(name = "erp", required = true, inline = false, entry = "pm")
    internal var recurringPaymentsEnabled: List<Int>? = null

    @field:Element(name = "pie", required = true)
    internal var pickupEnabled = 0

    @field:Element(name = "lye", required = true)
    internal var loyaltyShopEnabled = 0

    /**
     * This is optional and stays null when the response omits it.
     */
    @field:Element(name = "ss", required = false)
    internal var cuisineOrder: String? = null

    /**
     * This is optional and stays 0 when absent.
     */
    @field:Element(name = "tip", required = false)
    internal var isDriverTippingEnabled = 0
}
