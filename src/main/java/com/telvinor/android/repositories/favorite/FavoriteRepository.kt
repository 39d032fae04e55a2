/*
 * Declares the contract for reading, adding, updating, removing and checking stored favorites,
 * keyed by id or by country internal code. Every operation except addAll has a suspend form plus a
 * deprecated blocking twin for legacy Java callers, annotated for worker threads.
 */
package com.telvinor.android.repositories.favorite

import androidx.annotation.WorkerThread
import com.telvinor.android.repositories.database.favorite.FavoriteDatabase
import com.telvinor.android.repositories.favorite.model.NewFavorite

interface FavoriteRepository {

    /**
     * As an operator, callers can write repository[countryInternalCode] to fetch that country's
     * favorites.
     */
    suspend operator fun get(countryInternalCode: String): List<NewFavorite>

    @WorkerThread
    @Deprecated(message = "Only for use from legacy Java code")
    fun getBlocking(countryInternalCode: String): List<NewFavorite>

    suspend fun getById(id: String): NewFavorite?

    @WorkerThread
    @Deprecated(message = "Only for use from legacy Java code")
    fun getByIdBlocking(id: String): NewFavorite?

    suspend fun remove(id: String)

    /**
     * Like the other blocking variants, this one is annotated for a worker thread rather than the
     * UI thread.
     */
    @WorkerThread
    @Deprecated(message = "Only for use from legacy Java code")
    fun removeBlocking(id: String)

    suspend fun add(favorite: NewFavorite)

    @WorkerThread
    @Deprecated(message = "Only for use from legacy Java code")
    fun addBlocking(newFavorite: NewFavorite)

    suspend fun update(newFavorite: NewFavorite)

    @WorkerThread
    @Deprecated(message = "Only for use from legacy Java code")
    fun updateBlocking(newFavorite: NewFavorite)

    suspend fun contains(id: String): Boolean

    @WorkerThread
    @Deprecated(message = "Only for use from legacy Java code")
    fun containsBlocking(id: String): Boolean

    /**
     * Unlike the other writes, the bulk insert has no blocking twin, so Java callers cannot reach
     * it without a coroutine.
     */
    suspend fun addAll(convertedMap: List<NewFavorite>)

    companion object {
        // The sole factory here, which returns FavoriteRepositoryImpl behind the interface type.
        fun create(favoriteDatabase: FavoriteDatabase): FavoriteRepository = FavoriteRepositoryImpl(favoriteDatabase)
    }
}
