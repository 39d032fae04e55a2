/*
 * Binds a PersonalInformationDataSource under a @Named qualifier. It is built fresh on
 * RequestHelper for each injection because it has no scope.
 */
package com.telvinor.android.di.modules.orderflow

import com.telvinor.android.repositories.personalinformation.datasources.PersonalInformationDataSource
import com.telvinor.android.repositories.shared.request.RequestHelper

import dagger.Module
import dagger.Provides

import javax.inject.Named

/**
 * Module that provides implementations related to Contact Form.
 */

@Module
class ContactFormModule {

    @Provides
    @Named("ContactFormPersonalInformationDataSource")
    fun providePersonalInformationDataSource(requestHelper: RequestHelper) =
        PersonalInformationDataSource(requestHelper)

}
