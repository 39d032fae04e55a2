/*
 * Simple XML model of the "aca" element, which holds per-service autocomplete settings;
 * preferredSetting picks one of them by the "as" code.
 */
package com.telvinor.android.repositories.config.country

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "aca", strict = false)
class AutocompleteInfo {
    val preferredSetting: AutocompleteSetting?
        get() {
            // Code 1 returns the "gp" setting and 2 returns the "nm" one; any other code gives
            // null. When "as" is absent, the default of 1 applies.
            return when (preferredService) {
                AutocompleteSetting.GOOGLE -> googleAutocomplete
                AutocompleteSetting.TAKEAWAY -> nominatimAutocomplete
                else -> null
            }
        }

    @field:Element(name = "gp")
    var googleAutocomplete: AutocompleteSetting? = null

    @field:Element(required = false, name = "as")
    var preferredService: Int = AutocompleteSetting.GOOGLE

    @field:Element(required = false, name = "nm")
    var nominatimAutocomplete: AutocompleteSetting? = null
}
