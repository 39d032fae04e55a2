/*
 * Shows a searchable list of cuisines inside a popup sheet, driven by a RestaurantListViewModel
 * shared with the host activity. Views are wired in onViewCreated: toolbar and search field first,
 * then the list, then the empty-state view. Typing and clicks are forwarded to the view model. The
 * view model's cuisineSearchQuery controls whether the search toolbar is shown, and popupCuisines
 * fills the adapter. The host activity calls scrollToSelectedItem and onBackPressed, and the
 * window insets it delivers pad the toolbar and root view.
 */
package com.telvinor.android.activity.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.restaurantlist.RestaurantListViewModel
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.ui.activity.dismissKeyboard
import com.telvinor.android.ui.animation.HideOnAnimationEnd
import com.telvinor.android.ui.animation.ShowOnAnimationStart
import com.telvinor.android.ui.util.ElevationScrollListener
import com.telvinor.android.ui.util.LockableLayoutManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_cuisine_popup_list.*

class CuisinePopupListFragment : Fragment() {

    @Inject
    lateinit var factory: ViewModelInjectionFactory
    @Inject
    lateinit var trackingManager: TrackingManager
    @Inject
    lateinit var analyticsSearchQueryMapper: AnalyticsSearchQueryMapper
    // Scoped to the activity, so every fragment of that activity using the same factory gets this
    // instance; lazy so it is first built after onCreate has injected the factory.
    private val viewModel: RestaurantListViewModel by lazy { ViewModelProviders.of(requireActivity(), factory).get(RestaurantListViewModel::class.java) }
    private lateinit var cuisinePopupListAdapter: CuisinePopupListAdapter

    // These getters read synthetic view references, so they are only usable between view creation
    // and view destruction.
    val appbar: AppBarLayout get() = cuisineAppBarLayout
    val recyclerView: RecyclerView get() = cuisineList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If orderFlowComponent is null, nothing is injected and the first use of factory or
        // trackingManager throws.
        TakeawayApplication.orderFlowComponent?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cuisine_popup_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onToolbarViewCreated()
        onRecyclerViewCreated()
        onEmptyStateViewCreated()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so the titles and hints pick up whatever TextProvider returns
        // at that moment.
        setToolbarText()
    }

    private fun setToolbarText() {
        cuisineToolbar.title = TextProvider.get("accessibility", "menu", "categories_button")
        cuisineSearchToolbar.hint = TextProvider.get("restaurants", "categories_filter", "search")

        val menuItem: MenuItem = cuisineToolbar.menu.findItem(R.id.menu_item_search)
        menuItem.title = TextProvider.get("restaurants", "header", "nav_search")
    }

    private fun onEmptyStateViewCreated() {
        cuisineListEmptyState.apply {
            setIcon(R.drawable.ic_emptystate_search)
            setTitle("restaurants", "categories_popup", "no_categories_found")
            setButtonText("restaurants", "categories_popup", "reset_button")
            setOnButtonClickListener {
                // Records the query the user had before the reset clears it.
                viewModel.trackCuisineSearch(cuisineSearchToolbar.searchQuery)
                cuisineSearchToolbar.clear()
            }
        }
    }

    private fun onToolbarViewCreated() {
        cuisineToolbar.setNavigationOnClickListener { viewModel.closeCuisineSheet() }
        cuisineToolbar.inflateMenu(R.menu.menu_cuisine_popup)
        cuisineToolbar.menu.findItem(R.id.menu_item_search).setOnMenuItemClickListener {
            cuisineSearchToolbar.setSearchQuery("")
            // Returning true marks the menu click as consumed.
            true
        }
        // Pushes the search toolbar below the status bar and returns the insets unconsumed so
        // other listeners still see them.
        cuisineToolbar.setOnApplyWindowInsetsListener { _, insets ->
            cuisineSearchToolbar.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            insets
        }
        cuisineSearchToolbar.setOnSearchQueryChangeListener { query: String, _: Int, _: Int, _: Int ->
            viewModel.onCuisineSearchQueryChanged(query)
        }
        viewModel.trackCuisineSearchedQuery.observe(viewLifecycleOwner, Observer { query ->
            trackingManager.trackKitchenSelectorSearch(AnalyticsConst.EVENT_HAS_COMPLETED_KITCHEN_SEARCH, analyticsSearchQueryMapper.map(query.orEmpty()))
        })
        cuisineSearchToolbar.apply {
            setAfterTextChangedListener { query -> viewModel.trackCuisineSearchWithDebounce(query) }
            setTrackingListener { query -> viewModel.trackCuisineSearch(query) }
            setOnUpButtonClickListener { viewModel.setCuisineSearchVisible(false) }
        }
        cuisineToolbar.setNavigationOnClickListener { viewModel.closeCuisineSheet() }
        // A null query hides the search toolbar and closes the keyboard; any non-null value, even
        // a blank one, shows it and focuses the search view.
        viewModel.cuisineSearchQuery.observe(viewLifecycleOwner) { query ->
            if (query != null) {
                cuisineSearchToolbar.animate()
                        .alpha(1f)
                        .setDuration(350)
                        .setListener(ShowOnAnimationStart(cuisineSearchToolbar))
                        .start()
                cuisineSearchToolbar.focusSearchView()
            } else {
                cuisineSearchToolbar.animate()
                        .alpha(0f)
                        .setDuration(350)
                        .setListener(HideOnAnimationEnd(cuisineSearchToolbar))
                        .start()
                activity?.dismissKeyboard()
            }
            with(cuisineSearchToolbar) {
                // Copies the view-model query into the field only when the field is blank and the
                // query is not. For example, if the field is blank and the query is "pizza", the
                // field is filled; if the field already holds "pi", it is left as is, so the
                // user's typing is not overwritten.
                if (searchQuery.isBlank() && !query.isNullOrBlank()) {
                    setSearchQuery(query)
                }
            }
        }
    }

    private fun onRecyclerViewCreated() {
        cuisinePopupListAdapter = CuisinePopupListAdapter { clickedItem ->
            viewModel.trackCuisineSearch(cuisineSearchToolbar.searchQuery)
            viewModel.onCuisineListItemClicked(clickedItem, false)
        }

        with(recyclerView) {
            adapter = cuisinePopupListAdapter
            // Set to scroll back to the top whenever the list content changes.
            layoutManager = LockableLayoutManager(requireContext()).apply { setScrollUpOnChange(true) }
            addOnScrollListener(ElevationScrollListener(recyclerView, appbar))
        }
        viewModel.popupCuisines.observe(viewLifecycleOwner) { list ->
            cuisineListEmptyState.setVisible(list.isEmpty())
            cuisinePopupListAdapter.submitList(list)
        }
    }

    fun scrollToSelectedItem() {
        // Needs onViewCreated to have run first, because the adapter is lateinit and is only
        // assigned there.
        recyclerView.scrollToPosition(cuisinePopupListAdapter.getSelectedItemPosition())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as TakeawayActivity<*>).setWindowInsetListener { insets ->
            cuisineToolbar.setPadding(cuisineToolbar.paddingLeft, insets.systemWindowInsetTop, cuisineToolbar.paddingRight, cuisineToolbar.paddingBottom)
            view?.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
        }
    }

    /**
     * Return true if the back press is used to cancel search, false otherwise
     */
    fun onBackPressed(): Boolean {
        // A visible search toolbar means search is active, so back closes it after tracking the
        // query instead of leaving the popup.
        if (cuisineSearchToolbar.visibility == View.VISIBLE) {
            viewModel.trackCuisineSearch(cuisineSearchToolbar.searchQuery)
            viewModel.setCuisineSearchVisible(false)
            return true
        }
        return false
    }
}
