/*
 * Keeps the app language in a LiveData backed by a stored preference. On construction it loads the
 * stored language; on first run it saves the device locale's language instead, and unknown codes
 * become English. Each load points TextProvider at that language's translation files before
 * publishing the language.
 */
package com.telvinor.android.repositories.config.language

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.sharedprefs.Prefs
import java.util.Locale

class LanguageRepositoryImpl(private val context: Context) : LanguageRepository {
    override val language: MutableLiveData<Language> = MutableLiveData()

    /**
     * Runs after language is created, so the first load can publish into it.
     */
    init {
        loadCurrentLanguage()
    }

    override val currentLanguage: Language
        get() = language.value ?: DEFAULT_LANGUAGE

    private fun getLocaleIso(): String {
        return Locale.getDefault().language
    }

    /**
     * Saves first so that loadCurrentLanguage finds a non-empty preference and takes its loading
     * branch.
     */
    override fun changeLanguage(language: Language) {
        Prefs.App.language.save(language.iso)

        loadCurrentLanguage()
    }

    private fun loadCurrentLanguage() {
        val preference = Prefs.App.language
        // A preference that exists but is empty counts as missing and is replaced by the locale's
        // language.
        if (preference.exists() && preference.get("").isNotEmpty()) {
            val language = Language.getByIso(preference.get(), DEFAULT_LANGUAGE)
            TextProvider.setTranslationFiles(context.applicationContext, "languages/${language.iso}.json", "languages_deprecated/${language.iso}.json")
            this.language.value = language
            return
        }
        // No stored language yet: persist the device locale's language and load it
        changeLanguage(localeLanguage)
    }

    private val localeLanguage: Language get() = Language.getByIso(getLocaleIso(), DEFAULT_LANGUAGE)

    companion object {
        private val DEFAULT_LANGUAGE = Language.EN
    }
}
