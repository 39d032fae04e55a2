/*
 * Simple XML mapping for one "bk" element; strict = false skips unknown children, and any absent
 * field stays null.
 */
package com.telvinor.android.repositories.idealbanks

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "bk", strict = false)
class Bank {
    @field:Element(name = "ii", required = false)
    var id: String? = null

    @field:Element(name = "in", required = false)
    var name: String? = null

    @field:Element(name = "mw", required = false)
    var hasMobileWebsite: Int? = null
}
