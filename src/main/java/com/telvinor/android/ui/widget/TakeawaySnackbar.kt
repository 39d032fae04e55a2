/*
 * Kotlin extensions on Material Snackbar that style it from a SnackbarType, build one from three
 * string resource ids, and cap its message line count. setType sets the background, text and
 * action colours, padding and an optional icon, and it also enlarges the margins, using a view tag
 * to record that this has happened. make gets its text from TextProvider and then applies the
 * default type.
 */
package com.telvinor.android.ui.widget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.R

/**
 * The padding and colours are overwritten on every call, so applying a second type restyles the
 * snackbar in full. A null icon keeps whatever compound drawable the text view already has.
 */
fun Snackbar.setType(type: SnackbarType): Snackbar {
    view.background = ResourcesCompat.getDrawable(context.resources, type.background, null)
    val snackBarTextView: TextView = view.findViewById(R.id.snackbar_text)
    val padding = context.resources.getDimensionPixelSize(R.dimen.snackbar_vertical_padding)
    val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.snackbar_horizontal_padding)
    val textColor = ContextCompat.getColor(context, type.textColor)
    snackBarTextView.setPadding(horizontalPadding, padding, horizontalPadding, padding)
    snackBarTextView.setTextColor(textColor)
    if (type.icon != null) {
        snackBarTextView.setCompoundDrawablesWithIntrinsicBounds(type.icon, 0, 0, 0)
        snackBarTextView.compoundDrawablePadding = padding
    }
    snackBarTextView.gravity = Gravity.CENTER_VERTICAL
    this.setActionTextColor(ContextCompat.getColor(context, type.actionColor))
    // The margins are added to the current ones once per snackbar; later setType calls on the same
    // snackbar keep them as they are.
    if (view.getTag(R.dimen.small_margin) == null) context.resources.getDimensionPixelSize(R.dimen.small_margin).let { smallMargin ->
        view.setTag(R.dimen.small_margin, smallMargin)
        (view.layoutParams as ViewGroup.MarginLayoutParams).also { lp ->
            lp.setMargins(
                lp.leftMargin + smallMargin,
                lp.topMargin + smallMargin,
                lp.rightMargin + smallMargin,
                lp.bottomMargin + smallMargin,
            )
            // The margins take effect only when the layout params are assigned again. For example,
            // with zero margins and a small_margin of 8 px, the first call gives 8 px on every
            // side, and a second call finds the tag and keeps 8.
            view.layoutParams = lp
        }
    }
    // Returning the receiver lets calls chain, as make does.
    return this
}

fun Snackbar.make(
    view: View,
    @StringRes page: Int,
    @StringRes section: Int,
    @StringRes string: Int,
    duration: Int,
): Snackbar {
    // The text comes from the receiver snackbar's context, and the returned snackbar is a new
    // instance created by the static Snackbar.make.
    val text = TextProvider.get(context, page, section, string)
    return Snackbar.make(view, text, duration).setType(SnackbarType.TYPE_DEFAULT)
}

fun Snackbar.setTruncateEnabled(enabled: Boolean): Snackbar {
    // Turning truncation on limits the message to 2 lines, and turning it off allows up to 6.
    view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        .maxLines = if (enabled) 2 else 6
    return this
}
