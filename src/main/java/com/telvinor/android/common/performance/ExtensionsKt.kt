/*
 * Runs the action and returns its result typed as nullable, so callers must handle null.
 */
@file:JvmName("ExtensionsKt")

package com.telvinor.android.common.performance

fun <T> runInProduction(action: () -> T): T? {
    return action()
}
