/*
 * Maps a lenient "prf" XML element, where unknown or absent elements are allowed, to a customer id
 * and a numeric newsletter code.
 */
package com.telvinor.android.repositories.personalinformation.model

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "prf", strict = false)
class PersonalInformation : RequestResult() {
    /**
     * True only for codes 1 and 3; a null or any other code means not subscribed.
     */
    fun isSubscribed() = newsletter == 1 || newsletter == 3

    @field:Element(name = "co", required = false)
    var customerId: String? = null

    @field:Element(name = "nl", required = false)
    var newsletter: Int? = null

    override fun equals(other: Any?): Boolean =
        other is PersonalInformation && newsletter == other.newsletter

    override fun hashCode(): Int = newsletter?.hashCode() ?: 0

}
