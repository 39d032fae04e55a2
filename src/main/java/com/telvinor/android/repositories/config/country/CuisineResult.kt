/*
 * Simple XML mapping for a cuisine element "ct", where every element is optional. Sub-cuisines
 * nest recursively through the same class.
 */
package com.telvinor.android.repositories.config.country

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "ct", strict = false)
internal class CuisineResult {

    /**
     * The getter returns sid unless it is the -1 default. For example, ci=5 with si=12 gives 12,
     * and ci=5 with no si gives 5.
     */
    @field:Element(name = "ci", required = false)
    var id: Int = 0
        get() = if (sid != -1) sid else field

    @field:Element(name = "im", required = false)
    var image: String? = null

    /**
     * This defaults to empty translations, so it is never null when "tr" is missing.
     */
    @field:Element(name = "tr", required = false)
    var nameByIsoCode = LocalizedTranslations()

    /**
     * Takes precedence over id when present.
     */
    @field:Element(name = "si", required = false)
    private var sid: Int = -1

    /**
     * Each "st" entry is parsed as another CuisineResult, so sub-cuisines can nest further.
     */
    @field:ElementList(name = "sc", required = false, inline = false, entry = "st")
    var subCuisines: List<CuisineResult>? = null
}
