package com.telvinor.android.database

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.data.Favorite
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.country.internalCountryCodeIsPolygonOnly
import com.telvinor.android.repositories.favorite.FavoriteRepository

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

/**
 * Migrates [Favorite]s from the legacy file to [FavoriteRepository]
 */
class MigrationFavorite @Inject constructor(
    private val dispatchers: CoroutineContextProvider,
    private val favoriteRepository: FavoriteRepository,
    private val legacyFavoriteRepository: LegacyFavoriteRepository
) : CoroutineScope {

    /**
     * Coroutines launched from this scope run on the IO dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatchers.IO

    /**
     * Runs migration of favorites if there is data in the file, starts a new coroutine to avoid blocking the ui
     */
    fun startMigration() {

        // Runs in the background, so startMigration returns before the migration finishes.
        launch(dispatchers.IO) {
            try {
                //read all the favorites from .dat file
                val favoritesFromLegacyFavoriteRepository =
                    legacyFavoriteRepository.getFavorites()

                // Removes entries from the map itself, so the emptiness check and conversion below
                // only see the remaining favorites.
                removeInvalidFavorites(favoritesFromLegacyFavoriteRepository.iterator())

                // The legacy file is deleted even when nothing is left to migrate, so a successful
                // run is not repeated.
                if (favoritesFromLegacyFavoriteRepository.isNotEmpty()) {

                    val newFavorites = favoritesFromLegacyFavoriteRepository.values.map {
                        it.toNew()
                    }
                    // insert all favorites into the new repository
                    favoriteRepository.addAll(newFavorites)
                }

                // delete file
                legacyFavoriteRepository.delete()
            } catch (throwable: Throwable) {
                // Any failure is only logged; deletion was not reached, so the file stays for a
                // later attempt.
                TakeawayLog.log(throwable)
            }
        }
    }

    /**
     * Remove invalid favorites from migrating list removes only polygon country type with no coordinates
     */
    private fun removeInvalidFavorites(
        favoritesMap: MutableIterator<MutableMap.MutableEntry<String, Favorite>>
    ) {
        while (favoritesMap.hasNext()) {
            val favorite = favoritesMap.next().value
            val countryCode = favorite.country
            // Only drops a favorite when both coordinates are exactly 0.0; a single zero
            // coordinate is kept.
            if (countryCode.internalCountryCodeIsPolygonOnly() && favorite.latitude == 0.0 && favorite.longitude == 0.0) {
                favoritesMap.remove()
            }
        }

    }
}
