/*
 * Extension helpers for null-guarded calls, locale-aware formatting of money, distances and
 * counts, and lookups in country and date-format lists. The formatters fill DecimalFormatSymbols
 * by hand, taking separators from getDecimalSeparator and getThousandsSeparator instead of the JVM
 * locale data.
 */
package com.telvinor.android

import android.location.Location
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import java.math.BigDecimal
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.util.Date
import java.util.Locale

/**
 * Calls block only when every argument is non-null; otherwise returns null without calling it. The
 * other overloads follow the same rule for more arguments.
 */
fun <T1 : Any, T2 : Any, R : Any> safeLet(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? {
  return if (p1 != null && p2 != null) block(p1, p2) else null
}

fun <T1 : Any, T2 : Any, T3 : Any, R : Any> safeLet(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R?): R? {
  return if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null
}

fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> safeLet(p1: T1?, p2: T2?, p3: T3?, p4: T4?, block: (T1, T2, T3, T4) -> R?): R? {
  return if (p1 != null && p2 != null && p3 != null && p4 != null) block(p1, p2, p3, p4) else null
}

fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, T5 : Any, R : Any> safeLet(
  p1: T1?,
  p2: T2?,
  p3: T3?,
  p4: T4?,
  p5: T5?,
  block: (T1, T2, T3, T4, T5) -> R?
): R? {
  return if (p1 != null && p2 != null && p3 != null && p4 != null && p5 != null) block(p1, p2, p3, p4, p5) else null
}

/**
 * Puts the receiver in front of the list, so 1 + listOf(2, 3) gives [1, 2, 3].
 */
private inline operator fun <reified T> T.plus(list: List<T>): List<T> {
  return listOf(this, *list.toTypedArray())
}

/**
 * The country's default language picks the currency pattern, and the display language picks the
 * separators. A negative amount is written as "- " before the formatted absolute value, so the
 * sign never comes from the locale's negative pattern.
 */
fun BigDecimal.asCurrencyString(country: Country, displayLanguage: Language): String {
  val countryLocale = Locale(country.getDefaultLanguage().iso, country.isoCode)
  val languageLocale = Locale(displayLanguage.iso, country.isoCode)
  val format = NumberFormat.getCurrencyInstance(countryLocale) as DecimalFormat
  val symbols = DecimalFormatSymbols()
  symbols.monetaryDecimalSeparator = languageLocale.getDecimalSeparator()
  symbols.groupingSeparator = languageLocale.getThousandsSeparator()
  // Country codes ro and ch get fixed symbols; every other country keeps the symbol of its
  // currency format.
  symbols.currencySymbol = when (country.isoCode.lowercase()) {
    "ro" -> "lei"
    "ch" -> "CHF"
    else -> format.decimalFormatSymbols.currencySymbol
  }
  format.decimalFormatSymbols = symbols
  val builder = StringBuilder()
  if (this < BigDecimal.ZERO) {
    builder.append("- ")
  }
  builder.append(format.format(this.abs()))
  return builder.toString()
}

@Suppress("MagicNumber")
fun Double.asDistanceString(language: Language): String {
  val distanceLocale = Locale(language.iso)
  // Values of 1 or more are shown in km with one decimal, and smaller values are shown as whole
  // metres. For example, 0.25 gives "250 m", and 2.345 gives "2.3 km" under DecimalFormat's
  // HALF_EVEN rounding.
  val (format, distance, unit) = if (this >= 1) {
    Triple(DecimalFormat("#0.0"), this, " km")
  } else {
    Triple(DecimalFormat("###"), this * 1000, " m")
  }

  val symbols = DecimalFormatSymbols()
  symbols.decimalSeparator = distanceLocale.getDecimalSeparator()
  format.decimalFormatSymbols = symbols
  return format.format(distance) + unit
}

/**
 * 1500 gives "(1.5k)" for en and "(1,5k)" for other languages, and 2_000_000 gives "(2m)". Counts
 * below 1000, including negative ones, are shown unchanged in brackets.
 */
fun Int.asRatingString(language: Language): String {
  val formatter = DecimalFormat("#.#")
  val symbols = DecimalFormatSymbols()
  symbols.decimalSeparator = Locale(language.iso).getDecimalSeparator()
  formatter.decimalFormatSymbols = symbols
  val res = when {
    this / 1_000_000 >= 1 -> "(" + formatter.format(this.toFloat() / 1_000_000) + "m)"
    this / 1_000 >= 1 -> "(" + formatter.format(this.toFloat() / 1_000) + "k)"
    else -> "($this)"
  }
  return res
}

/**
 * Only English uses a comma and de_CH an apostrophe; every other language gets a dot.
 */
fun Locale.getThousandsSeparator(): Char {
  return when (language.lowercase()) {
    "en" -> ','
    "de" -> if (country.lowercase() == "ch") '\'' else '.'
    else -> '.'
  }
}

fun Locale.getDecimalSeparator(): Char {
  return when (language.lowercase()) {
    "en" -> '.'
    else -> ','
  }
}

/**
 * First country whose ISO code matches ignoring case, or null.
 */
fun List<Country>.byIso(iso: String): Country? {
  this.forEach {
    if (it.isoCode.lowercase() == iso.lowercase()) {
      return it
    }
  }
  return null
}

fun List<Country>.byInternalCode(code: String): Country? {
  this.forEach {
    if (it.countryInternalCode == code) {
      return it
    }
  }
  return null
}

/**
 * True once the fix is more than 60 seconds older than the current wall-clock time.
 */
@Suppress("MagicNumber")
fun Location.isExpired(): Boolean = (Date().time - this.time) > 60000

fun String.isPostcode(country: Country): Boolean = (country.lenientPostcodeRegex).matches(this)

/**
 * Tries formats in list order and returns the first successful parse, or null if none parses. A
 * format may accept just a prefix of the string, so order matters.
 */
fun List<DateFormat>.parseDate(string: String): Date? {
  this.forEach {
    try {
      return it.parse(string)
    } catch (e: ParseException) {
      // try the next format
    }
  }
  return null
}
