/*
 * Declares the Dagger subcomponent for the ordering path, covering the restaurant list, menu,
 * basket, payment, account, inbox and restaurant detail screens, several dialogs and a few non-UI
 * helpers. It is created through AppComponent.orderFlowComponentBuilder(), so its twelve modules
 * sit on top of the parent's singleton bindings. Every method is a member-injection overload.
 * Dagger writes the `@Inject` fields and methods of the declared parameter type and its supertypes
 * into an object constructed elsewhere. The caller must invoke the matching overload before using
 * those members.
 */
package com.telvinor.android.di.components

import com.telvinor.android.LegacyTools
import com.telvinor.android.activity.ContactFormActivity
import com.telvinor.android.activity.FinishPaymentActivity
import com.telvinor.android.activity.MenuCardActivity
import com.telvinor.android.activity.ReservePaymentActivity
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.Splash
import com.telvinor.android.activity.SuccessActivity
import com.telvinor.android.activity.YoutubePlayerActivity
import com.telvinor.android.activity.basket.BasketActivity
import com.telvinor.android.activity.basket.SwitchOrderModeActivity
import com.telvinor.android.activity.basket.note.NoteActivity
import com.telvinor.android.activity.content.AddressSearchFragment
import com.telvinor.android.activity.content.ContactFormContent
import com.telvinor.android.activity.content.CuisinePopupListFragment
import com.telvinor.android.activity.content.MenuCardContent
import com.telvinor.android.activity.content.RestaurantFilterFragment
import com.telvinor.android.activity.content.RestaurantListContent
import com.telvinor.android.activity.content.RestaurantListSearchFragment
import com.telvinor.android.activity.content.aboutrestaurant.RestaurantBottomSheetFragment
import com.telvinor.android.activity.content.aboutrestaurant.discounts.RestaurantDiscountsFragment
import com.telvinor.android.activity.content.aboutrestaurant.info.RestaurantInfoFragment
import com.telvinor.android.activity.content.aboutrestaurant.reviews.RestaurantReviewsFragment
import com.telvinor.android.activity.content.favorite.FavoriteActivity
import com.telvinor.android.activity.content.inbox.AccengageHelper
import com.telvinor.android.activity.content.inbox.InboxMessageDetailFragment
import com.telvinor.android.activity.content.inbox.InboxMessageListFragment
import com.telvinor.android.activity.content.menu.search.MenucardSearchFragment
import com.telvinor.android.activity.dialog.CountrySelectDialog
import com.telvinor.android.activity.dialog.FinishPaymentDialog
import com.telvinor.android.activity.dialog.LoyaltyShopWebViewDialog
import com.telvinor.android.activity.dialog.PasswordDialog
import com.telvinor.android.activity.foodinformation.AdditivesAllergensFragmentImpl
import com.telvinor.android.activity.sidebar.CreateAccountActivity
import com.telvinor.android.activity.sidebar.ForgotPasswordActivity
import com.telvinor.android.activity.sidebar.LoginActivity
import com.telvinor.android.activity.sidebar.RedesignedSidebar
import com.telvinor.android.activity.sidebar.VerifyAccountActivity
import com.telvinor.android.core.menu.MenuViewModel
import com.telvinor.android.di.modules.location.GoogleMapsModule
import com.telvinor.android.di.modules.location.LocationHistoryModule
import com.telvinor.android.di.modules.orderflow.CartModule
import com.telvinor.android.di.modules.orderflow.ContactFormModule
import com.telvinor.android.di.modules.orderflow.ImpressumModule
import com.telvinor.android.di.modules.orderflow.MenuModule
import com.telvinor.android.di.modules.orderflow.OrderModule
import com.telvinor.android.di.modules.orderflow.PromotionModule
import com.telvinor.android.di.modules.orderflow.RestaurantModule
import com.telvinor.android.di.modules.orderflow.SidebarModule
import com.telvinor.android.di.modules.orderflow.ViewModelModule
import com.telvinor.android.di.modules.testing.AppTestingModule
import com.telvinor.android.requests.XMLRequestHelper

import dagger.Subcomponent

/**
 * RestaurantModule is also installed in FeatureComponent. Because both are children of
 * AppComponent, each subcomponent gets its own bindings from it. AppTestingModule is part of this
 * graph like any other module listed here.
 */
@Subcomponent(
  modules = [ViewModelModule::class, RestaurantModule::class, MenuModule::class, ImpressumModule::class, CartModule::class,
    OrderModule::class, PromotionModule::class, ContactFormModule::class, SidebarModule::class,
    GoogleMapsModule::class, LocationHistoryModule::class,
    AppTestingModule::class]
)
/**
 * Overload resolution uses the static type passed in. An instance passed as its supertype only
 * gets that supertype's members injected, so each concrete class needs its own entry here.
 */
interface OrderFlowComponent {

  /**
   * Non-UI objects such as this one and XMLRequestHelper are injected here the same way as
   * screens. They must receive this call before their injected members are read.
   */
  fun inject(legacyTools: LegacyTools)

  fun inject(activity: ContactFormActivity)

  fun inject(activity: FinishPaymentActivity)

  fun inject(activity: MenuCardActivity)

  fun inject(activity: ReservePaymentActivity)

  fun inject(activity: RestaurantListActivity)

  /**
   * The splash screen is injected from this subcomponent, so the order-flow graph has to be built
   * before it can use its members.
   */
  fun inject(activity: Splash)

  fun inject(activity: SuccessActivity)

  fun inject(activity: YoutubePlayerActivity)

  fun inject(activity: BasketActivity)

  fun inject(activity: SwitchOrderModeActivity)

  fun inject(activity: NoteActivity)

  fun inject(addressSearchFragment: AddressSearchFragment)

  fun inject(contactFormContent: ContactFormContent)

  fun inject(cuisinePopupListFragment: CuisinePopupListFragment)

  fun inject(menuCardContent: MenuCardContent)

  fun inject(restaurantFilterFragment: RestaurantFilterFragment)

  fun inject(restaurantListContent: RestaurantListContent)

  fun inject(restaurantListSearchFragment: RestaurantListSearchFragment)

  fun inject(restaurantBottomSheetFragment: RestaurantBottomSheetFragment)

  fun inject(restaurantDiscountsFragment: RestaurantDiscountsFragment)

  fun inject(restaurantInfoFragment: RestaurantInfoFragment)

  fun inject(fragment: RestaurantReviewsFragment)

  fun inject(activity: FavoriteActivity)

  /**
   * A helper class, not a screen, so whoever creates it has to obtain this component and call
   * inject itself.
   */
  fun inject(helper: AccengageHelper)

  fun inject(messageDetailFragment: InboxMessageDetailFragment)

  fun inject(messageListFragment: InboxMessageListFragment)

  fun inject(menucardSearchFragment: MenucardSearchFragment)

  fun inject(dialog: CountrySelectDialog)

  fun inject(dialog: FinishPaymentDialog)

  fun inject(dialog: LoyaltyShopWebViewDialog)

  fun inject(dialog: PasswordDialog)

  fun inject(additiveAllergensFragment: AdditivesAllergensFragmentImpl)

  fun inject(createAccountActivity: CreateAccountActivity)

  fun inject(forgotPasswordActivity: ForgotPasswordActivity)

  fun inject(loginActivity: LoginActivity)

  fun inject(redesignedSidebar: RedesignedSidebar)

  fun inject(verifyAccountActivity: VerifyAccountActivity)

  /**
   * The view model gets member injection instead of constructor injection, so its injected fields
   * stay unset until this call runs.
   */
  fun inject(menuViewModel: MenuViewModel)

  /**
   * The request helper receives its dependencies through this call, after construction.
   */
  fun inject(requestHelper: XMLRequestHelper)

  /**
   * The builder has no module setters, so every module above must be constructible by Dagger
   * without arguments.
   */
  @Subcomponent.Builder
  interface Builder {

    fun build(): OrderFlowComponent
  }
}
