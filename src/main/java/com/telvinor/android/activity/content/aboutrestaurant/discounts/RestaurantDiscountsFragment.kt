/*
 * Shows the restaurant's discounts in a list, using the menu data held by the activity-scoped
 * MenuViewModel. Once the view exists, it observes the menu page state. On each Success it builds
 * a new DiscountListAdapter from the menu's discounts and the current order mode, and installs it
 * on the list. Other states leave the list as it was.
 */
package com.telvinor.android.activity.content.aboutrestaurant.discounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.content.aboutrestaurant.BaseAboutRestaurantFragment
import com.telvinor.android.core.menu.MenuViewModel
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.uimodel.UiState

class RestaurantDiscountsFragment :
    BaseAboutRestaurantFragment() {
    /**
     * Scoping to the activity gives this fragment the same MenuViewModel instance, and its loaded
     * menu, as other fragments of that activity; lazy defers the lookup until first use, when the
     * fragment is attached.
     */
    private val viewModel: MenuViewModel by lazy {
        ViewModelProviders.of(requireActivity())[MenuViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When orderFlowComponent is null, nothing is injected and no error is raised.
        TakeawayApplication.orderFlowComponent?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.menu_discount_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so initUI and its
        // requireView calls only run while a view exists.
        viewModel.menuPageData.observe(viewLifecycleOwner, Observer { menuData ->
            if (menuData is UiState.Success) {
                initUI(menuData.data.menu)
            }
        })
    }

    override fun onShown() {}

    private fun initUI(menu: Menu) {
        val dataset = activity?.application as? Dataset
        // Falls back to DELIVERY when the application is not a Dataset or its order mode is null.
        val orderMode = dataset?.orderMode ?: OrderMode.DELIVERY
        val discounts: List<DiscountAbstract> = menu.getDiscounts(viewModel.serverTime)
        val discountsListAdapter = DiscountListAdapter(
            discounts, orderMode
        )
        // Each Success sets a fresh layout manager and adapter, replacing whatever a previous
        // emission installed.
        requireView().findViewById<RecyclerView>(R.id.discountsList).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.discountsList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.discountsList).adapter = discountsListAdapter
    }
}
