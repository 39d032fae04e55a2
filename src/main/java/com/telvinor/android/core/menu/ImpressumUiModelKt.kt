/*
 * Converts a repository Impressum into the menu's UI model using its colophon.
 */
@file:JvmName("ImpressumUiModelKt")

package com.telvinor.android.core.menu

import com.telvinor.android.repositories.impressum.Impressum

fun Impressum.toUiModel(): ImpressumUiModel {
    return ImpressumUiModel(colophon)
}
