/*
 * Simple XML model of one autocomplete service entry: an id, a key, a URL and a powered-by flag
 * stored as an integer.
 */
package com.telvinor.android.repositories.config.country

import kotlin.jvm.JvmField
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
class AutocompleteSetting {

    /**
     * Only a parsed value of 1 counts as true, so 0, 2 or a missing "pb" element all read as
     * false.
     */
    @field:Element(required = false, name = "pb")
    private var _isPoweredBy: Int = 0

    val isPoweredBy: Boolean
        get() = _isPoweredBy == 1

    fun setPoweredBy(value: Boolean) {
        this._isPoweredBy = if (value) 1 else 0
    }

    @field:Element(required = false, name = "sid")
    var id: Int = -1
    @field:Element(required = false, name = "ak")
    var key: String? = null
    @field:Element(required = false, name = "ul")
    var url: String? = null

    /**
     * These are the codes AutocompleteInfo compares preferredService against; they are mutable
     * vars, so preferredSetting uses their values at call time.
     */
    companion object {
        @JvmField
        var GOOGLE: Int = 1
        @JvmField
        var TAKEAWAY: Int = 2
    }
}
