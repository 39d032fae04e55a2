package com.telvinor.android.repositories.enums

/**
 * type is the code sent in the "legal_info_type" extra and the "typ" key of the legal URLs.
 */
enum class LegalInfoType(val type: Int) {
    DISCLAIMER(0),
    PRIVACY(1),
    COLOFON(2),
    FAQ(3);

    companion object {
        @JvmStatic
        fun fromInt(type: Int): LegalInfoType = values().firstOrNull { it.type == type } ?: DISCLAIMER
    }
}
