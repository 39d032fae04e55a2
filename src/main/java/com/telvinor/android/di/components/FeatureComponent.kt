/*
 * Declares the Dagger subcomponent for standalone features: legal info, map, order details with
 * tipping, order history, personal information, login and the push messaging service. It is
 * obtained from AppComponent.featureComponentBuilder(), so its six modules can depend on the
 * parent's singleton bindings. Each inject overload fills the members of an instance its owner
 * already created. The owner must call it before touching those members.
 */
package com.telvinor.android.di.components

import com.telvinor.android.activity.LegalInfoActivity
import com.telvinor.android.activity.map.MapActivityImpl
import com.telvinor.android.activity.map.MapFragmentImpl
import com.telvinor.android.activity.orderdetails.OrderDetailsActivityImpl
import com.telvinor.android.activity.orderdetails.TipDriverFragmentImpl
import com.telvinor.android.activity.orderhistory.OrderHistoryActivityImpl
import com.telvinor.android.activity.personalinformation.PersonalInformationActivity
import com.telvinor.android.activity.sidebar.LoginActivity
import com.telvinor.android.activity.sidebar.LoginVerificationFragment
import com.telvinor.android.di.modules.features.AuthenticationModule
import com.telvinor.android.di.modules.features.FeatureViewModelModule
import com.telvinor.android.di.modules.features.TippingModule
import com.telvinor.android.di.modules.features.legal.LegalModule
import com.telvinor.android.di.modules.features.orderhistory.OrderHistoryModule
import com.telvinor.android.di.modules.orderflow.RestaurantModule
import com.telvinor.android.notification.FirebaseCloudMessagingService

import dagger.Subcomponent

/**
 * The subcomponent for the app's features. Register your feature activities here.
 */
@Subcomponent(
  modules = [FeatureViewModelModule::class,
    OrderHistoryModule::class,
    LegalModule::class,
    TippingModule::class,
    RestaurantModule::class,
    AuthenticationModule::class]
)
interface FeatureComponent {

  fun inject(legalInfoActivity: LegalInfoActivity)

  fun inject(mapActivityImpl: MapActivityImpl)

  fun inject(mapFragmentImpl: MapFragmentImpl)

  fun inject(orderDetailsActivityImpl: OrderDetailsActivityImpl)

  fun inject(tipDriverFragmentImpl: TipDriverFragmentImpl)

  fun inject(orderHistoryActivityImpl: OrderHistoryActivityImpl)

  fun inject(personalInformationActivity: PersonalInformationActivity)

  /**
   * LoginActivity also has an inject overload in OrderFlowComponent. The component the activity
   * calls decides which graph supplies its fields.
   */
  fun inject(activity: LoginActivity)

  fun inject(fragment: LoginVerificationFragment)

  fun inject(service: FirebaseCloudMessagingService)

  /**
   * The builder takes no module instances, so Dagger must be able to create every module listed
   * above on its own.
   */
  @Subcomponent.Builder
  interface Builder {

    fun build(): FeatureComponent
  }
}
