package com.telvinor.android.activity.content.menu.search

import androidx.lifecycle.LiveData
import com.telvinor.android.core.IRxViewModel
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import com.telvinor.android.repositories.service.EmergencyMessage
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.util.SingleLiveEvent

/**
 * Inputs arrive only through the three functions below, while every state is exposed as read-only
 * LiveData.
 */
interface IMenucardSearchViewModel : IRxViewModel {
    /**
     * Menucard
     */
    val menucard: LiveData<List<ProductGroup>>

    /**
     * Filterd menucard
     */
    val filteredMenucard: LiveData<List<ProductGroup>>

    /**
     * Fuzzy search filter text
     */
    val searchFilter: LiveData<String>

    val menu: LiveData<Menu>

    /**
     * requestError and emergencyMessage are SingleLiveEvent, not plain LiveData like the state
     * above, so they are treated as events.
     */
    val requestError: SingleLiveEvent<RequestError>

    val emergencyMessage: SingleLiveEvent<EmergencyMessage>

    /**
     * Function to set a new list of [ProductGroup].
     */
    fun setMenucard(productList: List<ProductGroup>)

    /**
     * Function to update the search query.
     */
    fun updateSearchQuery(query: String)

    /**
     * Function to reset the search filter.
     */
    fun resetFilters()
}
