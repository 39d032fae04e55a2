/*
 * Immutable bank value with non-null id and name and a Boolean mobile-website flag.
 */
package com.telvinor.android.repositories.idealbanks

data class IdealBank(
    val id: String,
    val name: String,
    val hasMobileWebsite: Boolean
)
