package com.telvinor.android.common

import android.content.Context
import androidx.annotation.StringRes
import com.telvinor.android.common.logs.TakeawayLog
import kotlin.Deprecated
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import kotlin.jvm.JvmStatic

object TextProvider {
    const val NOT_FOUND = "..."
    /**
     * Empty until setTranslationFiles runs, so every get before then logs a miss and returns
     * NOT_FOUND.
     */
    private var translations = emptyList<JSONObject>()

    /**
     * Sets the translation json asset file names that will be used in the
     * [TextProvider.get] method.
     *
     * This method must be called for the [TextProvider] to work.
     *
     * @param context The context to retrieve the files from
     * @param translationFileNames File names of the translation files in the assets folder
     *
     * @return True if all translation files were added, false otherwise
     */
    @JvmStatic
    fun setTranslationFiles(context: Context, vararg translationFileNames: String): Boolean {
        // Replaces any earlier list; files that fail to load are dropped, and argument order sets
        // lookup priority.
        translations = mutableListOf<JSONObject>().apply {
            translationFileNames.forEach { fileName ->
                loadTranslationFile(
                    context = context,
                    fileDir = fileName
                )?.let { add(it) }
            }
        }

        // False if any file failed, yet the files that did load are still in use.
        return translations.size == translationFileNames.size
    }

    @Deprecated("Don't use fallback if translations are done")
    fun get(pageName: String, sectionName: String, stringName: String, fallback: String): String {
        // A stored translation equal to NOT_FOUND also yields fallback.
        return get(pageName, sectionName, stringName).takeIf{it != NOT_FOUND} ?: fallback
    }

    @JvmStatic
    operator fun get(pageName: String, sectionName: String, stringName: String): String {
        // The first file holding the key wins, so earlier files override later ones.
        translations.forEach { translations ->
            getString(
                pageName = pageName,
                sectionName = sectionName,
                stringName = stringName,
                source = translations
            )?.let { return it }
        }
        TakeawayLog.log(TranslationNotFoundException(pageName, sectionName, stringName))
        return NOT_FOUND
    }
    @JvmStatic
    fun get(keys: Triple<String, String, String>): String {
        return get(keys.first, keys.second, keys.third)
    }

    @JvmStatic
    operator fun get(
        context: Context,
        @StringRes pageRes: Int,
        @StringRes sectionRes: Int,
        @StringRes stringRes: Int
    ): String {
        // Each resource holds a key name that is then looked up in the translation files.
        val pageText = context.getString(pageRes)
        val sectionText = context.getString(sectionRes)
        val stringText = context.getString(stringRes)

        return get(pageText, sectionText, stringText)
    }

    /**
     * Performs the given [function] only on non-null [page], [section] and [string]
     *
     * Example:
     * ```
     * TextProvider.use(page = pageText, section = sectionText, string = stringText) {
     *      // Do whatever you need to do with the found text
     *      (view as? TextView)?.text = it
     * }
     * ```
     *
     * @param page
     * @param section
     * @param string
     * @param function A function that receives the text found (pages > sections > strings)
     */
    fun use(page: String?, section: String?, string: String?, function: (String) -> Unit) {
        // If any key is null, function is never called.
        if (page != null && section != null && string != null) {
            function(TextProvider.get(page, section, string))
        }
    }

    private fun getString(pageName: String, sectionName: String, stringName: String, source: JSONObject): String? {
        try {
            // getJSONObject throws when the page or section value is not an object; that counts as
            // a miss here and the next file is tried.
            if (source.has(pageName)) {
                val page = source.getJSONObject(pageName)

                if (page.has(sectionName)) {
                    val section = page.getJSONObject(sectionName)

                    if (section.has(stringName)) {
                        return section.getString(stringName)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    private fun loadTranslationFile(context: Context, fileDir: String): JSONObject? {
        try {
            context.assets.open(fileDir).use { translationFile ->
                val size = translationFile.available()
                val buffer = ByteArray(size)
                translationFile.read(buffer)

                return JSONObject(String(buffer, Charset.forName("UTF-8")))
            }
        } catch (ex: IOException) {
            TakeawayLog.log(ex)
            ex.printStackTrace()
        } catch (ex: JSONException) {
            TakeawayLog.log(ex)
            ex.printStackTrace()
        }
        // Returns null on I/O or JSON failure so the caller skips this file.
        return null
    }

    class TranslationNotFoundException: IllegalArgumentException {
        constructor(message: String) : super(message)
        constructor(page: String, section: String, string: String) : this("Translation not found for page $page, section $section, string $string.")
    }
}
