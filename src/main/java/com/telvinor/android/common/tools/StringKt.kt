@file:JvmName("StringKt")

package com.telvinor.android.common.tools

import com.telvinor.android.common.TextProvider

/**
 * Returns a new string with all occurrences of [oldValue] substring replaced with the text that
 * [TextProvider] returns for [replaceWithPage], [replaceWithSection] and [replaceWithString].
 *
 * @param ignoreCase `true` if the matching should ignore case.
 */
fun String.replace(oldValue: String, replaceWithPage: String, replaceWithSection: String, replaceWithString: String, ignoreCase: Boolean = false): String = this.replace(oldValue, TextProvider.get(replaceWithPage, replaceWithSection, replaceWithString), ignoreCase)
