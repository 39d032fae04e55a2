/*
 * Injection in onCreate fills the repositories and the dataset. onViewCreated then builds the
 * toolbar, the search input, the empty state and a ProductAdapter, and wires two data paths. The
 * menu comes from the activity-scoped MenuViewModel and is handed, as product groups, to this
 * fragment's MenucardSearchViewModel. Each text change sends the query to that view model, and its
 * filtered list drives the adapter. Hiding the fragment clears the input and the filters; showing
 * it focuses the input.
 */
package com.telvinor.android.activity.content.menu.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.MenuCardActivity
import com.telvinor.android.activity.content.MenuCardContent
import com.telvinor.android.activity.content.menu.ProductAdapter
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.menu.MenuViewModel
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.menu.model.Category
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import com.telvinor.android.repositories.time.ServerTimeRepository
import com.telvinor.android.ui.activity.dismissKeyboard
import com.telvinor.android.ui.widget.TakeawayEmptyStateView
import com.telvinor.android.uimodel.UiState
import javax.inject.Inject

/**
 * Searches the products of the loaded menu. It sits hidden over the menu card; while shown, the
 * typed query filters the product list, and products are added to the cart as on the menu card.
 */
class MenucardSearchFragment : Fragment() {

    @Inject lateinit var factory: ViewModelInjectionFactory
    @Inject lateinit var configRepository: ConfigRepository
    @Inject lateinit var serverTimeRepository: ServerTimeRepository
    @Inject lateinit var dataset: Dataset
    @Inject lateinit var trackingManager: TrackingManager

    /**
     * Built in onViewCreated; reading it before that throws.
     */
    lateinit var menucardAdapter: ProductAdapter

    /**
     * Scoped to this fragment, unlike the MenuViewModel below, and created on first use.
     */
    private val viewModel: MenucardSearchViewModel by lazy {
        ViewModelProviders.of(this, factory).get(MenucardSearchViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null component nothing is injected, and the first read of any lateinit field
        // throws UninitializedPropertyAccessException.
        TakeawayApplication.orderFlowComponent?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menucard_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val toolbar = view.findViewById<Toolbar>(R.id.menucardSearchToolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_up_white)
        toolbar.setNavigationContentDescription(TextProvider.get("accessibility", "general", "close_button"))
        toolbar.setNavigationOnClickListener { close() }

        val input = view.findViewById<EditText>(R.id.menucardSearchInput)
        input.hint = TextProvider.get("menu", "search", "search_hint")
        // Every edit sends the whole current text, with null turned into an empty string. Clearing
        // the field in onHiddenChanged also goes through this watcher.
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.updateSearchQuery(s?.toString().orEmpty())
            }
        })

        val emptyState = view.findViewById<TakeawayEmptyStateView>(R.id.menucardSearchEmptyState)
        emptyState.setTitle("menu", "search", "no_results_title")
        emptyState.setMessage("menu", "search", "no_results_message")

        // country.value!! throws if the country is not loaded when the view is created. The info
        // callback reaches the sheet only when the parent fragment is a MenuCardContent, and
        // adding to cart works only when the activity is a MenuCardActivity.
        menucardAdapter = ProductAdapter(
            dataset.orderMode,
            configRepository.country.value!!,
            configRepository.getCurrentLanguage(),
            { provider, anchor -> (parentFragment as? MenuCardContent)?.showFoodInformationBottomSheet(anchor, provider) },
            { product, amount ->
                (activity as? MenuCardActivity)?.addProductToCart(product, amount)
                // Tracking runs even when the activity cast fails, and it records the query typed
                // at the moment of adding.
                trackingManager.trackProductKeywordSearch(AnalyticsConst.EVENT_PRODUCT_KEYWORD_SEARCH, currentAddress(), viewModel.searchFilter.value.orEmpty())
            },
            serverTimeRepository = serverTimeRepository
        )
        val list = view.findViewById<RecyclerView>(R.id.menucardSearchList)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = menucardAdapter

        // The menu is the one the menu card loaded: the view model is shared with the activity.
        ViewModelProviders.of(requireActivity(), factory).get(MenuViewModel::class.java)
            .menuPageData.observe(viewLifecycleOwner, Observer { state ->
                if (state is UiState.Success) {
                    // The adapter gets the full menu. The search only sees product groups from the
                    // list without the popular section, for the current order mode.
                    menucardAdapter.menu = state.data.menu
                    viewModel.setMenucard(state.data.menu.getMenuListWithoutPopular(dataset.orderMode).filterIsInstance<ProductGroup>())
                }
            })

        viewModel.filteredMenucard.observe(viewLifecycleOwner, Observer { products ->
            // Nothing is listed before a query is typed.
            val query = viewModel.searchFilter.value.orEmpty()
            val results = if (query.isBlank()) listOf() else products
            // The empty state shows only for a non-blank query with no matches. A blank query
            // shows neither rows nor the empty state.
            emptyState.setVisible(query.isNotBlank() && results.isEmpty(), false)
            // A non-empty result list gets a search-result Category header that lists every result
            // id. For example, 2 matching products give 3 rows: the header, then both products.
            menucardAdapter.submitList(
                if (results.isEmpty()) listOf()
                else listOf(Category(Category.SEARCH_RESULT_ID, TextProvider.get("menu", "search", "results"), productIds = results.map { it.id })) + results
            )
        })
    }

    /**
     * Called when the parent shows or hides this fragment, not when the fragment is first created.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Clearing the text triggers the watcher, so the view model receives an empty query
            // before resetFilters runs.
            view?.findViewById<EditText>(R.id.menucardSearchInput)?.setText("")
            viewModel.resetFilters()
        } else {
            view?.findViewById<EditText>(R.id.menucardSearchInput)?.requestFocus()
        }
    }

    /**
     * Hides the keyboard first, then asks a MenuCardContent parent to hide the search. With any
     * other parent, only the keyboard closes.
     */
    private fun close() {
        activity?.dismissKeyboard()
        (parentFragment as? MenuCardContent)?.setMenucardSearchVisible(false)
    }

    /**
     * Built fresh from the dataset on each call, so it reflects the location selected when
     * tracking happens.
     */
    private fun currentAddress() = CurrentAddress(dataset.selectedLatitude, dataset.selectedLongitude, dataset.currentCity, dataset.currentPostcode)
}
