/*
 * Maps the XML element named pi onto lists of allergen and additive entries and converts them to
 * the AdditivesAllergens model. Being non-strict, the parser ignores unknown elements.
 */
package com.telvinor.android.repositories.additivesallergens

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "pi", strict = false)
class AdditivesAllergensResult : RequestResult() {

    @field:ElementList(name = "allergens", inline = true, required = false)
    var allergens: ArrayList<Allergens>? = null

    @field:ElementList(name = "additives", inline = true, required = false)
    var additives: ArrayList<Additives>? = null

    /**
     * Entries without a code are skipped and a missing list becomes empty; any error yields null,
     * which the repository treats as unusable.
     */
    fun toAdditivesAllergens(): AdditivesAllergens? {
        return try {
            AdditivesAllergens(
                allergens = allergens?.mapNotNull {
                    it.code
                }?.toList() ?: emptyList(),
                additives = additives?.mapNotNull {
                    it.code
                }?.toList() ?: emptyList()
            )
        } catch (error: Throwable) {
            null
        }
    }
}
