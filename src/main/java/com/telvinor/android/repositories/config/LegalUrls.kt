/*
 * Maps a legal-URL XML response: country and language codes plus a map from a legal-document type
 * key to its URL. getUrlByLegalType looks the URL up by the string form of the given type's type
 * value and returns null when that key is absent.
 */
package com.telvinor.android.repositories.config

import com.telvinor.android.repositories.enums.LegalInfoType
import com.telvinor.android.repositories.shared.request.result.RequestResult
import java.util.HashMap
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementMap
import org.simpleframework.xml.Root

@Root(name = "gu", strict = false)
class LegalUrls : RequestResult() {

    @get:Element(name = "cc", required = false)
    @set:Element(name = "cc", required = false)
    var countryCode: String? = null

    @get:Element(name = "ln", required = false)
    @set:Element(name = "ln", required = false)
    var languageCode: String? = null

    @get:ElementMap(entry = "it", key = "typ", attribute = false, inline = false, value = "url")
    @set:ElementMap(entry = "it", key = "typ", attribute = false, inline = false, value = "url")
    var urls: HashMap<String, String> = HashMap()

    fun getUrlByLegalType(type: LegalInfoType): String? = urls[type.type.toString()]
}
