package com.telvinor.android.repositories.utils

import java.util.Locale

fun String.withoutSpaces() = replace(" ", "")

/* This will score a str against another string. */
@JvmOverloads
fun String.fuzzySearchScore(query: String, fuzziness: Double = 0.0): Double {
    var string = this

    /* If the query matches the inspected string perfectly, */
    if (string == query) {
        return 1.0
    }

    /* If an empty query was passed, */
    if (query == "") {
        return 0.0
    }

    // Uses the full receiver length even though the searched string is cut down after each match.
    val stringLength = length.toDouble()
    val queryLength = query.length.toDouble()
    var fuzzies = 1.0
    var runningScore = 0.0
    var isFirstMatchFirstWord = false

    /* For all known sub strings (which is to say, the query), */
    for (i in 0 until query.length) {
        val char = query[i].toString()

        /* there should be a way to optimize this, running indexOf twice */
        val lowerPos = string.indexOf(char.toLowerCase(Locale.getDefault()))
        val upperPos = string.indexOf(char.toUpperCase(Locale.getDefault()))

        // Picks the earlier of the two case matches. If one is -1, min gives -1, so the other
        // position is taken.
        var indexOf = Math.min(lowerPos, upperPos)
        if (indexOf <= -1) {
            indexOf = Math.max(lowerPos, upperPos)
        }

        if (indexOf == -1) {
            /* Without fuzziness a missing character gives the 0 response. */
            if (!(fuzziness > 0)) {
                // Fuzziness of zero or less means any missing character rejects the whole match.
                return 0.0
            }
            // Each missing character adds 1 - fuzziness to the divisor of the final score.
            fuzzies += 1 - fuzziness
        } else {
            /* Tally up points for this character. */
            var charScore = 0.1
            /* If same case, award a slightly bigger point value. */
            if (string[indexOf].toString() == char) {
                charScore = 0.2
            }

            /* If this char is the first char in the inspected string, give a few points. */
            if (indexOf == 0) {
                // The index is relative to the remaining text, so a character right after the
                // previous match also earns this bonus. Example: "abc" with query "ab" scores 0.8
                // + 0.8 = 1.6, average 0.8, then (2/3*0.8 + 0.8)/2 ≈ 0.667, plus 0.15 ≈ 0.817.
                charScore += 0.6
                if (i == 0) {
                    isFirstMatchFirstWord = true
                }
            } /* If this char is the first char to follow a space, give a few points. */
            else if (string[indexOf - 1].toString() == " ") {
                charScore += 0.8
            }

            /* Continue searching in the rest of the string after the matched character. */
            string = string.substring(indexOf + 1)

            runningScore += charScore
        }
    }

    /* Map the overall score of the search against these characters. */
    val averageScore = runningScore / queryLength

    /* Map the percentage of inspected characters vs search query and find the average. */
    val fuzzyScore = (queryLength / stringLength * averageScore + averageScore) / 2 / fuzzies

    /* If the fuzzy score is loose enough, and we have a partial match at the word level, give it points. */
    return if (isFirstMatchFirstWord && fuzzyScore <= 0.85) fuzzyScore + 0.15 else fuzzyScore
}
