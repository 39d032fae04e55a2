/*
 * Builds one spoken description from collected text and sets it on chosen views. Chained calls
 * mark views as important for accessibility and queue text parts, and a final apply joins the
 * parts into every marked view's content description. Both lists stay in the helper, so each call
 * adds to the earlier ones.
 */
package com.telvinor.android.accessibility

import android.view.View

import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.ui.widget.TakeawayTextView

class AccessibilityHelper {

    /**
     * Views passed to on; each one receives the same joined description in apply.
     */
    private val targets = mutableListOf<View>()
    private val textParts = mutableListOf<String>()

    fun on(vararg target: View?) = apply {
        target.filterNotNull().forEach {
            it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            targets.add(it)
        }
    }

    fun off(vararg target: View?) = apply {
        target.filterNotNull().forEach {
            it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    fun append(vararg text: String?) = apply {
        text.filterNotNull().forEach {
            textParts.add(it)
        }
    }

    fun append(vararg text: CharSequence?) = apply {
        text.filterNotNull().forEach {
            textParts.add(it.toString())
        }
    }

    fun append(vararg view: TakeawayTextView?) = apply {
        view.filterNotNull().forEach {
            textParts.add(it.text.toString())
        }
    }

    fun appendTranslation(pageName: String, sectionName: String, stringName: String) = apply {
        textParts.add(TextProvider.get(pageName, sectionName, stringName))
    }

    /**
     * A space always follows the separator: with parts "Pizza" and "12" and the default separator,
     * each target gets "Pizza, 12"; exceptions are logged, not thrown.
     */
    fun apply(separator: String = ",") {
        try {
            targets.forEach { it?.contentDescription = textParts.joinToString("${separator} ") }
        } catch (exception: Exception) {
            TakeawayLog.log(exception)
        }
    }
}
