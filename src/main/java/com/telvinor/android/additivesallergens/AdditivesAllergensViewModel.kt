/*
 * Builds the rows of an additives-and-allergens screen for one product or addition and exposes
 * them as LiveData, together with a title and the country's customer support email. A caller must
 * invoke init with a provider. The country's mode then decides whether data comes straight from
 * the provider or from the GetAdditivesAllergens use case, run in a coroutine after a skeleton
 * Loading state. processData turns the data into one flat list of header and text rows and posts
 * it as Success; a failed request posts Error instead.
 */
package com.telvinor.android.additivesallergens

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.deprecateddata.AdditionAdditivesAllergensProvider
import com.telvinor.android.deprecateddata.AdditivesAllergensProvider
import com.telvinor.android.deprecateddata.ProductAdditivesAllergensProvider
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.additivesallergens.AdditionAdditivesAllergensRequestParameters
import com.telvinor.android.repositories.additivesallergens.AdditivesAllergens
import com.telvinor.android.repositories.additivesallergens.ProductAdditivesAllergensRequestParameters
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.AdditivesAllergensMode
import com.telvinor.android.repositories.config.country.additivesAllergensMode
import com.telvinor.android.uimodel.UiState
import com.telvinor.android.usecase.GetAdditivesAllergens
import com.telvinor.android.util.Result
import javax.inject.Inject
import kotlinx.coroutines.launch

class AdditivesAllergensViewModel @Inject constructor(
    configRepository: ConfigRepository,
    coroutineContextProvider: CoroutineContextProvider,
    private val getAdditivesAllergens: GetAdditivesAllergens
) : BaseViewModel(configRepository, coroutineContextProvider) {
    val title: LiveData<String>
    val list: LiveData<UiState<List<AdditivesAllergensRow>>>
    val customerSupportEmail: LiveData<String>

    init {
        title = MutableLiveData()
        list = MutableLiveData()
        // Follows the country LiveData, so the email updates whenever the country changes, but
        // only while it is observed.
        customerSupportEmail = Transformations.map(configRepository.country) {
            it.customerSupportEmail
        }
    }

    /**
     * The title is posted first in both modes; calling init again re-posts the title and rebuilds
     * the list.
     */
    fun init(restaurantId: String, provider: AdditivesAllergensProvider) {
        title.mutable().postValue(provider.getTitle())
        when (country.additivesAllergensMode) {
            // The prefetched path posts Success directly, with no Loading state in between.
            AdditivesAllergensMode.PREFETCHED -> processData(provider.getPrefetchedAdditivesAllergens(), provider.getNutritionFacts())
            AdditivesAllergensMode.ON_DEMAND -> {
                // The skeleton is posted before the launch, so placeholders show while the request
                // runs.
                list.mutable().postValue(
                    UiState.Loading(
                        createSkeletonList()
                    )
                )
                launch {
                    // Only these two provider subtypes map to request parameters; any other type
                    // throws an IllegalStateException inside the coroutine, and no Error state is
                    // posted.
                    val parameters = when (provider) {
                        is ProductAdditivesAllergensProvider -> ProductAdditivesAllergensRequestParameters(
                            restaurantId,
                            provider.getProductId()
                        )
                        is AdditionAdditivesAllergensProvider -> AdditionAdditivesAllergensRequestParameters(
                            restaurantId,
                            provider.getAdditionId()
                        )
                        else -> error("unknown type of FoodInformationProvider")
                    }
                    // On failure the skeleton list is replaced by an empty Error state.
                    when (val result = getAdditivesAllergens.execute(parameters)) {
                        is Result.Success -> processData(result.value, provider.getNutritionFacts())
                        is Result.Error -> list.mutable().postValue(UiState.Error())
                    }
                }
            }
        }
    }

    /**
     * Each of the two sections gets one header skeleton plus a random 2 to 5 item skeletons, so
     * the list holds 6 to 12 rows.
     */
    private fun createSkeletonList(): List<AdditivesAllergensRow> {
        val skeletons = mutableListOf<AdditivesAllergensRow>()
        repeat(SKELETON_SECTION_COUNT) {
            skeletons.add(AdditivesAllergensHeaderSkeleton())
            // Shuffling the range and taking the first element picks one random count from 2 to 5.
            repeat(SKELETON_RANGE.shuffled().first()) { skeletons.add(AdditivesAllergensItemSkeleton()) }
        }
        return skeletons
    }

    /**
     * Sections appear in a fixed order: allergens, additives, then nutrition facts. An empty or
     * null allergen or additive list skips that section, header included, so a null aa with no
     * nutrition facts posts an empty Success list.
     */
    private fun processData(aa: AdditivesAllergens?, nutritionFacts: String?) {
        val rows = mutableListOf<AdditivesAllergensRow>()
        // Parameter ALLERGENS
        val allergens = aa?.allergens?.takeIf { it.isNotEmpty() }
        if (allergens != null) {
            rows.add(AdditivesAllergensHeader.ALLERGENS)
            rows.addAll(allergens.map { AdditivesAllergensTranslatedText(it) })
        }
        // Parameter ADDITIVES
        // If product has additives we need to add headline ADDITIVES
        val additives = aa?.additives?.takeIf { it.isNotEmpty() }
        if (additives != null) {
            rows.add(AdditivesAllergensHeader.ADDITIVES)
            additives.forEach {
                when {
                    // Within the new_10 family, new_10_1 outranks new_10_2, which outranks new_10.
                    // For example, ["new_10", "new_10_2"] shows only new_10_2. Codes that start
                    // with new_10 but match none of the three, such as "new_100", add no row.
                    it.startsWith("new_10") -> {
                        when (it) {
                            "new_10" -> {
                                // display only if neither "new_10_1" nor "new_10_2" in result list
                                if ("new_10_1" !in additives && "new_10_2" !in additives) {
                                    rows.add(AdditivesAllergensTranslatedText(it))
                                }
                            }
                            "new_10_1" -> {
                                // display value
                                rows.add(AdditivesAllergensTranslatedText(it))
                            }
                            "new_10_2" -> {
                                // display only if "new_10_1" is not in result list
                                if ("new_10_1" !in additives) {
                                    rows.add(AdditivesAllergensTranslatedText(it))
                                }
                            }
                        }
                    }
                    else -> rows.add(AdditivesAllergensTranslatedText(it))
                }
            }
        }
        // Parameter NUTRITION_FACTS
        // If product has nutritionFacts we need to add headline NUTRITION_FACTS
        if (nutritionFacts != null) {
            // Nutrition facts are shown as plain text, not as a translated key, and an empty
            // string still adds this section.
            rows.add(AdditivesAllergensHeader.NUTRITION_FACTS)
            rows.add(AdditivesAllergensText(nutritionFacts))
        }

        // postValue lets this be called from the coroutine as well as the main thread.
        list.mutable().postValue(UiState.Success(rows))
    }

    companion object {
        const val SKELETON_SECTION_COUNT = 2
        val SKELETON_RANGE = IntRange(2, 5)
    }
}
