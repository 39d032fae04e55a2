/*
 * Binds an unqualified PersonalInformationDataSource, built anew on each injection because it has
 * no scope. ContactFormModule's binding is @Named, so the two can coexist.
 */
package com.telvinor.android.di.modules.features.personalinformation

import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationDataSource
import com.telvinor.android.repositories.shared.request.RequestHelper

import dagger.Module
import dagger.Provides

@Module
class PersonalInformationModule {

    @Provides
    fun providePersonalInformationDataSource(requestHelper: RequestHelper) =
        PersonalInformationDataSource(requestHelper)
}
