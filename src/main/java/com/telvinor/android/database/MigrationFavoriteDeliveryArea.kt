/*
 * Cleans stored favorites country by country, and sets a delivery area on a single favorite.
 * migrateFavoritesPostcode loads each country's favorites and splits them with validate. Valid
 * ones have their postcodes trimmed by the country's parent regex and are written back. Invalid
 * ones are removed. All repository access uses the blocking variants. migrateFavoriteDeliveryArea
 * only fills an empty delivery area.
 */
package com.telvinor.android.database

import com.telvinor.android.deprecateddata.DeliveryArea
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.config.country.internalCountryCodeIsPolygonOnly
import com.telvinor.android.repositories.favorite.FavoriteRepository
import com.telvinor.android.repositories.favorite.model.NewFavorite

import javax.inject.Inject

import kotlin.text.Regex

/**
 * Migrates [NewFavorite] deliveryAreas from Database
 */
class MigrationFavoriteDeliveryArea @Inject constructor(
    private val favoriteRepository: FavoriteRepository
) {

    /**
     * remove invalid favorites from DB, update the valid ones and return them.
     */
    fun migrateFavoritesPostcode(countries: List<Country>): List<NewFavorite> {

        // Collects valid favorites across all countries; the same instances are trimmed later, so
        // the returned list carries the trimmed postcodes.
        val favoritesWithDeliveryAreaAndPostcodes = mutableListOf<NewFavorite>()
        countries.forEach { country ->
            val favoritesFromRepository = favoriteRepository.getBlocking(country.countryInternalCode)

            // split the favorites into - with valid data and invalid one.
            val (validFavorites, invalidFavorites) = favoritesFromRepository.partition { favorite ->
                validate(
                    favorite.id, favorite.name, favorite.postcode, favorite.latitude,
                    favorite.longitude, favorite.country
                )
            }

            favoritesWithDeliveryAreaAndPostcodes.addAll(validFavorites)

            // reduce the postcodes of valid favorites to the part matching the country's parent postcode regex
            country.parentPostcodeRegex?.let { parentPostcodeRegex ->
                validFavorites.forEach { favorite ->
                    parentPostcodeRegex.find(favorite.postcode ?: "")?.let { favorite.postcode = it.value }
                }
            }

            // Every valid favorite is written back, even if its postcode did not change.
            validFavorites.forEach { favorite ->
                favoriteRepository.updateBlocking(favorite)
            }

            // remove any invalid favorite
            invalidFavorites.forEach { favorite ->
                favoriteRepository.removeBlocking(favorite.id)
            }
        }
        return favoritesWithDeliveryAreaAndPostcodes
    }

    fun migrateFavoriteDeliveryArea(id: String, deliveryArea: DeliveryArea, parentRegex: Regex): NewFavorite? {
        val favorite = favoriteRepository.getByIdBlocking(id)
        // An existing delivery area is never overwritten. The area is set only when the favorite
        // exists, has no area yet and its postcode contains a match for parentRegex.
        if (favorite != null && favorite.deliveryArea == null && parentRegex.find(favorite.postcode ?: "") != null) {
            favorite.deliveryArea = deliveryArea
            favoriteRepository.updateBlocking(favorite)
        }
        // Returns the favorite whether or not it was updated; the result is null only when the
        // lookup by id finds nothing.
        return favorite
    }

    /**
     * validate the favorite data for the respective country
     */
    private fun validate(
        id: String?,
        name: String?,
        postcode: String?,
        latitude: Double?,
        longitude: Double?,
        internalCountryCode: String?
    ): Boolean {

        if (id == null || name == null || internalCountryCode == null)
            return false

        // Polygon-only countries need coordinates, and a 0.0 in either one fails: (52.1, 0.0) is
        // rejected. Other countries need a non-empty postcode, and their coordinates are not
        // checked.
        if (internalCountryCode.internalCountryCodeIsPolygonOnly()) {
            if (latitude == null || longitude == null || latitude == 0.0 || longitude == 0.0) {
                return false
            }
        } else {
            if (postcode == null || postcode == "") {
                return false
            }
        }
        return true
    }
}
