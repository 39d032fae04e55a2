/*
 * Fixed section headers for the list, each resolving its title from TextProvider.
 */
package com.telvinor.android.additivesallergens

import com.telvinor.android.common.TextProvider

enum class AdditivesAllergensHeader(
        private val textPage: String,
        private val textSection: String,
        private val textString: String
) : AdditivesAllergensTextRow {
    ADDITIVES("menu", "info", "aa_additives"),
    ALLERGENS("menu", "info", "aa_allergens"),
    NUTRITION_FACTS("menu", "info", "nutrition_title");

    /**
     * Looked up on every read and never cached.
     */
    override val text: String
        get() = TextProvider.get(textPage, textSection, textString)
}
