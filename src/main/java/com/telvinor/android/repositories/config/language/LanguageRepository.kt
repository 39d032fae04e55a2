/*
 * Exposes the app language both as a plain value and as observable LiveData, and lets callers
 * switch it.
 */
package com.telvinor.android.repositories.config.language

import android.content.Context
import androidx.lifecycle.LiveData
import com.telvinor.android.repositories.enums.Language

interface LanguageRepository {
    val currentLanguage: Language
    val language: LiveData<Language>
    fun changeLanguage(language: Language)

    companion object {
        fun create(context: Context): LanguageRepository = LanguageRepositoryImpl(context)
    }
}
