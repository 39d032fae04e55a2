package com.telvinor.android.repositories.menu

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.telvinor.android.repositories.shared.request.result.RequestResult

/**
 * Used when a cached result is read back: the emergency message and error of the original
 * response are not restored with it.
 */
class CustomExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes): Boolean = f.declaringClass == RequestResult::class.java

    override fun shouldSkipClass(clazz: Class<*>): Boolean = false
}
