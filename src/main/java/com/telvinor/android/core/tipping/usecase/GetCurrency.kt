/*
 * Resolves the currency code for the country held in the config repository, returning an error
 * result when no country is selected.
 */
package com.telvinor.android.core.tipping.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.util.Result

import java.text.NumberFormat
import java.util.Locale

import javax.inject.Inject

class GetCurrency @Inject constructor(
    private val configRepository: ConfigRepository,
) : BaseUseCase<String, Void>() {

    override suspend fun execute(params: Void?): Result<String> {
        val country = configRepository.country.value ?: return Result.Error("There's no country selected")
        // Builds a locale from the country's first language ISO code and the country ISO code, so
        // the country needs at least one language.
        val numberFormat = NumberFormat.getCurrencyInstance(Locale(country.languages[0].iso, country.isoCode))
        // The currency follows the locale's country part, so a locale with country DE yields EUR.
        val currency = numberFormat.currency.currencyCode
        return Result.Success(currency)
    }
}
