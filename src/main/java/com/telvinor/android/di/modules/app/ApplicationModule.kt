/*
 * Exposes the Application, TakeawayConfiguration and Context given to the constructor, together
 * with a few app-wide singletons built from them.
 */
package com.telvinor.android.di.modules.app

import android.app.Application
import android.app.backup.BackupManager
import android.content.Context

import com.telvinor.android.Dataset
import com.telvinor.android.activity.content.inbox.LeanplumHelper
import com.telvinor.android.activity.content.inbox.model.LeanplumConverter
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ApplicationModule(
    private val application: Application,
    private val takeawayConfiguration: TakeawayConfiguration,
    private val context: Context,
) {

    /**
     * The cast throws ClassCastException when the Application does not implement Dataset. Being
     * unscoped costs nothing here because the same object is always returned.
     */
    @Provides
    fun provideDataset(): Dataset = application as Dataset

    @Provides
    @Singleton
    fun provideTakeawayConfiguration(): TakeawayConfiguration = takeawayConfiguration

    @Provides
    @Singleton
    fun provideContext(): Context = context

    @Provides
    @Singleton
    fun provideCoroutineContextProvider() = CoroutineContextProvider()

    /**
     * applicationContext is the Context bound by provideContext in this module.
     */
    @Provides
    @Singleton
    fun provideBackupManager(applicationContext: Context) =
        BackupManager(applicationContext)

    /**
     * Each component holds one LeanplumHelper, built with its own LeanplumConverter.
     */
    @Provides
    @Singleton
    fun provideLeanplumHelper() = LeanplumHelper(LeanplumConverter())
}
