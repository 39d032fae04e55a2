/*
 * Maps the nok error response: version and generator attributes on the root, and an error child,
 * reached through @Path, that holds the code, start and end extra texts and a message under either
 * of two element names.
 */
package com.telvinor.android.repositories.shared.request.error

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "nok")
class RequestErrorLegacy {

    @field:Attribute(name = "version", required = false)
    var version: String? = null
    @field:Attribute(name = "generator", required = false)
    var generator: String? = null

    /**
     * Keeps -1 when errorid is absent, which callers can tell apart from any code the server sent.
     */
    @field:Element(name = "errorid", required = false)
    @field:Path("error")
    var errorCode = -1

    @field:Element(name = "errorextra", required = false)
    @field:Path("error")
    var errorExtra: ErrorExtra? = null

    /**
     * The getter falls back to errorMessage when errortext is absent, so either element name fills
     * message.
     */
    @field:Element(name = "errortext", required = false)
    @field:Path("error")
    var message: String? = null
        get() = field ?: errorMessage

    @field:Element(name = "errorMessage", required = false)
    @field:Path("error")
    var errorMessage: String? = null

    @Root(name = "errorextra", strict = false)
    class ErrorExtra {
        @field:Element(name = "start", required = false)
        var startMessage: String? = null
        @field:Element(name = "end", required = false)
        var endMessage: String? = null
    }
}
