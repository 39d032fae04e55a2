/*
 * Stores favorites through the DAO returned by favoriteDao(), which is fetched anew on every call.
 * Each suspend operation has a Blocking twin that runs it inside runBlocking, which holds the
 * calling thread until the DAO call finishes. This lets code outside coroutines use the
 * repository. Membership checks reuse the lookup by id rather than a separate query.
 */
package com.telvinor.android.repositories.favorite

import com.telvinor.android.repositories.database.favorite.FavoriteDatabase
import com.telvinor.android.repositories.favorite.model.NewFavorite
import kotlinx.coroutines.runBlocking

class FavoriteRepositoryImpl(private val favoriteDatabase: FavoriteDatabase) : FavoriteRepository {
    override fun removeBlocking(id: String) {
        runBlocking { remove(id) }
    }

    override suspend fun remove(restaurantID: String) {
        favoriteDatabase.favoriteDao().deleteById(restaurantID)
    }

    override fun getBlocking(countryInternalCode: String): List<NewFavorite> =
        runBlocking { get(countryInternalCode) }

    override fun getByIdBlocking(id: String): NewFavorite? =
        runBlocking { getById(id) }

    /**
     * True exactly when getById finds a favorite for the id, giving the same answer as contains.
     */
    override fun containsBlocking(id: String): Boolean =
        runBlocking { getById(id) != null }

    override suspend fun addAll(convertedList: List<NewFavorite>) {
        // Makes one add call per element, in list order; an empty list makes no DAO call.
        for (favorite in convertedList) {
            favoriteDatabase.favoriteDao().add(favorite)
        }
    }

    override suspend fun get(countryInternalCode: String): List<NewFavorite> = favoriteDatabase.favoriteDao().getAll(countryInternalCode)

    override fun addBlocking(newFavorite: NewFavorite) = runBlocking { add(newFavorite) }

    override suspend fun add(newFavorite: NewFavorite) {
        favoriteDatabase.favoriteDao().add(newFavorite)
    }

    override suspend fun update(newFavorite: NewFavorite) {
        favoriteDatabase.favoriteDao().update(newFavorite)
    }

    override fun updateBlocking(newFavorite: NewFavorite) = runBlocking { update(newFavorite) }

    override suspend fun getById(id: String): NewFavorite? = favoriteDatabase.favoriteDao().getById(id)

    override suspend fun contains(id: String): Boolean = getById(id) != null
}
