/*
 * Resolves display text from a page, section and string key through TextProvider, then applies
 * word replacements, a prefix and a suffix on every read of text. Keys can come from the
 * constructor or from set; the accessibility keys, prefix, suffix and replacements are only stored
 * and compared here, never read by text. Equality and hashing cover every property, including
 * those declared outside the constructor.
 */
package com.telvinor.android.ui.widget

import com.telvinor.android.common.TextProvider

data class TranslatableText @JvmOverloads constructor(
    var page: String? = null,
    var section: String? = null,
    var string: String? = null,
    var accessibilityPage: String? = null,
    var accessibilitySection: String? = null,
    var accessibilityString: String? = null
) {

    var accessibilityPrefix: String? = null

    var accessibilitySuffix: String? = null

    var prefix: String? = null

    var suffix: String? = null

    var replaceWords: MutableMap<String, String> = mutableMapOf()

    var accessibilityReplaceWords: Map<String, String> = mutableMapOf()

    val text: String?
        get() {
            var text: String? = null
            safeLet(page, section, string){
                    nnPage, nnSection, nnString ->
                text = TextProvider.get(nnPage, nnSection, nnString)
                // Replacements run in map iteration order, which for mutableMapOf is insertion
                // order, so a later key can match an earlier output: with {"a" to "b", "b" to
                // "c"}, "a" becomes "c".
                replaceWords.forEach { (k, v) -> text = text?.replace(k, v) }
                // Prefix and suffix are added after replacement, so replaceWords never alters
                // them: prefix "$" and text "5" give "$5".
                text = (prefix ?: "") + text + (suffix ?: "")
            }
            // Stays null when the safeLet block does not run.
            return text
        }

    fun set(page: String, section: String, string: String) {
        this.page = page
        this.section = section
        this.string = string
    }

    fun setAccessibility(page: String, section: String, string: String) {
        this.accessibilityPage = page
        this.accessibilitySection = section
        this.accessibilityString = string
    }

    // Also compares the properties declared outside the constructor
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TranslatableText

        if (page != other.page) return false
        if (section != other.section) return false
        if (string != other.string) return false
        if (accessibilityPage != other.accessibilityPage) return false
        if (accessibilitySection != other.accessibilitySection) return false
        if (accessibilityString != other.accessibilityString) return false
        if (replaceWords != other.replaceWords) return false
        if (accessibilityReplaceWords != other.accessibilityReplaceWords) return false
        if (prefix != other.prefix) return false
        if (suffix != other.suffix) return false
        if (accessibilityPrefix != other.accessibilityPrefix) return false
        if (accessibilitySuffix != other.accessibilitySuffix) return false

        return true
    }

    /**
     * Combines the same twelve properties that equals checks, with null counted as 0; a property
     * added to one method must be added to the other.
     */
    override fun hashCode(): Int {
        var result = page?.hashCode() ?: 0
        result = 31 * result + (section?.hashCode() ?: 0)
        result = 31 * result + (string?.hashCode() ?: 0)
        result = 31 * result + (accessibilityPage?.hashCode() ?: 0)
        result = 31 * result + (accessibilitySection?.hashCode() ?: 0)
        result = 31 * result + (accessibilityString?.hashCode() ?: 0)
        result = 31 * result + replaceWords.hashCode()
        result = 31 * result + accessibilityReplaceWords.hashCode()
        result = 31 * result + (prefix?.hashCode() ?: 0)
        result = 31 * result + (suffix?.hashCode() ?: 0)
        result = 31 * result + (accessibilityPrefix?.hashCode() ?: 0)
        result = 31 * result + (accessibilitySuffix?.hashCode() ?: 0)
        return result
    }

}
