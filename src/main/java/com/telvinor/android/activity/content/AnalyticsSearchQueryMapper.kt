/*
 * Masks a search query before it reaches analytics: email addresses are replaced first, then every
 * run of digits is turned into N characters inside brackets.
 */
package com.telvinor.android.activity.content

import android.util.Patterns
import javax.inject.Inject
import kotlin.text.Regex

class AnalyticsSearchQueryMapper @Inject constructor() {

    fun map(text: String): String {
        // Emails are masked first so that digits inside an address do not become separate number
        // masks.
        val queryEmailMasked = emailRegex.toRegex().replace(text, emailReplacementPattern)
        return queryEmailMasked.run { maskNumbers(this) }
    }

    private fun maskNumbers(searchQuery: String): String {
        // Digits joined by one optional hyphen count as one unit, so "12-34" becomes "[NN-NN]" and
        // "7" becomes "[N]".
        val regex = "\\d+-?\\d+|\\d+"
        return Regex(regex).replace(searchQuery) { getNumberReplacementString(it.value) }
    }

    private fun getNumberReplacementString(value: String): String {
        val valueWithXs = Regex("\\d+").replace(value) { Regex("\\d").replace(it.value, numberReplacementPattern.toString()) }
        return "$maskStartChar$valueWithXs$maskEndChar"
    }

    private val numberReplacementPattern = 'N'
    private val emailReplacementPattern = "[EMAIL]"
    private val maskStartChar = '['
    private val maskEndChar = ']'
    private val emailRegex = Patterns.EMAIL_ADDRESS
}
