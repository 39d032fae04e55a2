package com.telvinor.android.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The Repository pattern is intended to create an abstraction
 * layer between the data access layer and the business logic of an application.
 * Using this pattern comes with significant benefits including:
 *
 * - Better testability
 * - Better organized code
 * - Reduced redundancy
 *
 * This pattern can also add a layer of complexity, so it is not
 * recommended for small projects.
 *
 * The implementations of [IRepository] should be accompanied by a repository interface
 * (e.g. [ILocalRepository] or [IRemoteRepository]) which can improve code isolation,
 * code readability, performance (e.g. lazy loading) as well as testability
 * by allowing higher abstractions in bussiness logic.
 */
interface IRepository<T> {
    /**
     * Each default body throws NotImplementedError, so an implementation must override every
     * operation its callers use.
     */
    fun add(entity: T): Unit = TODO("not implemented")
    fun add(id: String, entity: T): Unit = TODO("not implemented")

    fun remove(entity: T): Unit = TODO("not implemented")
    fun remove(id: String): Unit = TODO("not implemented")

    fun update(entity: T): Unit = TODO("not implemented")
    fun update(id: String, entity: T): Unit = TODO("not implemented")

    /**
     * Casts a LiveData back to its mutable form so the repository can post values. Throws
     * IllegalStateException when the instance is not a MutableLiveData.
     */
    fun <T : Any> LiveData<T>.mutable(): MutableLiveData<T> = this as? MutableLiveData<T>
            ?: throw IllegalStateException("This LiveData is not mutable.")
}
