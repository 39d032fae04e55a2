/*
 * Adds feature ViewModels to Dagger's multibound map of ViewModel keyed by class. Each @Binds
 * @IntoMap method stores a provider for the constructor-injected ViewModel under the class named
 * in its ViewModelKey. Code that injects the map can then create a ViewModel by looking up its
 * class. Because the entries are providers, a ViewModel is built only when it is looked up.
 */
package com.telvinor.android.di.modules.features

import androidx.lifecycle.ViewModel
import com.telvinor.android.activity.sidebar.LoginVerificationViewModel
import com.telvinor.android.activity.sidebar.login.LoginViewModel
import com.telvinor.android.core.legal.LegalViewModel
import com.telvinor.android.core.personalinformation.PersonalInformationViewModel
import com.telvinor.android.di.keys.ViewModelKey
import com.telvinor.android.di.modules.viewmodel.ViewModelModule
import com.telvinor.android.map.MapViewModel
import com.telvinor.android.orderdetails.OrderDetailsViewModel
import com.telvinor.android.tipping.TipDriverViewModel
import com.telvinor.orderhistory.OrderHistoryViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class FeatureViewModelModule : ViewModelModule() {

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LegalViewModel::class)
    abstract fun bindLegalViewModel(viewModel: LegalViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PersonalInformationViewModel::class)
    abstract fun bindPersonalInformationViewModel(viewModel: PersonalInformationViewModel): ViewModel

    /**
     * The name says Verification, but the entry is keyed by LoginVerificationViewModel, as the
     * annotation states.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginVerificationViewModel::class)
    abstract fun bindVerificationViewModel(viewModel: LoginVerificationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MapViewModel::class)
    abstract fun bindMapViewModel(viewModel: MapViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OrderHistoryViewModel::class)
    abstract fun bindOrderHistoryViewModel(viewModel: OrderHistoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TipDriverViewModel::class)
    abstract fun bindTipDriverViewModel(viewModel: TipDriverViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OrderDetailsViewModel::class)
    abstract fun bindOrderDetailsViewModel(viewModel: OrderDetailsViewModel): ViewModel
}
