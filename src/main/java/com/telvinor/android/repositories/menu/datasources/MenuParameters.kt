/*
 * Bundles the restaurant id and language for a menu request; the inherited lastModifiedDate
 * travels with them.
 */
package com.telvinor.android.repositories.menu.datasources

import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.service.FastlyRequestParameters

data class MenuParameters(
    val restaurantId: String,
    val language: Language
): FastlyRequestParameters()
