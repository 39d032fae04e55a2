/*
 * Row whose text is looked up from an additive identifier.
 */
package com.telvinor.android.additivesallergens

import com.telvinor.android.common.TextProvider
import java.util.Locale

/**
 * "E.102" becomes "aa_additives_new_e_102"; ids starting with "new" only get "aa_additives_".
 */
class AdditivesAllergensTranslatedText(
        id: String
) : AdditivesAllergensText(
        TextProvider.get("menu", "info",
                id.toLowerCase(Locale.getDefault())
                        .replace(".", "_")
                        .let { if (it.startsWith("new")) "aa_additives_$it" else "aa_additives_new_$it" })
)
