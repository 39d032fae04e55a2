/*
 * Lists known applications keyed by package name plus internal country code and resolves such a
 * pair to its entry.
 */
package com.telvinor.android.repositories.applicationtype

/**
 * Represents the various entity's app and country code.
 */
enum class ApplicationTypeEntity(val appPackage: String = "", val defaultCountry: String = "") {
    LIEFERHELD("de.lieferheld.android", "2"),
    PIZZA_DE("de.pizza", "2"),
    JUST_EAT_CH("com.eat.ch", "6"),
    JUST_EAT_FR("com.justeat.app.fr", "8"),
    OTHER();

    companion object {
        fun findAppType(appPackage: String, defaultCountry: String): ApplicationTypeEntity {
            return ApplicationTypeEntity.values().firstOrNull {
                // Both values must match; a known package with another code still yields OTHER.
                it.appPackage == appPackage && it.defaultCountry == defaultCountry
            } ?: OTHER
        }
    }
}
