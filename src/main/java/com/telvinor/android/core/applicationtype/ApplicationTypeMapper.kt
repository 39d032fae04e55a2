/*
 * Translates a repository ApplicationTypeEntity into the core ApplicationType by matching
 * same-named values.
 */
package com.telvinor.android.core.applicationtype

import com.telvinor.android.repositories.applicationtype.ApplicationTypeEntity
import javax.inject.Inject

class ApplicationTypeMapper @Inject constructor() {
    /**
     * Any entity value without a branch of its own falls to OTHER.
     */
    fun map(appTypeEntity: ApplicationTypeEntity) = when (appTypeEntity) {
        ApplicationTypeEntity.LIEFERHELD -> ApplicationType.LIEFERHELD
        ApplicationTypeEntity.PIZZA_DE -> ApplicationType.PIZZA_DE
        ApplicationTypeEntity.JUST_EAT_CH -> ApplicationType.JUST_EAT_CH
        ApplicationTypeEntity.JUST_EAT_FR -> ApplicationType.JUST_EAT_FR
        else -> ApplicationType.OTHER
    }
}
