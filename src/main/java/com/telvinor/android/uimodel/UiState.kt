/*
 * Three states (success, loading and error) wrap optional data of type T, and only Success
 * requires non-null data.
 */
package com.telvinor.android.uimodel

sealed class UiState<T> {
    abstract val data: T?
    class Success<T>(override val data: T) : UiState<T>()
    class Loading<T>(override val data: T? = null) : UiState<T>()
    class Error<T>(val error: Throwable? = null, override val data: T? = null) : UiState<T>()
}
