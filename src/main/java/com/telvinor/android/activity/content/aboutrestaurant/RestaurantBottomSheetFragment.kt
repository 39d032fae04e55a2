/*
 * Shows a restaurant's info, reviews and discounts as tabbed pages inside a bottom sheet, and
 * sends an analytics event whenever a page is shown. setInfoTabs stores the restaurant and menu,
 * then rebuilds the tab count, the tab accessibility descriptions and the reselect listener; the
 * pager adapter and page listener are created on the first call only. Info is always page 0,
 * reviews is page 1 only when the restaurant has ratings, and discounts takes the next free page
 * only when the menu has discounts at the current server time. setInfoTabs must run after the view
 * exists and before tab selection or paging, since restaurant and menu are lateinit.
 */
package com.telvinor.android.activity.content.aboutrestaurant

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.activity.content.aboutrestaurant.discounts.RestaurantDiscountsFragment
import com.telvinor.android.activity.content.aboutrestaurant.info.RestaurantInfoFragment
import com.telvinor.android.activity.content.aboutrestaurant.reviews.RestaurantReviewsFragment
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.core.menu.MenuPageData
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.Menu
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.time.ServerTimeRepository
import com.telvinor.android.ui.widget.setTranslatableText
import kotlinx.android.synthetic.main.fragment_restaurant_bottom_sheet.view.*
import javax.inject.Inject

@Suppress("TooManyFunctions")
class RestaurantBottomSheetFragment : Fragment() {
    @Inject
    lateinit var dataset: Dataset
    @Inject
    lateinit var trackingManager: TrackingManager
    @Inject
    lateinit var serverTimeRepository: ServerTimeRepository
    @Inject
    lateinit var configRepository: ConfigRepository
    /**
     * Set only by setInfoTabs; the adapter, position helpers and listeners read them, so any of
     * those running first throws UninitializedPropertyAccessException.
     */
    private lateinit var menu: Menu
    private lateinit var restaurant: Restaurant
    private var adapter: RestaurantInfoViewPagerAdapter? = null
    /**
     * Filled in by the adapter's instantiateItem, not getItem, so they also point at pages the
     * fragment manager restored; they stay null until their page is instantiated.
     */
    private var infoFragment: RestaurantInfoFragment? = null
    private var reviewsFragment: RestaurantReviewsFragment? = null
    private var discountsFragment: RestaurantDiscountsFragment? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Expanding the sheet tells every instantiated page that it is now visible; other states are
     * only stored.
     */
    var bottomSheetState: Int = BottomSheetBehavior.STATE_COLLAPSED
        set(value) {
            field = value
            if (value == BottomSheetBehavior.STATE_EXPANDED) {
                reviewsFragment?.onShown()
                infoFragment?.onShown()
                discountsFragment?.onShown()
            }
        }
    /**
     * Read by the adapter's getCount; setupRestaurantInfoTabs starts it at 3 and takes one off for
     * each missing tab, so it is 1, 2 or 3.
     */
    private var viewPagerTabsCount = 3
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, so the @Inject fields are unset before onCreate, and they stay
        // unset if the order-flow component is null.
        TakeawayApplication.orderFlowComponent?.inject(this)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_restaurant_bottom_sheet, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.restaurantBottomSheetToolbar!!.setTranslatableText("restaurants", "restaurant", "about_restaurant")
        view.restaurantBottomSheetToolbar!!.setNavigationOnClickListener {
            close()
        }
        // Tabs take their labels from the adapter's getPageTitle once the adapter is attached in
        // setupRestaurantInfoTabs.
        view.restaurantBottomSheetTabLayout.setupWithViewPager(view.restaurantBottomSheetTabsPager)
    }
    /**
     * Adds the top system-window inset to the toolbar's top padding so the toolbar sits below the
     * status bar; the other padding values are kept.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as TakeawayActivity<*>).setWindowInsetListener { insets ->
            view!!.restaurantBottomSheetToolbar.setPadding(
                    view!!.restaurantBottomSheetToolbar.paddingLeft,
                    insets.systemWindowInsetTop,
                    view!!.restaurantBottomSheetToolbar.paddingRight,
                    view!!.restaurantBottomSheetToolbar.paddingBottom
            )
        }
    }
    fun setInfoTabs(menuPageData: MenuPageData) {
        restaurant = menuPageData.restaurant
        menu = menuPageData.menu
        setupRestaurantInfoTabs()
    }
    /**
     * Without a TakeawayActivity the tab descriptions, the reselect listener and the count
     * reduction are all skipped, so the count stays at 3.
     */
    private fun setupRestaurantInfoTabs() {
        // Kept so a later call notifies the adapter only when the number of pages really changed.
        val previousTabsCount = viewPagerTabsCount
        viewPagerTabsCount = 3
        val infoRestaurant = restaurant
        val activity = activity as? TakeawayActivity<*>
        if (activity != null) {
            // Looked up before the count is reduced, so the tabs still reflect the previous page
            // layout.
            val reviewsTab = view!!.restaurantBottomSheetTabLayout.getTabAt(getReviewsPosition(infoRestaurant))
            val discountsTab = view!!.restaurantBottomSheetTabLayout.getTabAt(getDiscountsPosition())
            // Example: 0 ratings and no current discounts gives 3 - 1 - 1 = 1 page, just info.
            if(infoRestaurant.ratingCount == 0){
                viewPagerTabsCount--
            } else {
                val reviewsAccessibilityDescription = StringBuilder()
                reviewsAccessibilityDescription.append(activity.getString(R.string.accessibility_page, R.string.accessibility_menu_section, R.string.accessibility_menu_reviews_button)).append(", ")
                reviewsAccessibilityDescription.append(if (reviewsTab != null && view!!.restaurantBottomSheetTabLayout.selectedTabPosition == reviewsTab.position)
                    activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected)
                else
                    activity.getString(R.string.accessibility_page, R.string.accessibility_menu_section, R.string.accessibility_menu_reviews_hint)
                )
                reviewsTab?.contentDescription = reviewsAccessibilityDescription.toString()
            }
            if(menu.getDiscounts(serverTimeRepository.getServerTime()).isNotEmpty()) {
                val discountAccessibilityDescription = StringBuilder()
                discountAccessibilityDescription.append(activity.getString(R.string.accessibility_page, R.string.accessibility_menu_section, R.string.accessibility_menu_discounts_button)).append(", ")
                discountAccessibilityDescription.append(if (discountsTab != null && view!!.restaurantBottomSheetTabLayout.selectedTabPosition == discountsTab.position)
                    activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected)
                else
                    activity.getString(R.string.accessibility_page, R.string.accessibility_menu_section, R.string.accessibility_menu_discounts_hint)
                )
                discountsTab?.contentDescription = discountAccessibilityDescription.toString()
            } else {
                viewPagerTabsCount--
            }
            // In pickup mode the info tab gets a fixed label; otherwise the text adds "selected"
            // when page 0 is the current tab, or a hint when it is not.
            val infoAccessibilityDescription: String = if ((activity.application as Dataset).orderMode == OrderMode.PICKUP) {
                activity.getString(R.string.menu_page,R.string.header_section,R.string.menu_header_info_tab_pickup)
            } else {
                val infoAccessibilityDescription = StringBuilder()
                infoAccessibilityDescription.append(activity.getString(R.string.accessibility_page, R.string.accessibility_menu_section, R.string.accessibility_menu_info_button)).append(", ")
                infoAccessibilityDescription.append(if (view!!.restaurantBottomSheetTabLayout.selectedTabPosition == 0)
                    activity.getString(R.string.accessibility_page, R.string.accessibility_general_section, R.string.accessibility_general_selected)
                else
                    activity.getString(R.string.accessibility_page, R.string.accessibility_menu_section, R.string.accessibility_menu_info_hint)
                ).toString()
            }
            val infoTab: TabLayout.Tab? = view!!.restaurantBottomSheetTabLayout.getTabAt(0)
            infoTab?.contentDescription = infoAccessibilityDescription

            // Reselecting the reviews tab scrolls the reviews back to the top.
            tabSelectedListener?.let { view!!.restaurantBottomSheetTabLayout.removeOnTabSelectedListener(it) }
            // Any previous listener is removed first, so repeated setInfoTabs calls never stack
            // listeners.
            tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // not listening to this one as the pageChangeListener will give us the same callback anyway
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    // no-op
                }

                // Only reselection matters here, because onPageSelected already handles tracking
                // for new selections; getReviewsPosition returns -1 when there are no ratings, so
                // the reviews page is then never matched.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    if (tab != null && tab.position == getReviewsPosition(restaurant)) {

                        reviewsFragment?.scrollToTop()
                    }
                    // fragment scrolls to top; no specific track call
                }
            }
            view!!.restaurantBottomSheetTabLayout.addOnTabSelectedListener(tabSelectedListener!!)
        }
        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
        // created ahead of time.
        view!!.restaurantBottomSheetTabsPager.offscreenPageLimit = 0
        // The adapter and page listener are set up only once. Later calls change
        // viewPagerTabsCount and the tab descriptions, and notify the adapter if the count changed.
        if (adapter == null) {
            adapter = RestaurantInfoViewPagerAdapter()
            view!!.restaurantBottomSheetTabsPager?.adapter = adapter
            view!!.restaurantBottomSheetTabsPager.addOnPageChangeListener(
                    object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                            // no-op
                        }

                        // Branches are checked in order and -1 matches no page. Example: with 0
                        // ratings and current discounts, reviews is -1 and discounts is 1, so page
                        // 1 tracks discounts and page 0 tracks info.
                        override fun onPageSelected(position: Int) {
                            when (position)  {
                                getReviewsPosition(restaurant) -> {
                                    trackRestaurantReviews()
                                }
                                getDiscountsPosition() -> {
                                    trackRestaurantDiscounts()
                                }
                                else -> {
                                    trackRestaurantInfo()
                                }
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                            // no-op
                        }
                    }
            )
        } else if (viewPagerTabsCount != previousTabsCount) {
            // FragmentPagerAdapter keeps fragments it has already created, so a page that moves to
            // a new index may keep its old fragment.
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Example: with ratings, discounts is page 2; with no ratings but current discounts, page 1;
     * with neither, -1. With ratings, 2 is returned even when there are no discounts, but then
     * only two pages exist.
     */
    private fun getDiscountsPosition(): Int {
        val infoRestaurant = restaurant
        return if (infoRestaurant.ratingCount != 0) TAB_INDEX_2 else if (menu.getDiscounts(serverTimeRepository.getServerTime(configRepository.country.value)).isNotEmpty()) TAB_INDEX_1 else INVALID_POSITION
    }

    /**
     * A null position or one at or past the tab count is ignored. Moving to a different page is
     * tracked by onPageSelected, so this method tracks only a selection of the page that is
     * already current.
     */
    fun setSelectedTabPosition(selectedTabPosition: Int?) {
        selectedTabPosition?: return
        if (view!!.restaurantBottomSheetTabLayout.tabCount <= selectedTabPosition) return
        val previousPosition = view!!.restaurantBottomSheetTabsPager?.currentItem

        view!!.restaurantBottomSheetTabsPager?.setCurrentItem(
                selectedTabPosition, true)
        // TAB_INDEX_0 is checked first. getReviewsPosition and getDiscountsPosition can return -1,
        // which never matches a position that passed the range check.
        when (selectedTabPosition) {
            TAB_INDEX_0 -> if (previousPosition == 0)
                trackRestaurantInfo()
            getReviewsPosition(restaurant) -> if (previousPosition == selectedTabPosition)
                trackRestaurantReviews()
            getDiscountsPosition() -> if (previousPosition == selectedTabPosition)
                trackRestaurantDiscounts()
        }
    }

    /**
     * Returns null only through the safe call; a missing view throws first because of the !!
     * check.
     */
    fun getSelectedTabPosition() = view!!.restaurantBottomSheetTabLayout?.selectedTabPosition

    /**
     * The sheet must be made hideable first, because BottomSheetBehavior will not switch to
     * STATE_HIDDEN otherwise. BottomSheetBehavior.from throws if the parent view is not a
     * CoordinatorLayout child with that behaviour.
     */
    private fun close() {
        BottomSheetBehavior.from(view?.parent as View).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Built with this fragment's child fragment manager, so this fragment must be attached when the
     * adapter is created. Each page receives this fragment's own arguments bundle.
     */
    inner class RestaurantInfoViewPagerAdapter : FragmentPagerAdapter(childFragmentManager) {

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet. Page
         * 1 is reviews when there are ratings, otherwise discounts; each page gets this fragment's
         * arguments.
         */
        override fun getItem(position: Int): BaseAboutRestaurantFragment  = if (position == TAB_INDEX_0) {
                val restaurantInfoFragment = RestaurantInfoFragment()
                restaurantInfoFragment.arguments = this@RestaurantBottomSheetFragment.arguments
                restaurantInfoFragment
            } else if (position == TAB_INDEX_1) {
                if (restaurant.ratingCount != 0) {
                    val restaurantReviewsFragment = RestaurantReviewsFragment()
                    restaurantReviewsFragment.arguments = this@RestaurantBottomSheetFragment.arguments
                    restaurantReviewsFragment
                } else if (menu.getDiscounts(serverTimeRepository.getServerTime(configRepository.country.value)).isNotEmpty()) {
                    val restaurantDiscountsFragment = RestaurantDiscountsFragment()
                    restaurantDiscountsFragment.arguments = this@RestaurantBottomSheetFragment.arguments
                    restaurantDiscountsFragment
                } else {
                    // Reached only when page 1 has neither ratings nor discounts; the count is
                    // then 1, so page 1 is not normally requested.
                    throw NullPointerException()
                }
            } else if (position == TAB_INDEX_2) {
                val restaurantDiscountsFragment = RestaurantDiscountsFragment()
                restaurantDiscountsFragment.arguments = this@RestaurantBottomSheetFragment.arguments
                restaurantDiscountsFragment
            } else {
                throw IllegalArgumentException("Position $position is not within range (0..${count-1})")
            }

        /**
         * Reads the count set by setupRestaurantInfoTabs, which is why it calls
         * notifyDataSetChanged when the value changes.
         */
        override fun getCount(): Int {
            return viewPagerTabsCount
        }

        /**
         * super may return a fragment the manager already holds. The casts follow the same
         * position rules as getItem, so those rules must stay in step with getItem or the cast
         * throws ClassCastException.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
            val fragment = super.instantiateItem(container, position) as Fragment
            if (position == TAB_INDEX_0) {
                infoFragment = fragment as RestaurantInfoFragment
            } else if (position == TAB_INDEX_1) {
                if(restaurant.ratingCount != 0){
                    reviewsFragment = fragment as RestaurantReviewsFragment
                }else {
                    if (menu.getDiscounts(serverTimeRepository.getServerTime(configRepository.country.value)).isNotEmpty())
                        discountsFragment = fragment as RestaurantDiscountsFragment
                }
            } else if (position == TAB_INDEX_2) {
                discountsFragment = fragment as RestaurantDiscountsFragment
            }
            return fragment
        }

        /**
         * Called by TabLayout for each tab label. The info label depends on the order mode:
         * delivery gets its own text, and any other mode gets the pickup text. Without a
         * TakeawayActivity the info label is empty.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return if (position == TAB_INDEX_0) {
                val activity = activity as? TakeawayActivity<*> ?: return ""
                if ((activity.application as? Dataset)?.orderMode == OrderMode.DELIVERY) {
                    activity.getString(R.string.menu_page, R.string.menu_header_section, R.string.menu_header_info_tab)
                } else {
                    activity.getString(R.string.menu_page, R.string.menu_header_section, R.string.menu_header_info_tab_pickup)
                }
            } else if (position == TAB_INDEX_1) {
                if(restaurant.ratingCount != 0){
                    (activity as TakeawayActivity<*>).getString(R.string.menu_page, R.string.menu_header_section, R.string.menu_header_reviews_tab)
                }else {
                    if (menu.getDiscounts(serverTimeRepository.getServerTime(configRepository.country.value)).isNotEmpty())
                        (activity as TakeawayActivity<*>).getString(R.string.menu_page, R.string.menu_header_section, R.string.menu_header_deals_tab)
                    else
                        throw IllegalArgumentException("Position $position is not within range (0..${count-1})")
                }
            } else if (position == TAB_INDEX_2) {
                (activity as TakeawayActivity<*>).getString(R.string.menu_page, R.string.menu_header_section, R.string.menu_header_deals_tab)
            } else {
                ""
            }

        }
    }

    /**
     * All three events carry the address built freshly by currentAddress at the moment of
     * tracking.
     */
    private fun trackRestaurantInfo() = trackingManager.trackRestaurantInfoTab(AnalyticsConst.EVENT_SHOW_RESTAURANT_INFO, currentAddress)

    private fun trackRestaurantReviews() = trackingManager.trackRestaurantReviewTab(AnalyticsConst.EVENT_SHOW_RESTAURANT_REVIEWS, currentAddress)

    private fun trackRestaurantDiscounts() = trackingManager.trackRestaurantDiscountTab(AnalyticsConst.EVENT_SHOW_RESTAURANT_DISCOUNTS, currentAddress)

    /**
     * Recomputed on every read from the dataset's current selection, so each event uses the
     * latitude, longitude, city and postcode selected when it fires.
     */
    private val currentAddress: CurrentAddress
        get() = CurrentAddress(
                dataset.getSelectedLatitude(), dataset.getSelectedLongitude(), dataset.getCurrentCity(), dataset.getCurrentPostcode())

    companion object {
        // Returned when a tab has no page, so it matches no position a ViewPager reports.
        private const val INVALID_POSITION = -1
        private const val TAB_INDEX_0 = 0
        private const val TAB_INDEX_1 = 1
        private const val TAB_INDEX_2 = 2

        @JvmStatic
        fun getReviewsPosition(restaurant: Restaurant): Int {
            return  if (restaurant.ratingCount > 0 ) TAB_INDEX_1 else INVALID_POSITION
        }
    }
}
