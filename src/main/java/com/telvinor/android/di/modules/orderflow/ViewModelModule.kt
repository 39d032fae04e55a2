/*
 * Registers each screen's ViewModel with Dagger as one entry in a map contributed by @IntoMap,
 * keyed by the class given to @ViewModelKey. The module subclasses the viewmodel-package
 * ViewModelModule, so its binding of ViewModelProvider.Factory to ViewModelInjectionFactory comes
 * along wherever this module is installed. Each bound class must itself be injectable, for example
 * through an @Inject constructor, or the Dagger graph fails to compile.
 */
package com.telvinor.android.di.modules.orderflow

import androidx.lifecycle.ViewModel

import com.telvinor.android.activity.basket.BasketViewModel
import com.telvinor.android.activity.content.aboutrestaurant.info.RestaurantInfoViewModel
import com.telvinor.android.activity.content.inbox.presenter.InboxViewModel
import com.telvinor.android.activity.content.menu.search.MenucardSearchViewModel
import com.telvinor.android.additivesallergens.AdditivesAllergensViewModel
import com.telvinor.android.core.checkout.CheckoutViewModel
import com.telvinor.android.core.contactform.ContactFormViewModel
import com.telvinor.android.core.createaccount.CreateAccountViewModel
import com.telvinor.android.core.favorite.FavoriteViewModel
import com.telvinor.android.core.location.AddressSearchViewModel
import com.telvinor.android.core.menu.MenuViewModel
import com.telvinor.android.core.restaurant.RestaurantViewModel
import com.telvinor.android.core.restaurantlist.RestaurantListViewModel
import com.telvinor.android.core.restaurants.RestaurantsSearchViewModel
import com.telvinor.android.core.sidebar.SidebarViewModel
import com.telvinor.android.core.splash.SplashViewModel
import com.telvinor.android.core.successpage.SuccessPageViewModel
import com.telvinor.android.di.keys.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule : com.telvinor.android.di.modules.viewmodel.ViewModelModule() {
    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SidebarViewModel::class)
    abstract fun bindSidebarViewModel(viewModel: SidebarViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddressSearchViewModel::class)
    abstract fun bindAddressSearchViewModel(viewModel: AddressSearchViewModel): ViewModel

    /**
     * The map key is RestaurantListViewModel, taken from the annotation whatever the method name
     * says, and lookups use that class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RestaurantListViewModel::class)
    abstract fun bindRestaurantFilterViewModel(viewModel: RestaurantListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RestaurantViewModel::class)
    abstract fun bindRestaurantViewModel(viewModel: RestaurantViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InboxViewModel::class)
    abstract fun bindInboxViewModel(viewModel: InboxViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MenuViewModel::class)
    abstract fun bindMenuViewModel(viewModel: MenuViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CheckoutViewModel::class)
    abstract fun bindCheckoutViewModel(viewModel: CheckoutViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RestaurantInfoViewModel::class)
    abstract fun bindRestaurantInfoViewModel(viewModel: RestaurantInfoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ContactFormViewModel::class)
    abstract fun bindContactFormViewModel(viewModel: ContactFormViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FavoriteViewModel::class)
    abstract fun bindFavoriteViewModel(viewModel: FavoriteViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CreateAccountViewModel::class)
    abstract fun bindCreateAccountViewModel(viewModel: CreateAccountViewModel): ViewModel

    /**
     * Likewise keyed by AdditivesAllergensViewModel; adding a screen means one more method in this
     * same three-annotation shape with its own class as key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AdditivesAllergensViewModel::class)
    abstract fun bindFoodInformationViewModel(viewModel: AdditivesAllergensViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MenucardSearchViewModel::class)
    abstract fun bindMenucardSearchViewModel(viewModel: MenucardSearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RestaurantsSearchViewModel::class)
    abstract fun bindRestaurantsSearchViewModel(viewModel: RestaurantsSearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BasketViewModel::class)
    abstract fun bindBasketViewModel(viewModel: BasketViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SuccessPageViewModel::class)
    abstract fun bindSuccessPageViewModel(viewModel: SuccessPageViewModel): ViewModel
}
