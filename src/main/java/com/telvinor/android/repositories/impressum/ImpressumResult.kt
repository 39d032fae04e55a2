/*
 * Maps the col element of an lgl XML response, read without strict matching, to an Impressum.
 */
package com.telvinor.android.repositories.impressum

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "lgl", strict = false)
class ImpressumResult : RequestResult() {

    @field:Element(name = "col", required = false)
    var colophon: String? = null

    /**
     * Returns null when colophon is null, empty or whitespace only.
     */
    fun toImpressum(): Impressum? {
        return colophon
            ?.ifBlank { null }
            ?.let {
                Impressum(colophon = it)
            }
    }
}
