/*
 * Shows a filter screen for the restaurant list, driven by a RestaurantListViewModel that is
 * shared with the host activity, so choices made here reach the list screen. Dependencies are
 * injected in onCreate. onViewCreated then builds the filter adapter, ties the confirm button's
 * label and enabled state to the result count, and sends sorting and stamp card changes to
 * analytics. Both the toolbar's navigation button and the confirm button close the screen through
 * the view model's visibility flag.
 */
package com.telvinor.android.activity.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.asCurrencyString
import com.telvinor.android.core.restaurantlist.FilterButtonText
import com.telvinor.android.core.restaurantlist.RestaurantListViewModel
import com.telvinor.android.core.restaurantlist.StampCardAnalyticsData
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.ui.util.ElevationScrollListener
import com.telvinor.android.ui.widget.setTranslatableText
import com.telvinor.android.ui.widget.setTranslatableTextValueReplacement
import kotlinx.android.synthetic.main.fragment_restaurant_filter.view.*
import java.math.BigDecimal
import javax.inject.Inject

class RestaurantFilterFragment : Fragment() {

    @Inject
    lateinit var factory: ViewModelInjectionFactory

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var dataset: Dataset

    @Inject
    lateinit var configRepository: ConfigRepository

    /**
     * Scoped to the activity rather than the fragment, so other screens of that activity get the
     * same instance. Because of lazy, the first access must come after onCreate has injected
     * factory.
     */
    private val viewModel: RestaurantListViewModel by lazy { ViewModelProviders.of(requireActivity(), factory).get(RestaurantListViewModel::class.java) }

    /**
     * Uses requireView, so it throws if read before the view exists or after it is destroyed.
     */
    val appbar: AppBarLayout
        get() = requireView().filterAppBarLayout

    /**
     * Has the same view lifetime limit as appbar.
     */
    val recyclerView: RecyclerView
        get() = requireView().filterList

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orderFlowComponent may be null. In that case nothing is injected, and the first read of
        // any lateinit field throws.
        TakeawayApplication.orderFlowComponent?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_restaurant_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().filterToolbar.setTranslatableText("restaurants", "header", "nav_filter")
        requireView().filterToolbar.setNavigationOnClickListener { viewModel.setFilterFragmentVisible(false) }
        // Amounts are formatted as currency only when configRepository knows a country. Otherwise
        // they fall back to BigDecimal.toString, so 12.50 shows as "12.50".
        val adapter = RestaurantFilterAdapter(viewModel, { amount: BigDecimal ->
            configRepository.country.value?.let { amount.asCurrencyString(it, configRepository.getCurrentLanguage()) } ?: amount.toString()
        })
        requireView().filterList.layoutManager = LinearLayoutManager(requireContext())
        requireView().filterList.adapter = adapter
        requireView().filterList.itemAnimator = null // disable animations on the recycler view
        requireView().filterList.addOnScrollListener(ElevationScrollListener(requireView().filterList, requireView().filterAppBarLayout))

        // The button is disabled only when no restaurant matches. The text key is picked by count:
        // 0, exactly 1, or any other number.
        viewModel.filterButtonText.observe(viewLifecycleOwner, Observer<FilterButtonText> { filter ->
            requireView().filterConfirmButton.isEnabled = filter.resultCount > 0
            requireView().filterConfirmButton.setTranslatableText(
                "restaurants", "filter", when (filter.resultCount) {
                    0 -> "no_matching_restaurants"
                    1 -> "show_one_result"
                    else -> "show_x_results"
                }
            )
            // Replaces the "$" placeholder with the count. For 7 results, "show_x_results" is
            // shown with 7 in place of "$".
            requireView().filterConfirmButton.setTranslatableTextValueReplacement("$", filter.resultCount.toString())
        })

        // Like the other observers, this one is bound to viewLifecycleOwner, so it stops when the
        // view is destroyed even if the fragment lives on.
        viewModel.filterPageFilters.observe(viewLifecycleOwner, Observer {
            adapter.submitFilterList(it)
        })

        // confirmFilters runs before the screen is hidden.
        requireView().filterConfirmButton.setOnClickListener {
            viewModel.confirmFilters()
            viewModel.setFilterFragmentVisible(false)
        }

        // The emitted value is ignored. Only the location held by dataset when the change arrives
        // is sent.
        viewModel.filterSortingValueChanged.observe(viewLifecycleOwner, Observer {
            trackingManager.trackSortingRestaurantList(AnalyticsConst.EVENT_SORT_RESTAURANT_LIST, CurrentAddress(
                dataset.selectedLatitude,
                dataset.selectedLongitude,
                dataset.currentCity,
                dataset.currentPostcode
            ))
        })

        // A null restaurant count is reported as 0.
        viewModel.stampCardFilterValueChanged.observe(viewLifecycleOwner, Observer<StampCardAnalyticsData> { data ->
            trackingManager.trackHasFilteredByStampCard(AnalyticsConst.EVENT_HAS_FILTERED_BY_STAMP_CARD, data.enabled, data.numberOfRestaurants ?: 0)
        })
    }

    /**
     * The cast throws if the host activity is not a TakeawayActivity. Each inset change sets the
     * toolbar's top padding to the inset's top value rather than adding to it, and the other
     * paddings keep their current values.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as TakeawayActivity<*>).setWindowInsetListener { insets: WindowInsets ->
            requireView().filterToolbar.setPadding(
                requireView().filterToolbar.paddingLeft,
                insets.systemWindowInsetTop,
                requireView().filterToolbar.paddingRight,
                requireView().filterToolbar.paddingBottom
            )
        }
    }
}
