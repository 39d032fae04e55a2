/*
 * Wraps raw text as a menu view item and builds a display string from it. Eight bracketed
 * placeholder tokens are passed, one after another, through the imported four-argument replace
 * helper.
 */
package com.telvinor.android.core.menu

import com.telvinor.android.common.tools.replace
import com.telvinor.android.deprecateddata.MenuViewType

data class ImpressumUiModel(private val rawText: String) : MenuViewType {
    /**
     * Computed once when the object is built. Because colophon is a body property, equals and
     * hashCode compare only rawText.
     */
    val colophon = rawText
        .replace("[onBehalfOf]", "menu", "colophon", "legal_acting_on_behalf")
        .replace("[legalRepresentative]", "menu", "colophon", "legal_representative")
        .replace("[email]", "menu", "colophon", "email")
        .replace("[fax]", "menu", "colophon", "fax")
        .replace("[chamberofcommerce]", "menu", "colophon", "companyregister")
        .replace("[registrynumber]", "menu", "colophon", "companyregisternr")
        .replace("[vatnumber]", "menu", "colophon", "restaurant_vat")
        .replace("[linkodr]", "menu", "colophon", "dispute_resolution")
}
