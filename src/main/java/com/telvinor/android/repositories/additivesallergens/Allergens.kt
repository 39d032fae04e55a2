/*
 * Binds one allergens XML element, whose optional code is the only value read from it.
 */
package com.telvinor.android.repositories.additivesallergens

import java.io.Serializable

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "allergens", strict = false)
class Allergens : Serializable {

    @field:Element(name = "code", required = false)
    var code: String? = null
}
