/*
 * Wraps one impressum repository call in a Result, returning an error without any call when no
 * parameters are given.
 */
package com.telvinor.android.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.impressum.Impressum
import com.telvinor.android.repositories.impressum.ImpressumRepository
import com.telvinor.android.repositories.impressum.ImpressumRequestParameters
import com.telvinor.android.util.Result

class GetImpressum(
    val impressumRepository: ImpressumRepository
) : BaseUseCase<Impressum, ImpressumRequestParameters>() {

    override suspend fun execute(params: ImpressumRequestParameters?): Result<Impressum> = params?.let {
        val response = impressumRepository.get(it)
        // Success needs both a response and its success body; otherwise the request error, if any,
        // goes along with the error.
        response?.successBody?.let {
            Result.Success(it)
        } ?: Result.Error("No impressum returned by WS.", response?.requestError)
    } ?: Result.Error("no params specified")
}
