/*
 * Ranks list items against a text query by fuzzy score, and adds helpers that copy a list and run
 * a receiver block on each item.
 */
package com.telvinor.android.repositories.utils

fun <T> List<T>.fuzzySearch(query: String, name: (T) -> String): List<T> {
    if(query.isBlank()) return this

    val queryWithoutSpaces = query.withoutSpaces()
    val filteredList = this.map { key ->
        val keyValue = name(key).withoutSpaces()
        // Spaces are stripped from both name and query. Only scores of at least 0.2 are kept,
        // highest first.
        key to keyValue.fuzzySearchScore(queryWithoutSpaces, 0.1)
    }.filter { (_, score) -> score >= 0.2 }
        .sortedByDescending { (_, score) -> score }
        .map { (key, _) -> key }
    return filteredList
}

fun <T> List<T>.copy(): List<T> = ArrayList<T>().apply { addAll(this@copy) }

fun <T> List<T>.applyForEach(func: T.() -> Unit) = apply {
    forEach(func)
}
