package com.telvinor.android.repositories.menu.model.products

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *  Model class for Additions Group for Spinner or Checkbox controls
 */
data class AdditionGroup(
    val name: String,
    val type: LayoutType,
    @SerializedName("additionProductsIds")
    val additionIds: MutableList<String>
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = -1
    }

    /**
     * Unique ID built from the layout type and the Addition items ids
     */
    val id: String
        get() = uniqueId
    /**
     * Layout type number followed by the ids with no separator, e.g. CHECKBOX with ids "12" and
     * "7" gives "2127".
     */
    val uniqueId: String
        get() = buildString {
            append(type.type)
            append(additionIds.joinToString(separator = ""))
        }

    enum class LayoutType(val type: Int) {
        /**
         * Both "1" and "3" parse to SPINNER; serializing writes "1".
         */
        @SerializedName(value = "1", alternate = ["3"])
        SPINNER(1),

        @SerializedName("2")
        CHECKBOX(2)
    }
}
