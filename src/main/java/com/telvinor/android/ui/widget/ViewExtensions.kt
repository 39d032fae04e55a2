/*
 * Extension helpers for Android views, dialogs, fragments and text: HTML parsing, list bullets, dp
 * conversion, scroll and screen-position checks, and translated strings looked up through
 * TextProvider by page, section and string keys. Translatable views keep a TranslatableText object
 * in their tag, and every setter here creates or updates it before calling translateTexts.
 * translateTexts then writes the text, hint or toolbar title, and builds the content description
 * from the accessibility keys, replacements, prefix and suffix. Callers should set keys through
 * these setters, because replacing the view's tag elsewhere drops its translation state.
 */
package com.telvinor.android.ui.widget

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.common.TextProvider
import kotlin.math.roundToInt

/**
 * Android N (API 24) added the flags overload of fromHtml, so older releases use the
 * single-argument form.
 */
fun String.fromHTML(): Spanned = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
    Html.fromHtml(this)
} else {
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
}

fun Spanned.toSpannable(): Spannable = SpannableString(this)

fun String.toListItem(): String = "\u2022 $this"

/**
 * Calls function only when all three values are non-null; otherwise it silently does nothing.
 */
fun safeLet(first: String?, second: String?, third: String?, function: (page: String, section: String, string: String) -> Unit) {
    if (first != null && second != null && third != null) {
        function.invoke(first, second, third)
    }
}

fun Activity.setTitle(@StringRes page: Int, @StringRes section: Int, @StringRes string: Int) {
    setTitle(TextProvider[this, page, section, string])
}

@Suppress("UNCHECKED_CAST")
fun <T : Fragment> FragmentManager.getOrCreate(tag: String, creator: () -> T): T = findFragmentByTag(tag) as? T ?: creator()

val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

val View.marginLayoutParams: ViewGroup.MarginLayoutParams
    get() = layoutParams as ViewGroup.MarginLayoutParams

/**
 * Returns true when items remain below the last fully visible one: with 10 items and position 7
 * fully visible, 7 < 9. An empty adapter gives NO_POSITION (-1), and -1 < -1 is false; layout
 * managers other than LinearLayoutManager also give false.
 */
fun RecyclerView.isScrollable(): Boolean {
    val lm = layoutManager as? LinearLayoutManager
    val adapter = adapter
    return lm != null && adapter != null && lm.findLastCompletelyVisibleItemPosition() < adapter.itemCount - 1
}

/**
 * At density 2.0, 16 dp becomes 32 px after rounding.
 */
fun Int.dpToPx(displayMetrics: DisplayMetrics?) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), displayMetrics).roundToInt()

@JvmOverloads
fun View.setTranslatableText(page: String? = null, section: String? = null, string: String? = null, accessibilityPage: String? = page, accessibilitySection: String? = section, accessibilityString: String? = string) {
    // On an existing tag, the text keys and the accessibility keys are each replaced only if all
    // three of their values are non-null. A new tag is built with whatever was passed, nulls
    // included.
    if (tag is TranslatableText) {
        safeLet(page, section, string) { pageNew, sectionNew, stringNew ->
            (tag as TranslatableText).set(pageNew, sectionNew, stringNew)
        }
        safeLet(accessibilityPage, accessibilitySection, accessibilityString) { pageNew, sectionNew, stringNew ->
            (tag as TranslatableText).setAccessibility(pageNew, sectionNew, stringNew)
        }
    } else {
        tag = TranslatableText(page, section, string, accessibilityPage, accessibilitySection, accessibilityString)
    }

    translateTexts()
}

fun View.setTranslatableTextValueReplacement(replaceKey: String, replacement: String) {
    // Make sure TranslatableText tag has been set at least once
    if (tag !is TranslatableText) {
        tag = TranslatableText()
    }

    (tag as? TranslatableText)?.let {
        it.replaceWords?.put(replaceKey, replacement)
    }

    translateTexts()
}

/**
 * Does nothing if the view has no TranslatableText tag; the accessibility prefix and suffix are
 * left as they are.
 */
fun View.clearTranslatableTextValueReplacements() {
    (tag as? TranslatableText)?.run {
        replaceWords.clear()
        prefix = null
        suffix = null
        translateTexts()
    }
}

fun AlertDialog.Builder.setTitle(page: String, section: String, string: String) = setTitle(TextProvider[page, section, string])

fun AlertDialog.Builder.setMessage(page: String, section: String, string: String) = setMessage(TextProvider[page, section, string])

fun AlertDialog.Builder.setPositiveButton(page: String, section: String, string: String, listener: DialogInterface.OnClickListener?) = setPositiveButton(TextProvider[page, section, string], listener)

fun AlertDialog.Builder.setNeutralButton(page: String, section: String, string: String, listener: DialogInterface.OnClickListener?) = setNeutralButton(TextProvider[page, section, string], listener)

fun AlertDialog.Builder.setNegativeButton(page: String, section: String, string: String, listener: DialogInterface.OnClickListener?) = setNegativeButton(TextProvider[page, section, string], listener)

/**
 * A null accessibilityPrefix falls back to the visible prefix; the same fallback applies to
 * suffixes below.
 */
fun TextView.setTranslatableTextPrefix(prefix: String? = null, accessibilityPrefix: String? = null) {
    // Make sure TranslatableText tag has been set at least once
    if (tag !is TranslatableText) {
        tag = TranslatableText()
    }

    (tag as? TranslatableText)?.prefix = prefix
    (tag as? TranslatableText)?.accessibilityPrefix = accessibilityPrefix ?: prefix
    translateTexts()
}

fun TextView.setTranslatableTextSuffix(suffix: String? = null, accessibilitySuffix: String? = null) {
    // Make sure TranslatableText tag has been set at least once
    if (tag !is TranslatableText) {
        tag = TranslatableText()
    }

    (tag as? TranslatableText)?.suffix = suffix
    (tag as? TranslatableText)?.accessibilitySuffix = accessibilitySuffix ?: suffix
    translateTexts()
}

fun View.translateTexts() {
    when {
        // Toolbar is a ViewGroup, so it must be matched before the ViewGroup branch; its children
        // are not visited, and its title is set even when the keys are null.
        this is Toolbar -> (tag as? TranslatableText)?.run {
            title = text
        }
        this is TextView -> (tag as? TranslatableText)?.run {
            // EditText is a TextView, so the nested check sends its translation to the hint
            // instead of the text.
            safeLet(page, section, string) { _, _, _ ->
                if (this@translateTexts is EditText) {
                    hint = text
                } else {
                    (this@translateTexts as TextView).text = text
                }
            }
        }
        // Translates each child recursively; the content description below is still applied to the
        // group itself.
        this is ViewGroup -> children.forEach { view -> view.translateTexts() }
    }

    (tag as? TranslatableText)?.run {
        // Each accessibility replacement is applied in turn: "Hi NAME" with NAME mapped to Ann
        // gives "Hi Ann". A null prefix or suffix becomes an empty string.
        safeLet(accessibilityPage, accessibilitySection, accessibilityString) { page, section, string ->
            val accessibilityText = accessibilityReplaceWords.entries.fold(TextProvider[page, section, string]) { accessibilityString, (toBeReplaced, replaceWith) ->
                accessibilityString.replace(toBeReplaced, replaceWith)
            }
            contentDescription = "${accessibilityPrefix ?: ""}$accessibilityText${accessibilitySuffix ?: ""}"
        }
    }
}

fun TextView.setTextStyle(style: Int) = setTypeface(typeface, style)

fun TextView.setTextOrHide(text: String?) {
    // A blank string such as "  " hides the view too; GONE also removes it from layout.
    if (text.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        setText(text)
    }
}

fun View.getYPositionOnScreen(): Int {
    val arr = IntArray(2)
    getLocationOnScreen(arr)
    // Index 1 of the location array is the y coordinate.
    return arr[1]
}
