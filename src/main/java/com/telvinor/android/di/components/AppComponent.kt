/*
 * Declares the app-wide singleton Dagger graph, assembled from thirteen modules covering
 * networking, storage, notifications, payments, user, login, config, favourites, inbox, location,
 * personal information and tracking. The graph is built by calling the builder with the
 * application instance and an ApplicationModule and then calling build(). inject then fills the
 * application's members. The two builder accessors create the feature and order-flow subcomponents
 * as children, so those graphs can use the bindings declared here.
 */
package com.telvinor.android.di.components

import com.telvinor.android.TakeawayApplication
import com.telvinor.android.di.modules.analytics.TrackingManagerModule
import com.telvinor.android.di.modules.app.ApplicationModule
import com.telvinor.android.di.modules.app.ConfigModule
import com.telvinor.android.di.modules.app.FavoriteModule
import com.telvinor.android.di.modules.app.InboxModule
import com.telvinor.android.di.modules.app.LoginModule
import com.telvinor.android.di.modules.app.NetworkModule
import com.telvinor.android.di.modules.app.NotificationModule
import com.telvinor.android.di.modules.app.PaymentModule
import com.telvinor.android.di.modules.app.StorageModule
import com.telvinor.android.di.modules.app.UserLocationModule
import com.telvinor.android.di.modules.app.UserModule
import com.telvinor.android.di.modules.features.personalinformation.PersonalInformationModule

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
  modules = [NetworkModule::class,
    StorageModule::class,
    NotificationModule::class,
    ApplicationModule::class,
    PaymentModule::class,
    UserModule::class,
    LoginModule::class,
    ConfigModule::class,
    FavoriteModule::class,
    InboxModule::class,
    UserLocationModule::class,
    PersonalInformationModule::class,
    TrackingManagerModule::class]
)
interface AppComponent {

  @Component.Builder
  interface Builder {
    @BindsInstance
    fun application(application: TakeawayApplication): Builder

    fun applicationModule(applicationModule: ApplicationModule): Builder

    fun build(): AppComponent
  }

  fun inject(application: TakeawayApplication)

  fun featureComponentBuilder(): FeatureComponent.Builder

  fun orderFlowComponentBuilder(): OrderFlowComponent.Builder
}
