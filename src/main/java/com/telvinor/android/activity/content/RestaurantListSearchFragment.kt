/*
 * Shows restaurant search results from a view model shared with the host activity, in a list with
 * a no-result view whose button resets the filters. Incoming results are always cached but reach
 * the adapter only while the fragment is unlocked. Hiding the fragment cancels any pending unlock,
 * locks it and resets the filters. Showing it schedules an unlock after a short delay, which
 * replays the cached results, and scrolls the list to the top. Tapping a restaurant runs the
 * optional listener, dismisses the keyboard and asks the activity to select that restaurant.
 */
package com.telvinor.android.activity.content

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.core.restaurantlist.RestaurantListCard
import com.telvinor.android.core.restaurants.RestaurantsSearchViewModel
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.favorite.FavoriteRepository
import com.telvinor.android.ui.activity.dismissKeyboard
import com.telvinor.android.ui.animation.recyclerview.adapter.SlideInBottomAnimationAdapter
import com.telvinor.android.ui.util.LockableLayoutManager
import com.telvinor.restaurantlistui.RestaurantAdapter

import javax.inject.Inject

import kotlinx.android.synthetic.main.restaurant_list_search.view.*

class RestaurantListSearchFragment : Fragment() {

    var onItemSelectedListener: (() -> Unit)? = null
    var onResetClickListener: (() -> Unit)? = null
    // Applied only in setupAdapter, so it must be set before onViewCreated to take effect.
    var recycledViewPool: RecyclerView.RecycledViewPool? = null

    @Inject lateinit var factory: ViewModelInjectionFactory
    @Inject lateinit var favoriteRepository: FavoriteRepository
    @Inject lateinit var configRepository: ConfigRepository

    // Scoped to the activity, so other fragments of the same activity get this same instance. It
    // is lazy because factory is injected in onCreate, and first use happens after that.
    private val viewModel: RestaurantsSearchViewModel by lazy {
        ViewModelProviders.of(requireActivity(), factory).get(RestaurantsSearchViewModel::class.java)
    }

    private lateinit var restaurantAdapter: RestaurantAdapter

    /**
     * Latest search results, kept so they can be shown once the fragment is unlocked.
     */
    private var cache: List<RestaurantListCard.Restaurant>? = null
    private val handler = Handler()

    // Acts only on a real change, and unlocking replays the cached results so results that arrived
    // while locked are not lost.
    @Synchronized
    private fun setLocked(locked: Boolean) {
        if (this.locked != locked) {
            this.locked = locked
            if (!locked) {
                cache?.let { showRestaurants(it) }
            }
        }
    }

    // Starts locked, so nothing is shown until the first delayed unlock in onHiddenChanged runs.
    private var locked: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TakeawayApplication.orderFlowComponent?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.restaurant_list_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupAdapter()
        setupResetButton()
        subscribeRestaurants()
    }

    override fun onDestroyView() {
        // Drops a pending unlock, whose call to showRestaurants would otherwise reach requireView
        // after the view is gone and throw.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Cancels a pending unlock so that hiding soon after showing does not unlock a hidden
            // fragment.
            handler.removeCallbacksAndMessages(null)
            setLocked(true)
            viewModel.resetFilters()
        } else {
            // For example, if results are already cached when the fragment is shown, they appear
            // about 300 ms later.
            handler.postDelayed({
                setLocked(false)
            }, UNLOCK_DELAY_MS)

            requireView().searchList.scrollToPosition(0)
        }

        (activity?.application as? Dataset)?.run { viewModel.setOrderMode(orderMode) }
    }

    private fun setupAdapter() {
        requireView().searchList.layoutManager = LockableLayoutManager(requireContext()).also {
            it.setScrollUpOnChange(true)
        }

        // The click handler casts the host to both activity types, so it throws ClassCastException
        // if the host is not both.
        restaurantAdapter = RestaurantAdapter { _, restaurant ->
            onItemSelectedListener?.invoke()
            (activity as TakeawayActivity<*>).dismissKeyboard()
            (activity as RestaurantListActivity).selectRestaurant(restaurant.id)
        }

        requireView().searchList.adapter = SlideInBottomAnimationAdapter(restaurantAdapter)
        recycledViewPool?.let {
            requireView().searchList.setRecycledViewPool(it)
        }
    }

    private fun setupResetButton() {
        requireView().noResult.setOnButtonClickListener {
            onResetClickListener?.invoke()
            viewModel.resetFilters()
        }
    }

    /**
     * Null results are ignored. Non-null results are cached and only shown
     * while the fragment is not locked.
     */
    private fun subscribeRestaurants() {
        viewModel.searchResults.observe(viewLifecycleOwner, Observer {
            // Null results are skipped, so the cache keeps the last non-null list.
            it?.let {
                cache = it
                if (!locked) {
                    showRestaurants(it)
                }
            }
        })
    }

    private fun showRestaurants(restaurants: List<RestaurantListCard.Restaurant>) {
        restaurantAdapter.submitList(restaurants)
        // An empty list shows the no-result view, whose button resets the filters.
        requireView().noResult.isVisible = restaurants.isEmpty()
    }

    companion object {
        private const val UNLOCK_DELAY_MS: Long = 300
    }
}
