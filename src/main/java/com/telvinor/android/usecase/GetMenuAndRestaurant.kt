/*
 * Loads a menu with its restaurant through the menu repository. On success it caches the
 * restaurant in the restaurant repository and checks category order times against the server time
 * for the configured country. Any missing piece of the reply turns the whole call into an error.
 */
package com.telvinor.android.usecase

import com.telvinor.android.base.BaseUseCase
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.menu.MenuRepository
import com.telvinor.android.repositories.menu.datasources.MenuParameters
import com.telvinor.android.repositories.menu.datasources.MenuResponse
import com.telvinor.android.repositories.restaurant.RestaurantRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantParameters
import com.telvinor.android.repositories.restaurant.datasources.RestaurantResponse
import com.telvinor.android.repositories.time.ServerTimeRepository
import com.telvinor.android.util.Result

import javax.inject.Inject

class GetMenuAndRestaurant @Inject constructor(
    private val menuRepository: MenuRepository,
    private val restaurantRepository: RestaurantRepository,
    private val serverTimeRepository: ServerTimeRepository,
    private val configRepository: ConfigRepository
) : BaseUseCase<MenuResponse, MenuParameters>() {

    /**
     * The base-class entry point always passes false for tryWithoutRequest.
     */
    override suspend fun execute(params: MenuParameters?): Result<MenuResponse> = execute(params, false)

    suspend fun execute(params: MenuParameters?, tryWithoutRequest: Boolean): Result<MenuResponse> {

        if (params == null) {
            return Result.Error("no parameters passed")
        }

        val language = configRepository.getCurrentLanguage()
        val response = menuRepository.get(params, tryWithoutRequest)
        // Success needs the body, its menu and its restaurant all present; if any is null, the
        // code falls through to the error at the end.
        response.successBody?.let { successBody ->
            response.successBody?.menu?.let { menu ->
                response.successBody?.restaurant?.let { restaurant ->
                    response.headers?.also { headers ->
                        val lastModified = headers.get("Last-Modified")
                        // The restaurant is cached only when the reply has a Last-Modified header,
                        // which is stored with it; without headers or that header the menu still
                        // succeeds.
                        lastModified?.let {
                            restaurantRepository.add(RestaurantParameters(params.restaurantId, language), RestaurantResponse(restaurant), lastModified)
                        }
                    }

                    menu.validateCategoriesOrderTime(serverTimeRepository.getServerTime(configRepository.country.value))
                    return Result.Success(successBody)
                }
            }
        }

        return Result.Error(null, response.requestError)
    }
}
