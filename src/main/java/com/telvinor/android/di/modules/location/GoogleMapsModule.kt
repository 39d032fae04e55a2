/*
 * Assembles location lookups. One GooglePlacesDataSource, built on GoogleRequestHelper, feeds the
 * autocomplete, details, geocode and reverse-geocode repositories. Reverse geocoding also gets a
 * second source built on the general RequestHelper. Every binding here is @Reusable.
 */
package com.telvinor.android.di.modules.location

import android.content.Context

import com.telvinor.android.R
import com.telvinor.android.repositories.googleplaces.GeocodeRepository
import com.telvinor.android.repositories.googleplaces.GoogleAutocompleteRepository
import com.telvinor.android.repositories.googleplaces.GoogleDetailsRepository
import com.telvinor.android.repositories.googleplaces.ReverseGeocodeRepository
import com.telvinor.android.repositories.googleplaces.sources.GooglePlacesDataSource
import com.telvinor.android.repositories.googleplaces.sources.ReverseGeocodeDataSource
import com.telvinor.android.repositories.service.google.GoogleRequestHelper
import com.telvinor.android.repositories.shared.request.RequestHelper

import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class GoogleMapsModule {

    @Provides
    @Reusable
    fun provideGoogleAutocompleteRepository(dataSource: GooglePlacesDataSource): GoogleAutocompleteRepository {
        return GoogleAutocompleteRepository(dataSource)
    }

    @Provides
    @Reusable
    fun provideGoogleDetailsRepository(dataSource: GooglePlacesDataSource): GoogleDetailsRepository {
        return GoogleDetailsRepository(dataSource)
    }

    @Provides
    @Reusable
    fun provideGeocodeRepository(dataSource: GooglePlacesDataSource): GeocodeRepository {
        return GeocodeRepository(dataSource)
    }

    @Provides
    @Reusable
    fun provideGooglePlacesDataSource(googleRequestHelper: GoogleRequestHelper): GooglePlacesDataSource {
        return GooglePlacesDataSource(googleRequestHelper)
    }

    /**
     * Takes both the Google source and a RequestHelper-based source. How the two are combined is
     * left to ReverseGeocodeRepository.
     */
    @Provides
    @Reusable
    fun provideReverseGeocodeRepository(
        googlePlacesDataSource: GooglePlacesDataSource,
        wsDataSource: ReverseGeocodeDataSource
    ): ReverseGeocodeRepository {
        return ReverseGeocodeRepository(googlePlacesDataSource, wsDataSource)
    }

    @Provides
    @Reusable
    fun provideReverseGeocodeDatasource(requestHelper: RequestHelper): ReverseGeocodeDataSource {
        return ReverseGeocodeDataSource(requestHelper)
    }

    /**
     * This is bound as a plain String with no qualifier, so it is what Dagger injects for any
     * unqualified String request in a component holding this module. A second unqualified String
     * binding in that component would be a duplicate. The value is read from resources through the
     * injected Context.
     */
    @Provides
    @Reusable
    fun provideGoogleAPIKeyFallback(context: Context): String {
        return context.getString(R.string.google_places_default_key)
    }

}
