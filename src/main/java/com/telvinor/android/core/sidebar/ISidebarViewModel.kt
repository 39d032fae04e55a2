/*
 * Contract exposing loading, error and feature URL list state as LiveData, with init and a
 * suspending loader that fills that state.
 */
package com.telvinor.android.core.sidebar

import androidx.lifecycle.LiveData
import com.telvinor.android.repositories.featureurls.FeatureUrlsResult
import com.telvinor.android.repositories.service.RequestError

interface ISidebarViewModel {

    val featureUrlsIsLoading: LiveData<Boolean>
    val featureUrlsRequestError: LiveData<RequestError>
    val featureUrls: LiveData<List<FeatureUrlsResult.FeatureUrl>>

    fun init()
    suspend fun loadFeatureUrls()
}
