/*
 * Binds an XML additives element to a serializable holder for its code.
 */
package com.telvinor.android.repositories.additivesallergens

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import java.io.Serializable

@Root(name = "additives", strict = false)
class Additives : Serializable {

    /**
     * A missing code element leaves code null rather than failing the parse.
     */
    @field:Element(required = false, name = "code")
    var code: String? = null

}
