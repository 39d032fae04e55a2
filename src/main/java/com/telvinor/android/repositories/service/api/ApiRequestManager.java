/*
 * Declares the Retrofit HTTP calls for restaurant, menu, feature-URL and generic data requests.
 * getDeferred returns a coroutine Deferred, and the others return an RxJava Observable of the full
 * Response. The constants hold staging and live hosts. Paths starting with a slash resolve from
 * the host root.
 */
package com.telvinor.android.repositories.service.api;

import com.telvinor.android.repositories.featureurls.FeatureUrlsResult;
import com.telvinor.android.repositories.menu.model.Menu;
import com.telvinor.android.repositories.restaurant.model.Restaurant;
import com.telvinor.android.repositories.shared.request.result.RequestResult;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ApiRequestManager {
    String STAGE_RESTAURANT_ENDPOINT_URL = "http://restaurant-api.staging.foodorder.example";
    String STAGE_MENU_ENDPOINT_URL = "http://menu-api.staging.foodorder.example/";
    String LIVE_RESTAURANT_ENDPOINT_URL = "https://restaurant-api.foodorder.example";
    String LIVE_MENU_ENDPOINT_URL = "https://menu-api.foodorder.example/";

    @GET("/restaurant/{id}/menu/all?")
    Observable<Response<Menu>> getMenuAndTopSellers(@Path("id") String restaurantId);

    @GET("/restaurant/{id}")
    Observable<Response<Restaurant>> getRestaurant(@Path("id") String restaurantId);

    @GET("/api_get.php")
    Observable<Response<FeatureUrlsResult>> getFeatureUrls();

    /**
     * Both POST methods take no parameters and post to the base URL with an empty query string.
     */
    @POST("?")
    Observable<Response<RequestResult>> getData();

    @POST("?")
    Deferred<Response<RequestResult>> getDeferred();
}
