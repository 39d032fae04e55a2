/*
 * Wraps one repository call for additives and allergens in a Result; without parameters it returns
 * an error and never calls the repository.
 */
package com.telvinor.android.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.additivesallergens.AdditivesAllergens
import com.telvinor.android.repositories.additivesallergens.AdditivesAllergensRepository
import com.telvinor.android.repositories.additivesallergens.AdditivesAllergensRequestParameters
import com.telvinor.android.util.Result

class GetAdditivesAllergens(
    private val additivesAllergensRepository: AdditivesAllergensRepository
) : BaseUseCase<AdditivesAllergens, AdditivesAllergensRequestParameters>() {

    override suspend fun execute(params: AdditivesAllergensRequestParameters?): Result<AdditivesAllergens> = params?.let {
        val response = additivesAllergensRepository.get(it)
        // A null response and a null success body both end in the same error, which keeps the
        // response's request error when there is one.
        response?.successBody?.let {
            Result.Success(it)
        } ?: Result.Error("No additives & allergens returned by WS.", response?.requestError)
    } ?: Result.Error("no params specified")
}
