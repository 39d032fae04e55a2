/*
 * Maps the XML of a legacy user-info response for Simple XML. The root "cs" holds the user's
 * names, repeated "ad" address elements and repeated "tp" allowance elements. Every element is
 * optional and has a non-null default. A missing element leaves an empty string, an empty list or
 * zero, so readers such as UserAddressConverter need no null checks. Because strict is false,
 * unknown elements are skipped instead of failing the parse.
 */
package com.telvinor.android.repositories.addresses.fallback

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.math.BigDecimal

@Root(name = "cs", strict = false)
class UserInfoLegacy : RequestResult() {
    /**
     * The field: target puts the annotation on the backing field, which is where Simple XML reads
     * it.
     */
    @field:Element(name = "fn", required = false)
    var firstName: String = ""

    @field:Element(name = "ln", required = false)
    var lastName: String = ""

    @field:ElementList(name = "ad", inline = true, required = false)
    var addresses: MutableList<Address> = mutableListOf()

    @Root(name = "ad", strict = false)
    class Address {
        @field:Element(name = "id", required = false)
        var id: String = ""

        @field:Element(name = "pc", required = false)
        var postcode: String = ""

        @field:Element(name = "st", required = false)
        var street: String = ""

        @field:Element(name = "hn", required = false)
        var houseNumber: String = ""

        @field:Element(name = "bg", required = false)
        var deliveryAreaId: String = ""

        @field:Element(name = "bn", required = false)
        var deliveryAreaName: String = ""

        @field:Element(name = "tn", required = false)
        var city: String = ""

        @field:Element(name = "nr", required = false)
        var phoneNumber: String = ""

        // When "ei" is absent, this default instance keeps all extra-info fields empty, so
        // extraInfo can be read without a null check.
        @field:Element(name = "ei", required = false)
        var extraInfo: ExtraInfo = ExtraInfo()

        @Root(name = "ei", strict = false)
        class ExtraInfo {
            @field:Element(name = "companyname", required = false)
            var company: String = ""

            @field:Element(name = "flatnumber", required = false)
            var flatNumber: String = ""

            @field:Element(name = "apartmentname", required = false)
            var apartmentName: String = ""

            @field:Element(name = "accesscode", required = false)
            var accessCode: String = ""

            @field:Element(name = "entrance", required = false)
            var entrance: String = ""

            @field:Element(name = "stock", required = false)
            var stock: String = ""

            @field:Element(name = "door", required = false)
            var door: String = ""

            @field:Element(name = "floor", required = false)
            var floor: String = ""

            @field:Element(name = "intercom", required = false)
            var intercom: String = ""
        }
    }

    /**
     * Like addresses, these are inline "tp" elements placed directly under "cs".
     */
    @field:ElementList(name = "tp", required = false, inline = true)
    var takeawayPayAllowance: MutableList<TakeawayPayAllowanceLegacy> = mutableListOf()

    @Root(name = "tp", strict = false)
    class TakeawayPayAllowanceLegacy {

        @field:Element(name = "ca", required = false)
        var id: String = ""

        // The text of "al" is parsed into a BigDecimal. If the element is absent, the amount stays
        // zero.
        @field:Element(name = "al", required = false)
        var amount: BigDecimal = BigDecimal.ZERO
    }
}
