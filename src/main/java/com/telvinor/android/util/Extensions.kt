/*
 * Small extensions that map a Language to its flag drawable and an OrderMode to its lower-cased
 * header text, plus an Intent helper for Parcelable extras.
 */
package com.telvinor.android.util

import android.content.Intent
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.telvinor.android.R
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.enums.OrderMode
import java.util.Locale

/**
 * Any language not listed, English among them, gets the England flag.
 */
@DrawableRes
fun Language.getLanguageIcon() = when (this) {
    Language.BG -> R.drawable.bulgaria
    Language.DE -> R.drawable.germany
    Language.FR -> R.drawable.france
    Language.NL -> R.drawable.netherlands
    Language.PL -> R.drawable.poland
    Language.PT -> R.drawable.portugal
    Language.RO -> R.drawable.romania
    Language.IT -> R.drawable.italian
    else -> R.drawable.england
}

/**
 * The header text is looked up through TextProvider and lower-cased using the device's default
 * locale.
 */
fun OrderMode.getTitle(): String = when (this) {
    OrderMode.DELIVERY -> TextProvider.get("takeaway", "header", "delivery")
    OrderMode.PICKUP -> TextProvider.get("takeaway", "header", "pickup")
    // The combined mode has no single title, so callers may only pass DELIVERY or PICKUP.
    OrderMode.DELIVERY_AND_PICKUP -> throw IllegalStateException("cannot switch to DELIVERY_AND_PICKUP")
}.toLowerCase(Locale.getDefault())

/*
Puts the extra into the intent explicitly as a Parcelable under the given key
 */
fun Intent.putParcelableExtra(key: String, extra: Parcelable) = putExtra(key, extra)
