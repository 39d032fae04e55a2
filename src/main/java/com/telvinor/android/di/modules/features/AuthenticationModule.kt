/*
 * Binds AuthenticationRemoteRepository as the AuthenticationRepository implementation. @Reusable
 * lets Dagger cache and share instances without promising that only one exists.
 */
package com.telvinor.android.di.modules.features

import com.telvinor.android.repositories.authentication.AuthenticationRemoteRepository
import com.telvinor.android.repositories.authentication.AuthenticationRepository
import dagger.Binds
import dagger.Module
import dagger.Reusable

@Module
abstract class AuthenticationModule {

    @Reusable
    @Binds
    abstract fun bindAuthenticationRepository(repository: AuthenticationRemoteRepository): AuthenticationRepository
}
