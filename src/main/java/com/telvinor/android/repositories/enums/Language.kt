/*
 * Pairs each supported language's ISO code with a string resource naming it, and maps a code back
 * to its constant case-insensitively.
 */
package com.telvinor.android.repositories.enums

import androidx.annotation.StringRes
import com.telvinor.android.R

enum class Language(val iso: String, @StringRes val nameRes: Int) {
    EN("en", R.string.language_en),
    DE("de", R.string.language_de),
    FR("fr", R.string.language_fr),
    NL("nl", R.string.language_nl),
    PL("pl", R.string.language_pl),
    BG("bg", R.string.language_bg),
    RO("ro", R.string.language_ro),
    PT("pt", R.string.language_pt),
    IT("it", R.string.language_it);

    companion object {
        /**
         * Case is ignored, so "DE" finds DE; an unmatched code such as "xx" yields the given
         * default, never null.
         */
        fun getByIso(iso: String, default: Language): Language = values().firstOrNull { it.iso.equals(iso, true) } ?: default
    }
}
