/*
 * Simple XML model of the "app" element, holding a country's platform branding, contact details
 * and app identifiers. Parsing is non-strict, so unknown elements are ignored.
 */
package com.telvinor.android.repositories.config.country

import org.simpleframework.xml.Element
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "app", strict = false)
class CountryAppResult {

    /**
     * Only "mva" is optional here; every other element is required, so a document missing one
     * fails to parse.
     */
    @field:Element(required = false, name = "mva")
    internal var howToOrderVideos: LocalizedTranslations? = null

    @field:Element(name = "lo")
    internal var logoUrl: String? = null

    @field:Element(name = "nm")
    internal var platformName: String? = null

    @field:Element(name = "su")
    internal var siteUrl: String? = null

    @field:Element(name = "hl")
    internal var smallFlagLogoUrl: String? = null

    @field:Element(name = "fl")
    internal var bigFlagLogoUrl: String? = null

    @field:Element(name = "se")
    internal var customerSupportEmail: String? = null

    @field:Element(name = "tw")
    internal var twitter: String? = null

    /**
     * Read from "aph" nested inside an "sc" element; "atb" below sits under the same parent.
     */
    @field:Element(name = "aph")
    @field:Path("sc")
    internal var sitecodePhone: Int? = null

    @field:Element(name = "atb")
    @field:Path("sc")
    internal var sitecodeTablet: Int? = null

    @field:Element(name = "and")
    @field:Path("pks")
    internal var applicationId: String? = null
}
