/*
 * Extension functions that hide or show the soft keyboard. Each one acts only when the input
 * method service resolves to an InputMethodManager.
 */
package com.telvinor.android.ui.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Activity.dismissKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)

    if (inputMethodManager is InputMethodManager && currentFocus != null) {
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)

        currentFocus?.clearFocus()
    }
}

fun Activity.showKeyboard(focusedView: View) {
    // Focus is requested first because showSoftInput acts on the focused view.
    focusedView.requestFocus()

    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE)

    if (inputMethodManager is InputMethodManager) {
        inputMethodManager.showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
    }
}
