/*
 * Connects the user-related repositories, their remote data sources and the GetUserInfo use case
 * into Dagger. Both remote data sources are built from the shared RequestHelper. The address and
 * info repositories wrap those sources, and UserRepository and UserDetailsRepository are built
 * from the coroutine context provider. GetUserInfo combines the config, user and user-info
 * repositories, so Dagger builds those first. Every provider except the converter is @Singleton.
 */
package com.telvinor.android.di.modules.app

import android.app.backup.BackupManager
import com.telvinor.android.core.checkout.converter.TakeawayPayAllowanceModelConverter
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.addresses.UserAddressRepository
import com.telvinor.android.repositories.addresses.datasources.UserAddressRemoteDataSource
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserDetailsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.repositories.userinfo.UserInfoRepository
import com.telvinor.android.repositories.userinfo.datasources.UserInfoRemoteDataSource
import com.telvinor.android.usecase.GetUserInfo
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UserModule {

    @Provides
    @Singleton
    fun provideUserRepository(dispatchers: CoroutineContextProvider): UserRepository =
        UserRepository.create(dispatchers)

    @Provides
    @Singleton
    fun provideUserDetailsRepository(dispatchers: CoroutineContextProvider): UserDetailsRepository =
        UserDetailsRepository.create(dispatchers)

    /**
     * The return type is inferred from the constructor call, so the binding key is
     * UserAddressRepository. Its data source comes from provideRemoteDataSouce below.
     */
    @Provides
    @Singleton
    fun provideUserAddressRepository(dataSource: UserAddressRemoteDataSource) =
        UserAddressRepository(dataSource)

    /**
     * ConfigRepository and the Android BackupManager must be bound elsewhere in the graph, or the
     * component fails to compile.
     */
    @Provides
    @Singleton
    fun provideClientIdsRepository(
        configRepository: ConfigRepository,
        backupManager: BackupManager
    ) = ClientIdsRepository.create(configRepository, backupManager)

    @Provides
    @Singleton
    fun provideUserInfoRepository(remoteDataSource: UserInfoRemoteDataSource) =
        UserInfoRepository(remoteDataSource)

    @Provides
    @Singleton
    fun provideRemoteDataSouce(requestHelper: RequestHelper): UserAddressRemoteDataSource =
        UserAddressRemoteDataSource(requestHelper)

    /**
     * The return type is inferred here as well, and provideUserInfoRepository above uses this
     * instance.
     */
    @Provides
    @Singleton
    fun provideRemoteUserInfoDataSource(requestHelper: RequestHelper) =
        UserInfoRemoteDataSource(requestHelper)

    @Provides
    @Singleton
    fun provideGetUserInfo(
        configRepository: ConfigRepository,
        userRepository: UserRepository,
        userInfoRepository: UserInfoRepository
    ) = GetUserInfo(configRepository, userRepository, userInfoRepository)

    /**
     * This provider is unscoped, so each injection site gets a new converter.
     */
    @Provides
    fun provideTakeawayPayModelConverter(): TakeawayPayAllowanceModelConverter =
        TakeawayPayAllowanceModelConverter()
}
