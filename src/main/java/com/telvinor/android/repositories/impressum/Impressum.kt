/*
 * Holds the colophon text that the impressum repository returns to callers.
 */
package com.telvinor.android.repositories.impressum

data class Impressum(val colophon: String)
