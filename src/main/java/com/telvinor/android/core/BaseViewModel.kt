/*
 * Gives ViewModels shared access to the config repository, a coroutine scope and RxJava
 * subscription helpers. Repository Observables go through createSubscription, which logs errors,
 * subscribes on ioScheduler, observes on scheduler and tracks the subscription; getFromRepository
 * wraps that path in a suspend call. onCleared unsubscribes every tracked subscription and cancels
 * the job, so coroutines launched in this scope end with the ViewModel. The LiveData helpers cast
 * read-only fields back to their mutable types and throw IllegalStateException when the cast
 * fails.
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
import com.telvinor.android.util.Result
import com.telvinor.android.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import rx.Observable
import rx.Observer
import rx.Scheduler
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Suppress("TooManyFunctions")
abstract class BaseViewModel(
    val configRepository: ConfigRepository,
    private val dispatchers: CoroutineContextProvider
) : ViewModel(), IRxViewModel, CoroutineScope {

    /**
     * Observers from createSubscription run on the computation scheduler by default, not the main
     * thread, so they cannot set LiveData.value directly.
     */
    override var scheduler: Scheduler = Schedulers.computation()
    override var ioScheduler: Scheduler = Schedulers.io()
    /**
     * The getter builds the context on each access, so job, declared below, is already set when it
     * is read; launched coroutines run on the IO dispatcher and stop when job is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatchers.IO + job
    private val job = Job()
    private var subscriptions = CompositeSubscription()
    /**
     * Declared as LiveData but created as MutableLiveData so that loadConfig can write it through
     * mutable().
     */
    val countries: LiveData<RequestResponse<List<Country>>> = MutableLiveData()

    val countryList: List<Country>? get() = configRepository.countryList.value

    val language: Language get() = configRepository.getCurrentLanguage()

    /**
     * Throws IllegalStateException when the repository holds no country.
     */
    val country: Country get() = configRepository.country.value ?: error("no country")

    /**
     * Publishes the whole response, including an error or null, to countries on the main
     * dispatcher, then returns only the success body, which is null on failure.
     */
    suspend fun loadConfig(): List<Country>? {
        val response = configRepository.loadCountries()
        withContext(dispatchers.main) {
            countries.mutable().value = response
        }
        return response?.successBody
    }

    fun <T> Observable<T>.createSubscription(observer: Observer<T>): Subscription {
        val subscription =
            doOnError { TakeawayLog.log(it) }
            .subscribeOn(ioScheduler)
            .observeOn(scheduler)
            .subscribe(observer)
        // Tracked so that onCleared can unsubscribe it.
        subscriptions.add(subscription)
        return subscription
    }

    protected suspend fun <ParamsType : IRequestParameters, ResultType> getFromRepository(
        repository: IRepositoryRequest<ParamsType, ResultType>,
        args: ParamsType
    ): RequestResponse<ResultType> {
        // onNext only records the outcome, and the continuation resumes in onCompleted, which
        // onError calls too. A success body wins over a recorded error.
        return suspendCoroutine { continuation ->
            repository.get(args).createSubscription(object : Observer<RequestResponse<ResultType>> {

                // Holds the last requestError seen in onNext, or the parsed throwable from
                // onError.
                var error: Throwable? = null
                var result: RequestResponse<ResultType>? = null

                override fun onNext(response: RequestResponse<ResultType>) {
                    response.requestError?.let {
                        error = it
                    }

                    response.successBody?.let {
                        result = response
                    }
                }

                override fun onError(e: Throwable) {
                    error = RequestErrorParser.parse(e)
                    onCompleted()
                }

                // Resumes the continuation once: a stored result wins, then an error, which is
                // logged with the request parameters, and otherwise RequestError(-1), as when the
                // stream completes with no body and no error.
                override fun onCompleted() {
                    result?.let {
                        continuation.resume(it)
                        return
                    }

                    error?.let { error ->
                        TakeawayLog.log(Throwable("${error.message} ${args.getParameters()}"))
                        continuation.resumeWithException(error)
                        return
                    }

                    continuation.resumeWithException(RequestError(-1))
                }
            })
        }
    }

    override fun onCleared() {
        // After this call, any subscription later added to the CompositeSubscription is
        // unsubscribed at once.
        subscriptions.unsubscribe()
        job.cancel()
        super.onCleared()
    }

    fun <T> LiveData<T>.mutable(): MutableLiveData<T> {
        return this as? MutableLiveData<T> ?: throw IllegalStateException("this LiveData is not mutable")
    }

    fun <T> LiveData<T>.mediator(): MediatorLiveData<T> {
        return this as? MediatorLiveData<T> ?: throw IllegalStateException("this LiveData is not a MediatorLiveData")
    }

    @JvmName("mutableOf")
    fun <T> mutable(liveData: LiveData<T>): MutableLiveData<T> = liveData.mutable()

    @JvmName("mediatorOf")
    fun <T> mediator(liveData: LiveData<T>): MediatorLiveData<T> = liveData.mediator()

    /**
     * Lets a SingleLiveEvent be fired as event() or event(value); postValue allows calls from any
     * thread, and other LiveData types throw.
     */
    operator fun <T> LiveData<T>.invoke(arg: T? = null) {
        return (this as? SingleLiveEvent<T> ?: throw IllegalStateException("this LiveData is not a SingleLiveEvent")).postValue(arg)
    }

    @Deprecated("Do not use", replaceWith = ReplaceWith("Use repository.get().createSubscription()"))
    protected fun <ParamsType : IRequestParameters, ResultType> createSubscription(
        repository: IRepositoryRequest<ParamsType, ResultType>, args: ParamsType,
        observer: Observer<RequestResponse<ResultType>>
    ): Subscription {
        return repository.get(args).createSubscription(observer)
    }

    /**
     * Gives null for any Result that is not a Success.
     */
    fun <T> Result<T>.successValue(): T? = (this as? Result.Success)?.value
}
