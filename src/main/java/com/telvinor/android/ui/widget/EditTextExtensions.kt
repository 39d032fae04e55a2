/*
 * Checkout field checks on TakeawayEditText: each sets an error text by three keys, then sets
 * isErrorEnabled true on failure and false on pass.
 */
package com.telvinor.android.ui.widget

import android.util.Patterns

import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.isPolygonOnly

import java.util.Locale

/**
 * A null country changes nothing. Code "45" also accepts Cyrillic letters, and other codes need a
 * Latin one; the digit check comes last, so "Main Street" gets number_missing and "12" gets
 * no_address_error.
 */
fun TakeawayEditText.validateAddress(country: Country?) {
    country ?: return
    isErrorEnabled = true
    if (text.isEmpty()) setErrorText("checkout", "address", "no_address_error")
    else if (country.countryInternalCode != "45" && !""".*[A-Za-z]+.*""".toRegex()
            .matches(text) || (country.countryInternalCode == "45" && !""".*[A-Za-z\u0400-\u04FF]+.*""".toRegex()
            .matches(text))
    ) setErrorText("checkout", "address", "no_address_error")
    else if (!""".*\d+.*""".toRegex().matches(text)) setErrorText("checkout", "address", "number_missing")
    else isErrorEnabled = false
}

/**
 * Polygon-only countries always pass; others are matched upper-cased in an English locale, so
 * lower-case input is tested in capitals.
 */
fun TakeawayEditText.validatePostcode(country: Country?) {
    country ?: return
    setErrorText("checkout", "address", "postcode_incorrect")
    isErrorEnabled = when {
        country.isPolygonOnly -> false
        country.strictPostcodeRegex.matches(text.toUpperCase(Locale.ENGLISH)) -> false
        else -> true
    }
}

/**
 * Disabled fields are skipped; spaces and control characters at both ends are trimmed before
 * matching.
 */
fun TakeawayEditText.validateEmail() {
    if (!isEnabled) return
    setErrorText("checkout", "contact", "invalid_email_error")
    isErrorEnabled = if (text.isBlank()) true
    else !Patterns.EMAIL_ADDRESS.matcher(text.trim { it <= ' ' }.toString()).matches()
}

fun TakeawayEditText.validateCity() {
    setErrorText("checkout", "address", "no_city_error")
    isErrorEnabled = text.isBlank()
}

fun TakeawayEditText.validateName() {
    setErrorText("checkout", "contact", "no_name_error")
    isErrorEnabled = text.isBlank()
}

fun TakeawayEditText.validateMSISDN() {
    setErrorText("checkout", "contact", "no_phone_error")
    isErrorEnabled = text.isBlank()
}
