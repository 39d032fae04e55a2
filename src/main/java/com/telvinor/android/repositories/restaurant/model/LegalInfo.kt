/*
 * Serializable menu view type that carries one legal-info text string.
 */
package com.telvinor.android.repositories.restaurant.model

import com.telvinor.android.deprecateddata.MenuViewType
import java.io.Serializable

class LegalInfo : Serializable, MenuViewType {
    companion object {
        private const val serialVersionUID = -1L
    }

    /**
     * Reading info before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var info: String
}
