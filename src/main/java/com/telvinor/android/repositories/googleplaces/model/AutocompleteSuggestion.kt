/*
 * Models one autocomplete prediction decoded by Gson. The nested term, matched-substring and
 * formatting types mirror the JSON, and two getters derive display strings from the raw fields.
 */
package com.telvinor.android.repositories.googleplaces.model

import com.google.gson.annotations.SerializedName

class AutocompleteSuggestion {

    var description: String? = null
    var reference: String? = null
    var terms: List<Term>? = null
    var types: List<String>? = null

    @SerializedName("matched_substrings")
    var matchedSubstrings: ArrayList<MatchedSubString> = ArrayList()

    @SerializedName("structured_formatting")
    var structuredFormatting: StructuredFormatting = StructuredFormatting()

    inner class Term {
        var value: String? = null
        var offset: Int = -1
    }

    inner class MatchedSubString {
        var offset: Int = -1
        var length: Int = -1
    }

    inner class StructuredFormatting {
        @SerializedName("main_text")
        var mainText: String? = null

        @SerializedName("main_text_matched_substrings")
        var mainTextMatchedSubstrings: List<MatchedSubString>? = null

        @SerializedName("secondary_text")
        var secondaryText: String? = null
    }

    /**
     * Uses title when it has non-whitespace text. Otherwise it falls back to description, and to
     * an empty string when both are missing.
     */
    val query
        get() : String = title.takeIf { it.isNotBlank() } ?: description?.let { it } ?: ""

    /**
     * Joins the non-null term values with ", ". For example, values "Main St", null and "Oslo"
     * give "Main St, Oslo". A null terms list gives "".
     */
    val title
        get() : String = terms?.map { term -> term.value }?.filterNotNull()?.joinToString(", ") ?: ""
}
