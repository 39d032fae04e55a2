/*
 * Groups the background, text colour, action colour and optional icon for each snackbar style. A
 * null icon, used only by TYPE_DEFAULT, means no icon.
 */
package com.telvinor.android.ui.widget

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.telvinor.android.ui.R

enum class SnackbarType(
    @DrawableRes val background: Int,
    @ColorRes val textColor: Int,
    @ColorRes val actionColor: Int,
    @DrawableRes val icon: Int? = null
) {
    TYPE_DEFAULT(R.drawable.snackbar_default, android.R.color.white, R.color.takeaway_orange),
    TYPE_INFO(R.drawable.snackbar_default, android.R.color.white, R.color.tealish_green, R.drawable.check_green),
    TYPE_SUCCESS(R.drawable.snackbar_success, android.R.color.white, android.R.color.white, R.drawable.happy_white),
    TYPE_ERROR(R.drawable.snackbar_error, android.R.color.white, android.R.color.white, R.drawable.error)
}
