/*
 * Fills a restaurant's info tab with its address, today's and tomorrow's opening times, delivery
 * minimum and costs, accepted payment methods, an imprint section and a small non-interactive map.
 * Data comes from two activity-scoped view models. onShown asks RestaurantInfoViewModel to load
 * the imprint, which the impressum observer then shows or hides. Each successful menu page state
 * from MenuViewModel calls initUI, which waits for the config LiveData and reruns every setup step
 * on each emission. The order mode read from the application object picks the headings, whether
 * delivery info and some payment methods show, and whether a biking route is drawn on the map.
 */
package com.telvinor.android.activity.content.aboutrestaurant.info

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.directions.route.AbstractRouting
import com.directions.route.Route
import com.directions.route.RouteException
import com.directions.route.Routing
import com.directions.route.RoutingListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.accessibility.AccessibilityHelper
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.activity.content.aboutrestaurant.BaseAboutRestaurantFragment
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.menu.MenuViewModel
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.uimodel.UiState
import com.telvinor.android.views.WorkaroundMapFragment

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_restaurant_info.*
import kotlinx.android.synthetic.main.menu_card_info_delivery_cost_row.view.*

class RestaurantInfoFragment : BaseAboutRestaurantFragment() {

    // Set by inject in onCreate. If orderFlowComponent is null, the safe call skips injection, and
    // the first read of this lateinit field throws UninitializedPropertyAccessException.
    @Inject
    lateinit var configRepository: ConfigRepository

    // Shared by both lazy view model delegates below, so it must be injected before either of them
    // is first read.
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    // Scoped to the activity rather than this fragment, so other fragments of the same activity
    // that use the same factory get the same instance. Being lazy, it is created on first access,
    // and requireActivity throws if the fragment is not attached then.
    private val restaurantInfoViewModel: RestaurantInfoViewModel by lazy { ViewModelProviders.of(requireActivity(), factory).get(RestaurantInfoViewModel::class.java) }
    // Also activity-scoped. Its menuPageData drives initUI, and its serverTime is the clock used
    // for the opening-time checks.
    private val menuViewModel: MenuViewModel by lazy { ViewModelProviders.of(requireActivity(), factory).get(MenuViewModel::class.java) }

    // Keeps the child map fragment so onGlobalLayout adds a new one only when none exists or the
    // previous one is no longer added.
    private var smallMapFragment: WorkaroundMapFragment? = null
    // Null until the getMapAsync callback runs. The marker setup, the location listener and
    // showRouteOnInfoMap all read it through safe calls, so they do nothing while it is null.
    private var smallMaps: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, because the lazy view models need factory and initUI
        // reads configRepository.
        TakeawayApplication.orderFlowComponent?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container. The synthetic view properties used by every
        // setup method resolve against this layout.
        return inflater.inflate(R.layout.fragment_restaurant_info, container, false)
    }

    override fun onShown() {
        // Needs the "restaurant_id" string argument; without it, error throws
        // IllegalStateException. The loaded imprint arrives later through the impressum LiveData
        // observed in onViewCreated.
        restaurantInfoViewModel.loadRestaurantInfo(arguments?.getString("restaurant_id") ?: error("no restaurant id passed"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are
        // registered again when the view is recreated. Only a Success state starts initUI; loading
        // or error states leave the views as they are.
        menuViewModel.menuPageData.observe(viewLifecycleOwner, Observer { uiState ->
            if (uiState is UiState.Success) {
                initUI(uiState.data.restaurant)
            }
        })
        // A null imprint hides both the header and the text, so a restaurant without one shows no
        // empty section.
        restaurantInfoViewModel.impressum.observe(viewLifecycleOwner, Observer { impressum ->
            if (impressum != null) {
                colophonHeader.visibility = View.VISIBLE
                colophonText.visibility = View.VISIBLE
                colophonText.text = impressum.colophon
            } else {
                colophonHeader.visibility = View.GONE
                colophonText.visibility = View.GONE
            }
        })
    }


    // The config value is ignored. The observer only serves as a trigger, so each config emission
    // rebuilds the address, times, delivery, payment and map parts from the same restaurant.
    private fun initUI(restaurant: Restaurant) {
        configRepository.config.observe(
            viewLifecycleOwner,
            Observer {
                setupAddress(restaurant)
                setupOpeningTimes(restaurant)
                setupDeliveryInfo(restaurant)
                setupPaymentMethods(restaurant)
                setupMapFragment(restaurant)
            })
    }

    // Always makes the address view visible, with either the formatted address or a fallback
    // message.
    private fun setupAddress(restaurant: Restaurant) {
        val activity = (requireActivity() as TakeawayActivity<*>)
        addressText.visibility = View.VISIBLE
        // The trim removes every char up to and including space, which covers control chars such
        // as newline. For example, "  \n" becomes "" and then null, which selects the fallback
        // text below.
        val address = restaurant
            .getFormattedAddress(false)
            .trim { it <= ' ' }
            .let { if (it.isEmpty()) null else it }
        if (address != null) {
            addressText.text = address
        } else {
            addressText.text = activity.getString(
                R.string.menu_page,
                R.string.info_section,
                R.string.info_restaurant_no_address
            )
        }

        // The postcode view is only switched to visible here. A null postcode leaves its
        // visibility unchanged.
        val postcode = restaurant.address.postcode
        if (postcode != null) {
            postcodeText.text = postcode
            postcodeText.visibility = View.VISIBLE
        }
    }

    private fun setupOpeningTimes(restaurant: Restaurant) {
        // The whole opening-times block is skipped while serverTime is null. Otherwise, open and
        // closed states are judged against the server clock, not the device clock.
        menuViewModel.serverTime?.let { serverTime ->

            val activity = (requireActivity() as TakeawayActivity<*>)
            // Casts the application to Dataset, which throws ClassCastException if the application
            // does not implement it.
            val orderMode = (activity.application as Dataset).orderMode
            val items = restaurant.getOpeningTimes(serverTime, orderMode)
            // Stays empty when the restaurant is neither closed nor in preorder. In that case
            // opensAt is not made visible below.
            var opensAtStatus = ""
            when {
                // Closed is tested first, so a restaurant that is both closed and in preorder
                // shows the closed text.
                restaurant.isClosed(serverTime, orderMode) -> {
                    opensAtStatus = activity.getString(
                        R.string.accessibility_page,
                        R.string.accessibility_restaurant_list_section,
                        R.string.accessibility_restaurant_list_closed
                    )
                }
                restaurant.isPreorder(serverTime, orderMode) -> {
                    val time = restaurant.getPreorderOpeningTime(serverTime, orderMode)
                    if (time != null) {
                        // The escaped "\$time" is a literal placeholder in the translated text.
                        // For example, a template "order ahead for $time" with time "17:30"
                        // becomes "order ahead for 17:30".
                        opensAtStatus = activity.getString(
                            R.string.accessibility_page,
                            R.string.accessibility_restaurant_list_section,
                            R.string.accessibility_restaurant_list_order_ahead
                        ).replace("\$time", time)
                    } else {
                        opensAtStatus = activity.getString(
                            R.string.accessibility_page,
                            R.string.accessibility_restaurant_list_section,
                            R.string.accessibility_restaurant_list_order_ahead_unknown
                        )
                    }
                }
            }
            // Only DELIVERY gets the delivery-times heading. Every other order mode falls through
            // to the pickup-times heading.
            if (orderMode == OrderMode.DELIVERY) {
                openingHoursHeader.text =
                    activity.getString(R.string.menu_page, R.string.info_section, R.string.info_delivery_times);
            } else {
                openingHoursHeader.text =
                    activity.getString(R.string.menu_page, R.string.info_section, R.string.info_pickup_times);
            }
            // Visibility is only ever set to VISIBLE here, while the text is always written, even
            // when empty.
            opensAt.let {
                if (opensAtStatus.isNotEmpty()) {
                    opensAt.visibility = View.VISIBLE
                }
                it.text = opensAtStatus
            }

            // Today's slots come from getOpeningTimes on serverTime, computed at the top of this
            // block.
            val times = generateOpeningTimes(items)
            timeTodayValue.text = times

            // A fresh Calendar receives a copy of the server time, so adding a day leaves
            // serverTime itself unchanged. Calendar.add rolls over months and years, so the 31st
            // of January becomes the 1st of February.
            val cal = Calendar.getInstance()
            cal.time = serverTime.time
            cal.add(Calendar.DATE, 1)
            val items2 = restaurant.getOpeningTimes(cal, orderMode)
            val times2 = generateOpeningTimes(items2)
            timeTomorrowValue.text = times2

            AccessibilityHelper().on(openingHoursHeader, openingHoursContainer)
                .off(timeTodayLabel, timeTodayValue, timeTomorrowLabel, timeTomorrowValue)
                .append(openingHoursHeader, timeTodayLabel, timeTodayValue, timeTomorrowLabel, timeTomorrowValue)
                .apply()
        }
    }

    // Pickup hides the whole delivery section. Any other order mode shows it with the minimum
    // order and the cost ranges.
    private fun setupDeliveryInfo(restaurant: Restaurant) {
        val activity = (requireActivity() as TakeawayActivity<*>)
        val dataset: Dataset = (activity.application as Dataset)

        if (dataset.orderMode == OrderMode.PICKUP) {
            deliveryHeader.visibility = View.GONE
            deliveryContainer.visibility = View.GONE
        } else {
            deliveryHeader.visibility = View.VISIBLE
            deliveryContainer.visibility = View.VISIBLE
            orderFromLabel.visibility = View.VISIBLE
            orderFromValue.visibility = View.VISIBLE

            // Reads the list location from the activity intent. The cast to a non-null type throws
            // if the extra is missing, so this screen needs an intent that carries
            // "restaurantlist_location".
            val location: RestaurantListLocation =
                activity.intent?.getParcelableExtra<RestaurantListLocation>("restaurantlist_location") as RestaurantListLocation

            // Can be null for this location. A null minimumOrderCost is then passed on to
            // getCurrencyString, and the null ranges hide the costs label below.
            val deliveryArea = restaurant.getDeliveryArea(location)
            orderFromValue.text = activity.getCurrencyString(deliveryArea?.minimumOrderCost)

            AccessibilityHelper()
                .on(deliveryHeader, deliveryContainer)
                .off(orderFromLabel, orderFromValue, deliveryCostsTopLabel)
                .append(deliveryHeader, orderFromLabel, orderFromValue)
                .let { helper ->
                    val costs = deliveryArea?.ranges

                    // With no ranges, only the top label is hidden; rows added by an earlier run
                    // are not removed on this path.
                    if (costs == null) {
                        deliveryCostsTopLabel.visibility = View.GONE
                    } else {
                        deliveryCostsTopLabel.visibility = View.VISIBLE
                        // Cleared because this method reruns on each config emission. Without it,
                        // every emission would append a further copy of each row.
                        deliveryCostsRows.removeAllViews()

                        // One range is shown in the simple label, with no rows. An empty list
                        // falls into the else branch, which only blanks the simple label and adds
                        // no rows.
                        if (costs.size == 1) {
                            val cost = costs.firstOrNull()?.cost

                            // compareTo is used because BigDecimal equality counts scale: 0.00
                            // equals ZERO is false, but 0.00 compareTo ZERO is 0. A null cost
                            // gives null here, so it falls through to getCurrencyString(null).
                            if (cost?.compareTo(BigDecimal.ZERO) == 0) {
                                deliveryCostsSimpleLabel.text = activity.getString(
                                    R.string.menu_page,
                                    R.string.menu_header_section,
                                    R.string.menu_free
                                )
                            } else {
                                deliveryCostsSimpleLabel.text = activity.getCurrencyString(cost)
                            }

                            helper.append(deliveryCostsTopLabel, deliveryCostsSimpleLabel)
                        } else {
                            // Several ranges each get an inflated row, and the simple label is
                            // blanked so a value from a single-range run does not remain.
                            deliveryCostsSimpleLabel.text = ""
                            costs.forEach {
                                // The parent is passed so the row gets layout params for
                                // deliveryCostsRows, but attachToRoot is false because the row is
                                // added after it is filled.
                                val costsRow = LayoutInflater.from(activity).inflate(
                                    R.layout.menu_card_info_delivery_cost_row,
                                    deliveryCostsRows,
                                    false
                                )

                                // Each row picks one of three texts. A zero cost shows the free
                                // text, and a range whose from and till are both zero shows only
                                // the price. Any other range shows the price plus a "from min to
                                // max" label. For example, from 10, till 20 and cost 2.50 give the
                                // value 2.50 and a label built from the currency strings of 10 and
                                // 20.
                                if (it.cost.compareTo(BigDecimal.ZERO) == 0) {  // free for every one
                                    costsRow.deliveryCostsRowValue.text = activity.getString(
                                        R.string.menu_page,
                                        R.string.menu_header_section,
                                        R.string.menu_free
                                    )
                                } else if (it.from.compareTo(BigDecimal.ZERO) == 0 && it.till.compareTo(BigDecimal.ZERO) == 0) { // default
                                    costsRow.deliveryCostsRowValue.text =
                                        activity.getCurrencyString(it.cost);

                                } else {
                                    costsRow.deliveryCostsRowValue.text =
                                        activity.getCurrencyString(it.cost);

                                    // "$costs" is removed because the cost is already in the value
                                    // view. "$min" and "$max" become the range bounds, and trim
                                    // drops the whitespace left where "$costs" stood.
                                    val costString: String = activity.getString(
                                        R.string.menu_page,
                                        R.string.info_section,
                                        R.string.info_delivery_costs_from_to
                                    )
                                        .replace("\$costs", "")
                                        .replace("\$min", activity.getCurrencyString(it.from))
                                        .replace("\$max", activity.getCurrencyString(it.till))
                                        .trim()

                                    // The row label is made visible only in this ranged case; the
                                    // free and default rows keep the label visibility from the
                                    // inflated layout.
                                    costsRow.deliveryCostsRowLabel.visibility = View.VISIBLE
                                    costsRow.deliveryCostsRowLabel.text = costString
                                }

                                // Appended in row order, so the accessibility text reads label
                                // then value for each range, after the minimum order.
                                helper.append(costsRow.deliveryCostsRowLabel, costsRow.deliveryCostsRowValue)
                                deliveryCostsRows.addView(costsRow)
                            }
                        }
                    }

                    // Runs once, after all rows are added, on both the null and the non-null
                    // ranges path.
                    helper.apply()
                }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun setupPaymentMethods(restaurant: Restaurant) {

        val activity = (requireActivity() as TakeawayActivity<*>)
        val dataset: Dataset = (activity.application as Dataset)
        // clean up the old views
        paymentLogos.removeAllViews()

        // Pixel sizes are read once outside the loop. Width and height size each logo image,
        // margin surrounds each tile, and textMargin sits above the caption.
        val width = resources.getDimensionPixelSize(R.dimen.menu_payment_method_image_width)
        val height = resources.getDimensionPixelSize(R.dimen.menu_payment_method_image_height)
        val margin = resources.getDimensionPixelSize(R.dimen.menu_payment_method_margin)
        val textMargin = resources.getDimensionPixelSize(R.dimen.menu_payment_method_text_margin)

        AccessibilityHelper()
            .on(paymentHeader, paymentLogos)
            .append(paymentHeader)
            .let { helper ->
                restaurant.paymentMethods.values.forEach { paymentMethod ->
                    var visible = true
                    val context: Context = activity

                    val paymentContainer = LinearLayout(context)
                    paymentContainer.orientation = LinearLayout.VERTICAL
                    paymentContainer.setBackgroundResource(R.drawable.background_white_rounded_corners_with_border)
                    paymentContainer.gravity = Gravity.CENTER

                    // The caption starts GONE and is only shown by the ids that set a text. It is
                    // 8sp on one line, and auto-size shrinks it in 1sp steps down to 6sp, so long
                    // names shrink instead of wrapping.
                    val paymentText = TakeawayTextView(context).apply {
                        val paddingBottom =
                            resources.getDimensionPixelSize(R.dimen.menu_payment_method_text_bottom_padding)
                        val paddingHorizontal =
                            resources.getDimensionPixelSize(R.dimen.menu_payment_method_text_horizontal_padding)

                        setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom)
                        visibility = View.GONE
                        setTextColor(ContextCompat.getColor(context, R.color.brownish_grey))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                        setTypeface(ResourcesCompat.getFont(context, R.font.takeaway_sans_regular))
                        gravity = Gravity.CENTER_HORIZONTAL
                        maxLines = 1
                        setAutoSizeTextTypeUniformWithConfiguration(6, 8, 1, TypedValue.COMPLEX_UNIT_SP)
                    }

                    val paymentImage = AppCompatImageView(context)
                    // payment method ids
                    when (paymentMethod.id) {
                        // Each id gets its logo here. Some ids set a visible caption, some add a
                        // translation to the accessibility helper instead, and id 31 does neither.
                        // Any unlisted id falls back to the cash logo with no caption.
                        0 -> {
                            paymentImage.setImageResource(R.drawable.payment_cash_new)
                            paymentText.apply {
                                text = activity.getString(
                                    R.string.checkout_page,
                                    R.string.payment_section,
                                    R.string.payment_cash
                                )
                                visibility = View.VISIBLE
                            }
                        }
                        6 -> {
                            paymentText.apply {
                                text = activity.getString(
                                    R.string.checkout_page,
                                    R.string.payment_section,
                                    R.string.payment_creditcard
                                )
                                visibility = View.VISIBLE
                            }

                            // The country check selects a different credit card drawable; the
                            // caption is the same either way.
                            if (configRepository.countryMatches("180")) {
                                paymentImage.setImageResource(R.drawable.payment_creditcard_pl)
                            } else {
                                paymentImage.setImageResource(R.drawable.payment_credit_card_new)
                            }
                        }
                        3 -> {
                            paymentImage.setImageResource(R.drawable.payment_ideal_new)
                            helper.appendTranslation("checkout", "payment", "ideal")
                        }
                        9 -> {
                            paymentImage.setImageResource(R.drawable.ic_payment_meal_voucher)
                            paymentText.apply {
                                text = TextProvider.get("checkout", "payment", "mealvoucher")
                                visibility = View.VISIBLE
                            }
                        }
                        18 -> {
                            paymentImage.setImageResource(R.drawable.payment_paypal_new)
                            helper.appendTranslation("checkout", "payment", "paypal")
                        }
                        13 -> {
                            paymentImage.setImageResource(R.drawable.payment_voucher_new)
                            paymentText.apply {
                                text = activity.getString(
                                    R.string.checkout_page,
                                    R.string.payment_section,
                                    R.string.payment_voucher
                                )
                                visibility = View.VISIBLE
                            }
                        }
                        30 -> {
                            paymentImage.setImageResource(R.drawable.payment_googlepay_new)
                            helper.appendTranslation("checkout", "payment", "android_pay")
                        }
                        16 -> {
                            paymentImage.setImageResource(R.drawable.payment_bancontact_new)
                            helper.appendTranslation("checkout", "payment", "paypal")
                        }
                        15 -> {
                            paymentImage.setImageResource(R.drawable.payment_klarna_new)
                            helper.appendTranslation("checkout", "payment", "sofort")
                        }
                        31 -> {
                            paymentImage.setImageResource(R.drawable.payment_payu_new)
                        }

                        26 -> {
                            paymentImage.setImageResource(R.drawable.ic_payment_post_finance)
                            helper.appendTranslation("checkout", "payment", "post_finance")
                        }
                        4 -> {
                            paymentImage.setImageResource(R.drawable.payment_creditcard_home_new)
                            // In pickup mode this method is dropped from the grid entirely.
                            // Otherwise it gets the mobile credit card caption.
                            if (dataset.orderMode == OrderMode.PICKUP) {
                                visible = false
                            } else {
                                paymentText.apply {
                                    text = activity.getString(
                                        R.string.checkout_page,
                                        R.string.payment_section,
                                        R.string.payment_mobile_creditcard
                                    )
                                    visibility = View.VISIBLE
                                }
                            }
                        }
                        2 -> {
                            paymentImage.setImageResource(R.drawable.payment_pin_home_new)
                            if (dataset.orderMode == OrderMode.PICKUP) {
                                visible = false
                            } else {
                                paymentText.apply {
                                    text = activity.getString(
                                        R.string.checkout_page,
                                        R.string.payment_section,
                                        R.string.payment_mobile_pin
                                    )
                                    visibility = View.VISIBLE
                                }
                            }
                        }
                        20 -> {
                            paymentImage.setImageResource(R.drawable.payment_bancontactathome_new)
                            // Same pickup rule as ids 4 and 2, but with no caption in either mode.
                            visible = dataset.orderMode != OrderMode.PICKUP
                        }
                        17 -> {
                            paymentImage.setImageResource(R.drawable.ic_payment_cheque)
                            paymentText.apply {
                                text = TextProvider.get("checkout", "payment", "cheque")
                                visibility = View.VISIBLE
                            }
                        }
                        else -> paymentImage.setImageResource(R.drawable.payment_cash_new)
                    }

                    // Runs before the visible check, so a hidden method's caption is still passed
                    // to the helper, even when the caption was never set.
                    helper.append(paymentText)

                    if (visible) {
                        // A width of 0 together with the column weight 1f set below lets
                        // GridLayout share the row width evenly among the tiles in a row.
                        val cWidth = 0
                        val containerLayout = LinearLayout.LayoutParams(
                            cWidth,
                            resources.getDimensionPixelSize(R.dimen.menu_payment_method_container_height)
                        ).apply {
                            gravity = Gravity.CENTER
                            setMargins(margin, margin, margin, margin)
                        }
                        paymentContainer.layoutParams = containerLayout

                        val imageParams = LinearLayout.LayoutParams(width, height).apply {
                            gravity = Gravity.CENTER
                        }
                        paymentImage.layoutParams = imageParams

                        val textParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            gravity = Gravity.CENTER
                            setMargins(0, textMargin, 0, 0)
                        }
                        paymentText.layoutParams = textParams

                        paymentContainer.addView(paymentImage)
                        paymentContainer.addView(paymentText)
                        paymentLogos.addView(paymentContainer)

                        (paymentContainer.layoutParams as GridLayout.LayoutParams).columnSpec =
                            GridLayout.spec(GridLayout.UNDEFINED, 1f)
                    }
                }

                // Requested once after all tiles are added so the grid measures the new set of
                // children together.
                paymentLogos.requestLayout()
                helper.apply()
            }
    }

    @SuppressLint("MissingPermission")
    private fun setupMapFragment(restaurant: Restaurant) {
        val activity = (requireActivity() as TakeawayActivity<*>)
        val dataset = (activity.application as Dataset)

        val latitude = restaurant.address.latitude
        val longitude = restaurant.address.longitude

        // No map is shown when accessibility is enabled, Play services are missing or either
        // coordinate is null. Returning early also skips adding the layout listener.
        if (activity.isAccessibilityEnabled() || !dataset.checkPlayServices() || latitude == null || longitude == null) {
            restaurantAddressBox.visibility = View.GONE
            smallMapsContainer.visibility = View.GONE
            return
        }

        // The map container is left out of the accessibility tree, and a content description is
        // set on it once the map is ready.
        smallMapsContainer.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // The child map fragment is added only after the container's first global layout. The
        // listener removes itself at the end, so each call to this method reacts to a single
        // layout pass.
        smallMapsContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // Because of this guard, repeated config emissions do not stack a second map
                // fragment while the first one is still added.
                if (smallMapFragment == null || !smallMapFragment!!.isAdded) {
                    val transaction = childFragmentManager.beginTransaction()
                    smallMapFragment = WorkaroundMapFragment.newInstance().also {
                        transaction.add(smallMapsContainer.id, it)
                    }
                    transaction.commit()
                    // Runs the commit at once, so the fragment is added before getMapAsync is
                    // called on it below.
                    childFragmentManager.executePendingTransactions()

                    smallMapFragment?.let { mapFragment ->
                        mapFragment.getMapAsync {
                            smallMaps = it
                            // The ready map is stored first, so showRouteOnInfoMap and the
                            // location listener can read it; a null map ends the callback.
                            if (smallMaps == null) {
                                return@getMapAsync
                            }

                            if (activity.hasLocationPermission()) {
                                smallMaps?.isMyLocationEnabled = true
                            }
                            // Joins the map button text and the map hint with one space into the
                            // container's description.
                            smallMapsContainer.contentDescription = activity.getString(
                                R.string.accessibility_page,
                                R.string.accessibility_general_section,
                                R.string.accessibility_general_map_button
                            ) + " " + activity.getString(
                                R.string.accessibility_page,
                                R.string.accessibility_general_section,
                                R.string.accessibility_general_map_hint
                            )

                            val latLng = LatLng(latitude, longitude)
                            smallMaps?.addMarker(
                                MarkerOptions()
                                    .title(restaurant.name)
                                    .position(latLng)
                                    .icon(bitmapDescriptorFromVector(activity, R.drawable.ic_restaurant_pin_selected)))
                            // Centres on the restaurant at zoom 15 with no tilt or bearing.
                            // scrollBy then shifts the view 100 px down, which places the pin
                            // above the centre of the small map.
                            val cameraPosition = CameraPosition(latLng, 15f, 0.0f, 0.0f)
                            smallMaps?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                            smallMaps?.moveCamera(CameraUpdateFactory.scrollBy(0f, 100f))

                            smallMaps?.uiSettings?.apply {
                                // With gestures and controls off and marker clicks consumed by
                                // returning true, the map stays fixed on the restaurant and opens
                                // no info window.
                                setAllGesturesEnabled(false)
                                isCompassEnabled = false
                                isZoomControlsEnabled = false
                                isMyLocationButtonEnabled = false

                            }

                            smallMaps?.setOnMarkerClickListener { true }

                            // Each touch on the map fragment calls
                            // requestDisallowInterceptTouchEvent(false) on the outer container, so
                            // the container remains free to intercept the touch.
                            mapFragment.setListener(object : WorkaroundMapFragment.OnTouchListener {
                                override fun onTouch() {
                                    fragmentRestaurantInfoContainer.requestDisallowInterceptTouchEvent(false)
                                }
                            })

                            // the own location may not be known yet; in that case wait for the first
                            // location update before trying to draw the route
                            if (activity.hasLocationPermission()) {
                                // With no location yet, a listener waits for the first fix, draws
                                // the route once and then unregisters itself, so later fixes do
                                // not add more polylines.
                                if (smallMaps?.myLocation == null) {
                                    smallMaps?.setOnMyLocationChangeListener {
                                        if (smallMaps != null && smallMaps?.myLocation != null) {
                                            showRouteOnInfoMap(latLng)
                                            smallMaps?.setOnMyLocationChangeListener(null)
                                        }
                                    }
                                } else {
                                    showRouteOnInfoMap(latLng)
                                }
                            }
                        }
                    }
                }
                smallMapsContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }

        })
    }

    // Marker icons take a BitmapDescriptor, so the drawable is painted into an ARGB_8888 bitmap of
    // its intrinsic size. The !! throws if the resource cannot be loaded.
    private fun bitmapDescriptorFromVector(
        context: Context,
        @DrawableRes vectorResId: Int
    ): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(context, vectorResId)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    // Called from the async location listener, so it first checks that the fragment still has an
    // activity and returns without effect if not. Routes are requested only in pickup mode and
    // only when both the device position and the restaurant position are known.
    private fun showRouteOnInfoMap(restGeo: LatLng?) {
        if (activity != null) {
            val activity: TakeawayActivity<*> = activity as TakeawayActivity<*>
            val dataset: Dataset = activity.application as Dataset

            var userGeo: LatLng? = null
            val myLocation = smallMaps?.myLocation
            if (myLocation != null) {
                val lat: Double = myLocation.latitude
                val lng: Double = myLocation.longitude
                userGeo = LatLng(lat, lng)
            }

            if (dataset.orderMode == OrderMode.PICKUP) {

                if (userGeo != null && restGeo != null) {
                    // Requests a biking route from the device to the restaurant, using the API key
                    // from resources. Failure, start and cancel callbacks do nothing, so a failed
                    // request leaves the map with just the marker.
                    val routing: Routing = Routing.Builder()
                        .waypoints(userGeo, restGeo)
                        .key(activity.getString(R.string.google_services_api_key))
                        .travelMode(AbstractRouting.TravelMode.BIKING)
                        .withListener(object : RoutingListener {
                            override fun onRoutingFailure(e: RouteException?) {
                            }

                            override fun onRoutingStart() {
                            }

                            // Every returned route is drawn as a 10 px polyline, not only the
                            // route at shortestRouteIndex. After each one, the camera re-centres
                            // on the restaurant.
                            override fun onRoutingSuccess(routes: ArrayList<Route>?, shortestRouteIndex: Int) {
                                routes?.let {
                                    for (route in it) {
                                        val polyOptions = PolylineOptions()
                                        polyOptions.color(
                                            activity.resources.getColor(R.color.secondary_color)
                                        )
                                        polyOptions.width(10f)
                                        polyOptions.addAll(route.points)

                                        smallMaps?.apply {
                                            addPolyline(polyOptions)
                                            // A build fingerprint that starts with "generic"
                                            // selects zoom 13 instead of 15 for the camera.
                                            val isRobolectric = Build.FINGERPRINT.startsWith("generic")
                                            moveCamera(
                                                CameraUpdateFactory.newCameraPosition(CameraPosition(
                                                    restGeo,
                                                    if (isRobolectric) 13f else 15f,
                                                    0.0f,
                                                    0.0f
                                                )
                                                )
                                            )
                                        }
                                    }
                                }
                            }

                            override fun onRoutingCancelled() {
                            }
                        })
                        .build()
                    routing.execute()
                }

            }

        }
    }

    // Turns a list of (from, till) pairs into one line per slot. An empty list gives the closed
    // text, and a "00:00"–"00:00" pair gives a closed line. For example, [("11:00","14:00"),
    // ("17:00","22:00")] becomes "11:00 - 14:00\n17:00 - 22:00".
    private fun generateOpeningTimes(openingTimes: List<Pair<String, String>>): String {

        if (openingTimes.isEmpty()) {
            return TextProvider.get(
                requireContext(),
                R.string.menu_page, R.string.info_section, R.string.info_closed
            )
        } else {
            val sb = StringBuilder()
            openingTimes.forEach {
                if (it.first == "00:00" && it.second == "00:00") {
                    sb.append(
                        TextProvider.get(
                            requireContext(),
                            R.string.menu_page, R.string.info_section, R.string.info_closed
                        )
                    )
                    sb.append("\n")
                } else {
                    sb.append(it.first + " - " + it.second)
                    sb.append("\n")
                }
            }
            // trim removes the newline left after the last slot, so the text view gets no trailing
            // empty line.
            return sb.toString().trim()
        }
    }

}
