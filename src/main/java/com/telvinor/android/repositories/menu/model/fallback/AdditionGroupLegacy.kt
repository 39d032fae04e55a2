/*
 * Reads an addition group from an "sd" XML element with Simple XML, ignoring unknown elements, and
 * holds its name, type code and "ch" addition entries. From these it derives a layout type, a
 * combined id string and a list of addition ids; getId depends on getLayoutType, so both change
 * together when the type mapping changes.
 */
package com.telvinor.android.repositories.menu.model.fallback

import com.telvinor.android.repositories.menu.model.products.AdditionGroup
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "sd", strict = false)
class AdditionGroupLegacy {

    @get:Element(name = "nm", required = false)
    @set:Element(name = "nm", required = false)
    var name: String? = null

    @get:Element(name = "tp", required = false)
    @set:Element(name = "tp", required = false)
    var type: Int? = null

    @get:ElementList(entry = "ch", name = "cc", required = false)
    @set:ElementList(entry = "ch", name = "cc", required = false)
    var additions: ArrayList<AdditionProductLegacy>? = null

    /**
     * Appends the layout type's type value and then every addition id; a null in either place is
     * appended as the text "null", so type code 5 with additions "a" and "b" gives "nullab".
     */
    fun getId(): String {
        val id = StringBuilder()

        id.append(getLayoutType()?.type)

        additions?.forEach { addition ->
            id.append(addition.id)
        }

        return id.toString()
    }

    fun getLayoutType(): AdditionGroup.LayoutType? {
        // Codes 1 and 3 both give SPINNER, and 2 gives CHECKBOX; a missing or other code gives
        // null.
        return when (type) {
            1 -> AdditionGroup.LayoutType.SPINNER
            2 -> AdditionGroup.LayoutType.CHECKBOX
            3 -> AdditionGroup.LayoutType.SPINNER
            else -> null
        }
    }

    /**
     * Unlike getId, this skips null ids, and it returns an empty list when no additions were read.
     */
    fun getAdditionIds(): ArrayList<String> {
        val ids = ArrayList<String>()

        additions?.forEach { addition ->
            addition.id?.let { id ->
                ids.add(id)
            }
        }

        return ids
    }

}
