package com.telvinor.android.repositories.enums

/**
 * type is the code sent in the "legal_info_type" extra and the "typ" key of the legal URLs.
 */
enum class LegalInfoType(val type: Int) {
    FAQ(1),
    DISCLAIMER(2),
    PRIVACY(3),
    COLOFON(4);

    companion object {
        @JvmStatic
        fun fromInt(type: Int): LegalInfoType = values().firstOrNull { it.type == type } ?: DISCLAIMER
    }
}
