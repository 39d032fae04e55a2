/*
 * Keeps a product group list and a search string, and derives a filtered list from them.
 * setMenucard posts the full list, updateSearchQuery and resetFilters set the query on the main
 * thread, and the mediator reruns the fuzzy filter whenever either one changes.
 */
package com.telvinor.android.activity.content.menu.search

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.utils.fuzzySearch
import com.telvinor.android.util.SingleLiveEvent
import javax.inject.Inject

class MenucardSearchViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val dispatchers: CoroutineContextProvider
) : BaseViewModel(
    configRepository,
    dispatchers
), IMenucardSearchViewModel {

    companion object {
        private const val SEARCH_FUZZINESS = 0.1
        private const val SEARCH_MINIMUM_SCORE = 0.2
    }

    override val menucard: LiveData<List<ProductGroup>> = MutableLiveData()
    override val filteredMenucard: LiveData<List<ProductGroup>> = MediatorLiveData()

    /**
     * Starts as an empty string rather than null, so the first list set through setMenucard gets
     * filtered right away instead of being skipped by the null check in applyFilters.
     */
    override val searchFilter: LiveData<String> = MutableLiveData<String>().apply {
        value = ""
    }

    override val menu: LiveData<Menu> = MutableLiveData()
    override val requestError = SingleLiveEvent<RequestError>()
    override val emergencyMessage = SingleLiveEvent<EmergencyMessage>()

    /**
     * MediatorLiveData only listens to its sources while it has active observers, so filtering
     * runs only while something observes filteredMenucard.
     */
    init {
        filteredMenucard.mediator().addSource(menucard) { applyFilters() }
        filteredMenucard.mediator().addSource(searchFilter) { applyFilters() }
    }

    override fun setMenucard(productList: List<ProductGroup>) {
        // postValue can be called from any thread, but the value arrives later on the main thread,
        // and only then does the mediator recompute.
        menucard.mutable().postValue(productList)
    }

    private fun applyFilters() {
        val menucard = menucard.value
        val searchFilter = searchFilter.value

        if (menucard != null && searchFilter != null) {
            // Each group is matched on its name joined directly to its default size description,
            // so "Pizza" with "Large" is searched as "PizzaLarge". A null description leaves just
            // the name.
            filteredMenucard.mutable().postValue(menucard.fuzzySearch(searchFilter) { it.name + ( it.getDefaultSize().description ?: "" ) })
        }
    }

    @MainThread
    override fun resetFilters() {
        searchFilter.mutable().value = ""
    }

    @MainThread
    override fun updateSearchQuery(query: String) {
        searchFilter.mutable().value = query
    }
}
