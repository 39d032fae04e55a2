/*
 * Loads the saved favorites for the current country, groups them by formatted address, and
 * publishes a flat list of header and restaurant rows through LiveData. Init, add and remove each
 * launch a coroutine that first calls the repository and then rebuilds the whole list from
 * repository state.
 */
package com.telvinor.android.core.favorite

import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.favorite.FavoriteRepository
import com.telvinor.android.repositories.favorite.model.NewFavorite
import javax.inject.Inject
import kotlinx.coroutines.launch

class FavoriteViewModel @Inject constructor(configRepository: ConfigRepository,
                                            dispatchers: CoroutineContextProvider,
                                            private val favoriteRepository: FavoriteRepository): BaseViewModel(configRepository, dispatchers) {
    /**
     * Replaced as a whole on every updateList call.
     */
    val favoritesResult = MutableLiveData<List<FavoriteListItem>>()

    fun init() {
        launch {
            updateList()
        }
    }

    fun removeFavorite(favorite: NewFavorite) {
        launch {
            // The removal finishes before the rebuild, so the posted list no longer contains this
            // favorite.
            favoriteRepository.remove(favorite.id)
            updateList()
        }
    }

    fun addFavorite(favorite: NewFavorite) {
        launch {
            favoriteRepository.add(favorite)
            updateList()
        }
    }

    /**
     * Gives each address group a header followed by its favorites sorted by name. For example,
     * A(X), B(Y), C(X) with C named before A gives [Header X, C, A, Header Y, B].
     */
    suspend internal fun updateList() {
        // groupBy keeps keys in first-seen order.
        val favoritesAdapter = favoriteRepository.get(country.countryInternalCode)
            .groupBy { it.currentFormattedAddress }
            .mapValues { favorites -> favorites.value.sortedBy { it.name } }
            .flatMap {
                val listItems = mutableListOf<FavoriteListItem>()
                listItems.add(AddressHeader(it.key))
                listItems.addAll(it.value.map {
                    // Drops cuisine ids with no matching cuisine or no name in the current
                    // language before taking MAX_CUISINES, so unknown ids never take up a slot.
                    Restaurant(it, it.getCuisineIds().mapNotNull {
                        country.cuisines.find { currentCuisine -> currentCuisine.id == it }?.name?.get(language)
                    }.take(MAX_CUISINES))
                })
                listItems
            }
        favoritesResult.postValue(favoritesAdapter)
    }

    interface FavoriteListItem{
        val itemId: Long
    }

    data class Restaurant(val favorite: NewFavorite,
                          val cuisines: List<String>): FavoriteListItem{
        /**
         * Derived from the id's hashCode, so equal ids give equal itemIds.
         */
        override val itemId: Long
            get() = favorite.id.hashCode().toLong()

    }
    data class AddressHeader(val address: String): FavoriteListItem{
        override val itemId: Long
            get() = address.hashCode().toLong()

    }

    companion object{
        const val MAX_CUISINES = 3
    }
}
