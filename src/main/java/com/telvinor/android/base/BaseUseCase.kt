package com.telvinor.android.base

import com.telvinor.android.util.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture).
 * This abstraction represents an execution unit for different use cases (this means any use case
 * in the application should implement this contract).
 *
 * By convention each [BaseUseCase] implementation will return the result using a [Result] that will return
 * the correct type [R].
 */
abstract class BaseUseCase<R, in P> {

    @Throws(IOException::class)
    abstract suspend fun execute(params: P? = null): Result<R>

    /**
     * Executes the current use case.
     *
     * @param scope the scope in where the current BaseUseCase will be run.
     * @param onResult function that handles the result (OnSuccess and OnFailure).
     * @param params input parameters to execute this use case
     */
    operator fun invoke(scope: CoroutineScope, params: P, onResult: (Result<R>) -> Unit = {}): Job {
        // execute runs as its own child of scope, so cancelling the returned Job stops only the
        // callback; an exception from execute skips onResult and is rethrown by await.
        val deferred: Deferred<Result<R>> = scope.async { execute(params) }
        return scope.launch { onResult(deferred.await()) }
    }

}
