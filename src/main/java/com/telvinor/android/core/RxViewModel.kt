/*
 * Base ViewModel that runs repository Rx streams and coroutines and releases both when the
 * ViewModel is cleared. Rx streams subscribe on ioScheduler and deliver on scheduler. Each
 * subscription is kept in one CompositeSubscription. Coroutines launched in this scope run on the
 * IO dispatcher as children of job. onCleared unsubscribes the composite and cancels the job
 * together. Subclasses expose plain LiveData and write to it through the mutable, mediator and
 * invoke casts. getFromRepository turns an Rx request into a suspend call, so coroutine code can
 * await repository results.
 */
package com.telvinor.android.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.IRepositoryRequest
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.service.IRequestParameters
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.util.SingleLiveEvent

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

import rx.Observable
import rx.Observer
import rx.Scheduler
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

abstract class RxViewModel(
    val configRepository: ConfigRepository,
    private val dispatchers: CoroutineContextProvider
) : ViewModel(), IRxViewModel, CoroutineScope {

    /**
     * These are vars so they can be reassigned; createSubscription reads both on every call, so a
     * change only affects subscriptions made afterwards.
     */
    override var scheduler: Scheduler = Schedulers.computation()
    override var ioScheduler: Scheduler = Schedulers.io()

    /**
     * The getter is read only after construction, so job is initialised by then; cancelling job
     * cancels every coroutine started in this scope.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatchers.IO + job

    private val job = Job()
    private var subscriptions = CompositeSubscription()
    /**
     * Created as MutableLiveData but exposed read-only, so loadConfig must write through
     * mutable().
     */
    val countries: LiveData<RequestResponse<List<Country>>> = MutableLiveData()

    fun getCountryList(): List<Country>? {
        return configRepository.countryList.value
    }

    val language: Language get() = configRepository.getCurrentLanguage()

    /**
     * Throws IllegalStateException whenever the repository's country LiveData holds null.
     */
    val country: Country
        get() = configRepository.country.value ?: throw IllegalStateException("no country")

    suspend fun loadConfig(): List<Country>? {
        val result = configRepository.loadCountries()
        // MutableLiveData.setValue must run on the main thread, while this scope runs on IO.
        withContext(dispatchers.main) {
            countries.mutable().value = result
        }
        // Returns null when the response is null or has no success body; the full response, errors
        // included, goes only to countries.
        return result?.successBody
    }

    /**
     * Errors are logged before reaching the observer; adding to subscriptions lets onCleared
     * cancel the stream.
     */
    fun <T> Observable<T>.createSubscription(observer: Observer<T>): Subscription {
        val subscription: Subscription = this.doOnError { error: Throwable ->
            TakeawayLog.log(error)
        }
            .subscribeOn(ioScheduler)
            .observeOn(scheduler)
            .subscribe(observer)

        subscriptions.add(subscription)
        return subscription
    }

    // Bridges the Rx request into a coroutine: resumes with the successful response,
    // otherwise with the collected error once the stream has terminated.
    protected suspend fun <ParamsType : IRequestParameters, ResultType> getFromRepository(
        repository: IRepositoryRequest<in ParamsType, ResultType>,
        args: ParamsType
    ) = suspendCoroutine<RequestResponse<ResultType>> { continuation ->
        repository.get(args).createSubscription(object : Observer<RequestResponse<ResultType>> {
            // Both fields keep the latest value seen: a response with a successBody replaces
            // result, and one with a requestError replaces error.
            var result: RequestResponse<ResultType>? = null
            var error: Throwable? = null

            override fun onNext(response: RequestResponse<ResultType>) {

                // A single response can set both fields, and a stored result wins in onCompleted
                // even if an error also arrived.
                if (response.requestError != null) {
                    error = response.requestError
                }
                if (response.successBody != null) {
                    result = response
                }
            }

            override fun onError(e: Throwable) {
                // Rx never calls onCompleted after onError, so it is called here to resume the
                // continuation exactly once.
                error = RequestErrorParser.parse(e)
                onCompleted()
            }

            override fun onCompleted() {
                if (result != null) {
                    continuation.resume(result!!)
                } else if (error != null) {
                    TakeawayLog.log(Throwable("${error?.message} ${args?.getParameters()}"))
                    continuation.resumeWithException(error!!)
                } else {
                    // A stream that completes without emitting a success or an error fails with
                    // RequestError(-1).
                    continuation.resumeWithException(RequestError(-1))
                }
            }
        })
    }

    override fun onCleared() {
        // An unsubscribed CompositeSubscription immediately unsubscribes anything added to it
        // later.
        subscriptions.unsubscribe()
        job.cancel()
        super.onCleared()
    }

    @Suppress("UNCHECKED_CAST", "FunctionName")
    fun <T> LiveData<T>.mutable(): MutableLiveData<T> =
        this as? MutableLiveData<T> ?: throw IllegalStateException("this LiveData is not mutable")

    @Suppress("UNCHECKED_CAST", "FunctionName")
    fun <T> LiveData<T>.mediator(): MediatorLiveData<T> =
        this as? MediatorLiveData<T> ?: throw IllegalStateException("this LiveData is not a MediatorLiveData")

    /**
     * Uses postValue, so it may be called from background threads; arg defaults to null for events
     * without a payload.
     */
    @Suppress("UNCHECKED_CAST", "FunctionName")
    fun <T> LiveData<T>.invoke(arg: T? = null) {
        (this as? SingleLiveEvent<T>
            ?: throw IllegalStateException("this LiveData is not a SingleLiveEvent"))
            .postValue(arg)
    }

    @Deprecated(
        message = "Do not use",
        replaceWith = ReplaceWith(expression = "Use repository.get().createSubscription()")
    )
    /**
     * Same as calling repository.get(args).createSubscription(observer) directly.
     */
    protected fun <ParamsType : IRequestParameters, ResultType> createSubscription(
        repository: IRepositoryRequest<in ParamsType, ResultType>,
        args: ParamsType,
        observer: Observer<RequestResponse<ResultType>>
    ): Subscription {
        return repository.get(args).createSubscription(observer)
    }

}
