/*
 * Shows the details of a placed order. The activity reads OrderDetailsArguments from its intent,
 * hands them to OrderDetailsViewModel only on first creation, and then builds the screen entirely
 * from the view model's LiveData streams: empty state, brand logo, food tracker URL, share data,
 * restaurant, order contents, reorder, order number, support and tipping. A food tracker WebView
 * starts in the LOADING state and moves to SUCCESS or FAILURE. The shared webViewState field gates
 * setFoodTrackerErrorEnabled, so error callbacks that arrive after a finished page change nothing.
 * Tipping is handled by a TipDriverFragment that subclasses create; it receives the activity's
 * forwarded dialog clicks, activity results and new intents.
 */
package com.telvinor.android.orderdetails

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Shader
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.telvinor.android.asCurrencyString
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.orderdetails.model.OrderDetailsProduct
import com.telvinor.android.repositories.orderhistory.model.HistoryDeliveryOrder
import com.telvinor.android.repositories.orderhistory.model.HistoryOrder
import com.telvinor.android.repositories.orderhistory.model.HistoryPickupOrder
import com.telvinor.android.repositories.payment.PaymentMethod
import com.telvinor.android.tipping.TipDriverArguments
import com.telvinor.android.tipping.TipDriverFragment
import com.telvinor.android.ui.dialog.TakeawayListPickerDialog
import com.telvinor.android.ui.util.TileDrawable
import com.telvinor.android.ui.util.loadImageWithCacheSignature
import com.telvinor.android.ui.widget.fromHTML
import com.telvinor.android.ui.widget.model.ExtraOrderItem
import com.telvinor.android.ui.widget.model.ProductOrderItem

import java.math.BigDecimal

import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.activity_order_details.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Displays all relevant information for an order that has been placed. It is started with arguments created by one of the companion functions.
 *
 * In addition to displaying order information, it supports the following actions/interactions:
 *   - Reordering. When reorder data is available, a "Reorder" button will be visible. See [reorder].
 *   - Customer support. A button starts an email app to contact customer support.
 *   - Tipping. Subclasses provide tipping capabilities by implementing [tippingPaymentReturnUrl] and [createTipDriverFragment].
 */
abstract class OrderDetailsActivity : AppCompatActivity(), TakeawayListPickerDialog.OnDialogItemClickedListener, CoroutineScope {

    companion object {

        /**
         * Delay and duration, in milliseconds, of the fade-in that the web view and the share
         * button get when the tracker page finishes.
         */
        private const val WEBVIEW_ANIMATION_START_DELAY = 350L
        private const val WEBVIEW_ANIMATION_DURATION = 1000L
        /**
         * Milliseconds after a tracker URL arrives when a load still below 100% progress is
         * stopped and shown as a failure.
         */
        private const val WEBVIEW_TIMEOUT = 10000L
        /**
         * Tag used to find an already attached tipping fragment after recreation, so a second one
         * is not created.
         */
        const val TAG_TIPPING_FRAGMENT = "TAG_TIPPING_FRAGMENT"

        /**
         * Arguments required for displaying the details of a past [order].
         */
        fun getOrderDetailsArguments(order: HistoryOrder): OrderDetailsArguments {
            // Arguments are positional. The fifth is true only when the order has a food tracker
            // URL. The order mode comes from the subtype, and because this `when` compiles without
            // an else branch, these two subtypes are the only ones.
            return OrderDetailsArguments(
                order.id,
                order.orderNumber,
                order.foodTrackerUrl,
                null,
                order.foodTrackerUrl != null,
                order.restaurantId,
                order.restaurantName,
                order.restaurantLogo,
                order.customerLocation,
                when (order) {
                    is HistoryDeliveryOrder -> OrderMode.DELIVERY
                    is HistoryPickupOrder -> OrderMode.PICKUP
                },
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                true,
                false,
                order.deliveryAreaId,
                order.deliveryAreaName
            )
        }

        /**
         * Arguments required for tracking an order that is currently in progress.
         */
        fun getSuccessPageArguments(
            orderNumber: String,
            foodTrackerUrl: String,
            foodTrackerSharableUrl: String,
            restaurantId: String,
            restaurantName: String,
            restaurantLogoUrl: String,
            products: MutableList<OrderDetailsProduct>,
            discount: BigDecimal,
            deliveryCost: BigDecimal,
            transactionCost: BigDecimal,
            paymentMethodReference: Int,
            totalPrice: BigDecimal
        ): OrderDetailsArguments {

            // Built at checkout, so the product list and the cost breakdown are passed in
            // directly. The fifth argument is always true here.
            return OrderDetailsArguments(
                "",
                orderNumber,
                foodTrackerUrl,
                foodTrackerSharableUrl,
                true,
                restaurantId,
                restaurantName,
                restaurantLogoUrl,
                null,
                null,
                products,
                discount,
                null,
                null,
                deliveryCost,
                transactionCost,
                paymentMethodReference,
                totalPrice,
                true,
                false,
                true
            )
        }

        /**
         * Only the order id is known from a push notification, so every other detail slot is null
         * and must be filled by the view model.
         */
        fun getPushNotificationActionArguments(orderId: String): OrderDetailsArguments {
            return OrderDetailsArguments(
                orderId,
                null,
                null,
                null,
                true,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                true,
                false
            )
        }
    }

    /**
     * Parent of every coroutine launched through this scope. It is cancelled in onDestroy so that
     * pending work, such as the logo load, ends with the activity.
     */
    private val job = Job()

    /**
     * Default dispatcher plus the activity's job: `launch` inside observers runs off the main
     * thread and is cancelled together with the job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * Must be set by the subclass before the first read of viewModel, which happens early in
     * onCreate when country is read.
     */
    abstract var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access. ViewModelProviders returns the same instance across
     * configuration changes, which is why init runs only when savedInstanceState is null.
     */
    protected val viewModel: OrderDetailsViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(OrderDetailsViewModel::class.java)
    }

    /**
     * Assigned in setupTipDriverComponent. Every forward uses a safe call, so calls made before
     * that are simply dropped.
     */
    private var tipDriverFragment: TipDriverFragment? = null

    /**
     * LOADING until onPageFinished sets SUCCESS or an error sets FAILURE. The retry button resets
     * it to LOADING.
     */
    private var webViewState: WebViewState = WebViewState.LOADING

    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        // The toolbar must be set as the action bar before supportActionBar is configured below.
        setSupportActionBar(orderDetailsToolbar)

        // If reading country throws IllegalStateException, the restartApp hook runs and the rest
        // of setup is skipped, so no observers are registered.
        try {
            viewModel.country
        } catch (e: IllegalStateException) {
            restartApp()
            return
        }

        // Set by the caller from one of the companion functions. There is no null check, so a
        // missing extra fails at the first property access below.
        val arguments = intent.getParcelableExtra<OrderDetailsArguments>("arguments")

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An up arrow when showUpButton is true, otherwise a close icon. onOptionsItemSelected
        // finishes in both cases.
        supportActionBar?.setHomeAsUpIndicator(if (arguments.showUpButton) R.drawable.ic_action_up_white else R.drawable.ic_action_close_white)

        // After a configuration change the retained view model keeps its data, and the LiveData
        // observers below receive the latest values again.
        if (savedInstanceState == null) {
            viewModel.init(arguments)
        }

        // Both the tracker area and its share button are hidden entirely when tracking is disabled
        // for this order.
        orderDetailsFoodTracker.visibility = if (arguments.foodTrackerEnabled) View.VISIBLE else View.GONE
        orderDetailsShareFoodTrackerButton.visibility = if (arguments.foodTrackerEnabled) View.VISIBLE else View.GONE

        title = TextProvider.get("order_details", "header", "title")
        // The first flag is true only when both orderMode and restaurantLocation are present.
        orderDetailsSummary.setButtonSkeleton(arguments.orderMode != null && arguments.restaurantLocation != null, true)
        orderDetailsNewOrder.visibility = if (arguments.showNewOrderButton) View.VISIBLE else View.GONE
        orderDetailsNewOrder.setOnClickListener { placeNewOrder() }
        initWithSkeleton()
        initFoodTrackerErrorState()
        // Runs before the tipping observers are registered, so tipDriverFragment is already set
        // when they first fire.
        setupTipDriverComponent()

        // A null state shows the content. A value of type Error shows the full-screen retry state.
        // Any other non-null value leaves both views as they are.
        viewModel.emptyState.observe(this, Observer { state ->
            TakeawayLog.log("Order details: emptyState onChanged, state: $state")

            if (state == null) {
                orderDetailsScrollView.visibility = View.VISIBLE
                orderDetailsEmptyState.visibility = View.GONE
            } else if (state is Error) {
                val background = ContextCompat.getDrawable(this, R.drawable.history_order_foodtracker_background)
                if (background != null) {
                    orderDetailsEmptyState.background = TileDrawable(background, Shader.TileMode.REPEAT)
                }
                orderDetailsEmptyState.setTitle(TextProvider.get("order_details", "empty_state", "details_error_title"))
                orderDetailsEmptyState.setMessage(TextProvider.get("order_details", "empty_state", "error_message"))
                orderDetailsEmptyState.setButtonText(TextProvider.get("order_details", "empty_state", "error_button"))
                // Retry re-runs init with the same intent arguments.
                orderDetailsEmptyState.setOnButtonClickListener {
                    viewModel.init(arguments)
                }
                orderDetailsEmptyState.visibility = View.VISIBLE
                orderDetailsScrollView.visibility = View.GONE
            }
        })

        // The logo loads inside a coroutine. When a drawable arrives, it replaces the toolbar
        // title.
        viewModel.brandLogoUrl.observe(this, Observer { logoUrl ->
            launch {
                loadImageWithCacheSignature(logoUrl, { drawable ->
                    orderDetailsToolbar.logo = drawable
                    orderDetailsToolbar.title = null
                })
            }
        })

        // Every emitted URL schedules its own timeout, configures the WebView and loads the page.
        // The timeout runnable is never cancelled.
        viewModel.foodTrackerWebViewUrl.observe(this, Observer { url ->

            // handle timeout
            orderDetailsFoodTrackerWebView.postDelayed(
                {
                    // Harmless after success: progress is then 100. Even if it were not,
                    // setFoodTrackerErrorEnabled(true) does nothing unless the state is still
                    // LOADING. For example, a page that finishes at 3 s is SUCCESS and 100% long
                    // before the 10 s check.
                    if (orderDetailsFoodTrackerWebView.progress < 100) {
                        orderDetailsFoodTrackerWebView.stopLoading()
                        setFoodTrackerErrorEnabled(true)
                    }
                },
                WEBVIEW_TIMEOUT
            )

            orderDetailsFoodTrackerWebView.isHapticFeedbackEnabled = false
            orderDetailsFoodTrackerWebView.isLongClickable = false
            // Returning true consumes every long press, so the web content gets no selection or
            // context menu.
            orderDetailsFoodTrackerWebView.setOnLongClickListener { true }
            // The tracker page needs JavaScript, hence the lint suppression on onCreate.
            orderDetailsFoodTrackerWebView.settings.javaScriptEnabled = true
            orderDetailsFoodTrackerWebView.webViewClient = object : WebViewClient() {
                // Only HTTP errors of the main document count as failures. Errors on images,
                // scripts and other sub-resources are ignored.
                override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    if (request?.isForMainFrame == true) {
                        setFoodTrackerErrorEnabled(true)
                    }
                }

                // Unlike the HTTP case, this callback is not filtered by frame, so a network error
                // on any request marks the tracker as failed.
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    setFoodTrackerErrorEnabled(true)
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    setFoodTrackerErrorEnabled(true)
                }

                // Can also fire after an error. The LOADING check keeps an error already shown
                // from being replaced by the fade-in.
                override fun onPageFinished(view: WebView?, url: String?) {
                    if (webViewState == WebViewState.LOADING) {
                        webViewState = WebViewState.SUCCESS
                        setFoodTrackerErrorEnabled(false)
                        // The web view and the share button are faded to full opacity together,
                        // with the same delay and duration.
                        orderDetailsFoodTrackerWebView.animate()
                            .alpha(1F)
                            .setDuration(WEBVIEW_ANIMATION_DURATION)
                            .setStartDelay(WEBVIEW_ANIMATION_START_DELAY)
                            .setInterpolator(FastOutSlowInInterpolator())
                            .start()
                        orderDetailsShareFoodTrackerButton.animate()
                            .alpha(1F)
                            .setDuration(WEBVIEW_ANIMATION_DURATION)
                            .setStartDelay(WEBVIEW_ANIMATION_START_DELAY)
                            .setInterpolator(FastOutSlowInInterpolator())
                            .start()
                    }
                }
            }
            orderDetailsFoodTrackerWebView.loadUrl(url)
        })

        // The share intent fills a localized template by literal replacement of the placeholders
        // "$restaurantname", "$sitename" and "$link". A placeholder missing from the template is
        // simply left out.
        viewModel.foodTrackerSharableData.observe(this, Observer { data ->
            orderDetailsShareFoodTrackerButton.setOnClickListener {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(
                        Intent.EXTRA_TEXT, TextProvider.get("foodtracker", "social_media", "share_url_message")
                            .replace("\$restaurantname", data.restaurantName)
                            .replace("\$sitename", data.brandName)
                            .replace("\$link", data.sharableUrl)
                    )
                }
                // A chooser is used so the user can pick any app that accepts plain text.
                startActivity(Intent.createChooser(sendIntent, TextProvider.get("foodtracker", "social_media", "share_tracking_link")))
            }
        })

        // The second argument is true only when the intent arguments carried no logo URL.
        viewModel.restaurantDetails.observe(
            this,
            Observer { restaurantDetails ->
                orderDetailsSummary.setRestaurantName(restaurantDetails?.name)
                orderDetailsSummary.setRestaurantLogo(
                    restaurantDetails?.logoUrl,
                    arguments.restaurantLogoUrl == null
                )
            }
        )

        // Equal products are merged into one row. Quantity counts how many list entries equal each
        // distinct product, and the row price is the product's totalPrice times that count. For
        // example, three equal products at 2.50 give one row with quantity 3 and 7.50.
        viewModel.orderContentDetails.observe(
            this,
            Observer { contentDetails ->
                orderDetailsSummary.setOrderContents(
                    contentDetails.products.distinct().map { product ->
                        val quantity = contentDetails.products.count { it == product }
                        // Additions are joined as "a, b". An empty additions list gives null
                        // instead of an empty string.
                        ProductOrderItem(
                            product.productName,
                            (product.totalPrice * quantity.toBigDecimal()).asCurrencyString(viewModel.country, viewModel.language),
                            product.additions.takeIf { it.isNotEmpty() }?.joinToString(", ") { it.name },
                            product.remark,
                            quantity
                        )
                    },
                    listOf(
                        contentDetails.discount.takeIf { it > BigDecimal.ZERO }?.let { discount ->
                            ExtraOrderItem(
                                TextProvider.get("takeaway", "order_history_dialog", "discount"),
                                discount.negate().asCurrencyString(viewModel.country, viewModel.language)
                            )
                        },
                        contentDetails.deliveryCost.takeIf { it > BigDecimal.ZERO }?.let { deliveryCost ->
                            ExtraOrderItem(
                                TextProvider.get("basket", "basket", "delivery_costs"),
                                deliveryCost.asCurrencyString(viewModel.country, viewModel.language)
                            )
                        },
                        contentDetails.takeawayPay.takeIf {
                            // The takeawayPay row is left out when paymentMethodReference is 34,
                            // even if the amount is positive.
                            it > BigDecimal.ZERO &&
                                contentDetails.paymentMethodReference != 34
                        }?.let { takeawayPay ->
                            ExtraOrderItem(
                                TextProvider.get("checkout", "payment", "takeaway_pay"),
                                "-${takeawayPay.asCurrencyString(viewModel.country, viewModel.language)}"
                            )
                        },
                        contentDetails.voucher.takeIf { it > BigDecimal.ZERO }?.let { voucher ->
                            ExtraOrderItem(
                                TextProvider.get("basket", "basket", "voucher_discount"),
                                "-${voucher.asCurrencyString(viewModel.country, viewModel.language)}"
                            )
                        },
                        contentDetails.transactionCost.takeIf { it > BigDecimal.ZERO }?.let { transCost ->
                            ExtraOrderItem(
                                TextProvider.get("basket", "basket", "transaction_costs"),
                                transCost.asCurrencyString(viewModel.country, viewModel.language)
                            )
                        }
                    ).filterNotNull(),
                    contentDetails.totalPrice.takeIf { it > BigDecimal.ZERO }?.let { totalPrice ->
                        ExtraOrderItem(
                            TextProvider.get("takeaway", "order_history_dialog", "paid_with").replace(
                                "\$paymentmethod",
                                PaymentMethod.getName(contentDetails.paymentMethodReference).let {
                                    // PaymentMethod.getName gives the three TextProvider keys of
                                    // the method's label. The paid amount is totalPrice minus
                                    // takeawayPay unless the reference is 34. For example, a total
                                    // of 20.00 with takeawayPay 5.00 and reference 10 shows 15.00;
                                    // with reference 34 it shows 20.00. A total of zero or less
                                    // gives no row.
                                    TextProvider.get(it.first, it.second, it.third)
                                }
                            ),
                            (
                                if (contentDetails.paymentMethodReference != 34) totalPrice - contentDetails.takeawayPay
                                else totalPrice
                                ).asCurrencyString(viewModel.country, viewModel.language)
                        )
                    }
                )
            }
        )

        // Initializes the fragment only if the container is already visible. When the data arrives
        // first, the tippingAvailability observer does the init instead.
        viewModel.tippingData.observe(
            this,
            Observer { tippingData ->
                if (tipTheDriverContainer.visibility == View.VISIBLE) {
                    initTipDriver(tippingData)
                }
            }
        )

        // Replaces the summary button placeholder with a live "Reorder" button that passes the
        // emitted data to the subclass's reorder.
        viewModel.reorderData.observe(this, Observer { orderDetails ->
            orderDetailsSummary.setButtonSkeleton(true, false)
            orderDetailsSummary.setButtonText(TextProvider.get("order_details", "details", "button_reorder"))
            orderDetailsSummary.setOnButtonClickListener { reorder(orderDetails) }
        })

        viewModel.orderNumber.observe(this, Observer { orderNumber ->
            TakeawayLog.log("Order details: orderNumber onChanged $orderNumber")
            // The number is wrapped in strong tags and parsed as HTML, so it shows in bold after
            // the localized label.
            orderDetailsOrderNumber.text =
                "${TextProvider.get("foodtracker", "popup", "order_reference")}: <strong>#$orderNumber</strong>".fromHTML()
            orderDetailsOrderNumber.animate()
                .alpha(1F)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(450L)
                .setStartDelay(400L)
                .start()
        })

        // The support button fades in when support data arrives, and its click handler uses that
        // emission's values.
        viewModel.customerSupportData.observe(this, Observer { customerSupportData ->

            orderDetailsCustomerService.animate()
                .alpha(1F)
                .setInterpolator(DecelerateInterpolator())
                .setDuration(450L)
                .setStartDelay(500L)
                .start()

            orderDetailsCustomerService.setOnClickListener {
                startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${customerSupportData.emailAddress}")).apply {
                            // The subject carries the case number, and the body replaces "$order"
                            // with the order number.
                            putExtra(
                                Intent.EXTRA_SUBJECT,
                                "${TextProvider.get("takeaway", "sidebar", "mail_subject_cs_and")} - [${TextProvider.get(
                                    "takeaway",
                                    "sidebar",
                                    "mail_subject_case"
                                )} #${customerSupportData.caseNumber}]"
                            )
                            putExtra(
                                Intent.EXTRA_TEXT,
                                "${TextProvider.get("foodtracker", "popup", "mail_body")}\n\n${TextProvider.get(
                                    "takeaway",
                                    "sidebar",
                                    "mail_order_number"
                                ).replace("\$order", customerSupportData.orderNumber)}"
                            )
                        },
                        TextProvider.get("takeaway", "sidebar", "email_client_selector")
                    )
                )
            }
        })

        // Only an enabled value changes anything. A disabled one leaves the container as it was.
        viewModel.tippingAvailability.observe(
            this,
            Observer { tippingAvailability ->
                if (tippingAvailability.enabled) {
                    val wasVisible = tipTheDriverContainer.visibility == View.VISIBLE
                    tipTheDriverContainer.visibility = View.VISIBLE
                    val tippingData = viewModel.tippingData.value
                    // Init runs only on the switch from hidden to visible and only when tipping
                    // data already exists. This keeps it from running twice alongside the
                    // tippingData observer.
                    if (!wasVisible && tippingData != null) {
                        initTipDriver(tippingData)
                    }

                    // hasTipped is nullable, so only an explicit true is forwarded.
                    if (tippingAvailability.hasTipped == true) {
                        tipDriverFragment?.setUserHasTipped(tippingAvailability)
                    }
                }
            }
        )
    }

    /**
     * The list dialog reports to its host activity, so the click is passed on to the tipping
     * fragment, which owns the dialog's meaning.
     */
    override fun onDialogListItemClicked(optionIndex: Int, dialogType: Int) {
        tipDriverFragment?.onDialogListItemClicked(optionIndex, dialogType)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the home button is handled. Any other item returns false so it is processed
        // elsewhere.
        if (item?.itemId == android.R.id.home) {
            val arguments = intent.getParcelableExtra<OrderDetailsArguments>("arguments")

            // The subclass hook runs only for the up-arrow variant, but the activity finishes in
            // both cases.
            if (arguments.showUpButton) {
                onUpButtonClicked()
            }
            finish()
            return true
        }
        return false
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the tipping fragment after the default handling.
        tipDriverFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // New intents go to the tipping fragment. The activity itself does not reread its
        // arguments here.
        tipDriverFragment?.onNewIntent(intent)
    }

    /**
     * No-op by default. Subclasses can add navigation before the activity finishes.
     */
    open fun onUpButtonClicked() {}

    /**
     * Tiles the tracker background drawable behind the top placeholder. If the drawable cannot be
     * loaded, the background is left unchanged.
     */
    private fun initWithSkeleton() {
        val background = ContextCompat.getDrawable(this, R.drawable.history_order_foodtracker_background)

        if (background != null) {
            orderDetailsFoodTrackerSkeletonTop.background = TileDrawable(background, Shader.TileMode.REPEAT)
        }
    }

    /**
     * Prepares the tracker's own retry view. It has no background, unlike the full-screen empty
     * state.
     */
    private fun initFoodTrackerErrorState() {
        orderDetailsFoodTrackerEmptyState.background = null
        orderDetailsFoodTrackerEmptyState.setTitle(TextProvider.get("order_details", "empty_state", "error_title"))
        orderDetailsFoodTrackerEmptyState.setMessage(TextProvider.get("order_details", "empty_state", "error_message"))
        orderDetailsFoodTrackerEmptyState.setButtonText(TextProvider.get("order_details", "empty_state", "error_button"))
        orderDetailsFoodTrackerEmptyState.setOnButtonClickListener {
            // The state is reset before reloading so that the next error or page-finish callback
            // is applied again. The URL reloaded is the last one the view model emitted.
            webViewState = WebViewState.LOADING
            orderDetailsFoodTrackerWebView.loadUrl(viewModel.foodTrackerWebViewUrl.value)
        }
    }

    /**
     * Fades out the shimmering placeholder and switches the food tracker area between its error/retry state
     * and the web view. The views below it are moved accordingly.
     *
     * @param enabled true to show the error/retry state, false to show the web view.
     */
    internal fun setFoodTrackerErrorEnabled(enabled: Boolean) {
        TakeawayLog.log("Order details: setFoodTrackerErrorEnabled($enabled)")

        // An error is accepted only while LOADING and turns the state into FAILURE, so repeated or
        // late errors are ignored. The false path has no such guard.
        if (enabled) {
            if (webViewState != WebViewState.LOADING) {
                return
            }
            webViewState = WebViewState.FAILURE
        }

        // The placeholder fades out in both outcomes.
        orderDetailsFoodTrackerSkeleton1
            .animate()
            .alpha(0F)
            .setDuration(250)
            .start()

        if (enabled) {
            orderDetailsFoodTrackerSkeletonTop.stopShimmer()

            orderDetailsFoodTrackerEmptyState.visibility = View.VISIBLE

            // Moves the views below up by the web view height minus the inner height minus one
            // normal button size. For example, with 600, 200 and 100 px the offset is -500 px.
            val translationY =
                -resources.getDimensionPixelSize(R.dimen.food_tracker_webview_height) +
                    resources.getDimensionPixelSize(R.dimen.food_tracker_inside_height) -
                    resources.getDimensionPixelSize(R.dimen.button_size_normal)

            orderDetailsSummary.animate()
                .translationY(translationY.toFloat())
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(350L)
                .start()

            orderDetailsNewOrder.animate()
                .translationY(translationY.toFloat())
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(350L)
                .start()

            orderDetailsBottom.animate()
                .translationY(translationY.toFloat())
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(350L)
                .start()

            // INVISIBLE keeps the web view's layout space, which is why the views below are
            // translated rather than re-laid out.
            orderDetailsFoodTrackerWebView.visibility = View.INVISIBLE
        } else {
            orderDetailsFoodTrackerEmptyState.visibility = View.INVISIBLE
            orderDetailsFoodTrackerWebView.visibility = View.VISIBLE

            // Success moves the views back to their laid-out positions.
            orderDetailsSummary.animate()
                .translationY(0F)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(350L)
                .start()

            orderDetailsNewOrder.animate()
                .translationY(0F)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(350L)
                .start()

            orderDetailsBottom.animate()
                .translationY(0F)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(350L)
                .start()
        }
    }

    /**
     * Called from onCreate when the country cannot be read. It does nothing unless a subclass
     * overrides it.
     */
    open fun restartApp() {

    }

    /**
     * Called by the new-order button. It does nothing by default.
     */
    open fun placeNewOrder() {

    }

    /**
     * Runs action only when reading country throws IllegalStateException. Otherwise it does
     * nothing.
     */
    private fun requireCountryOrElse(action: () -> Unit) {
        try {
            viewModel.country
        } catch (e: java.lang.IllegalStateException) {
            action()
        }
    }

    /**
     * Called from the reorder button with the latest reorder data the view model emitted.
     */
    abstract fun reorder(orderDetails: ReorderData)

    /**
     * Passed to every order-based tipping init as the URL that payment returns to.
     */
    abstract val tippingPaymentReturnUrl: String

    /**
     * Used only when no fragment with TAG_TIPPING_FRAGMENT is already attached.
     */
    abstract fun createTipDriverFragment(): TipDriverFragment

    private fun setupTipDriverComponent() {
        // After recreation the existing fragment is reused, so its state is kept. The cast below
        // requires that fragment to be a TipDriverFragment.
        val fragment = supportFragmentManager.findFragmentByTag(TAG_TIPPING_FRAGMENT) ?: createTipDriverFragment()

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.tipTheDriverContainer, fragment, TAG_TIPPING_FRAGMENT)
            .commit()

        this.tipDriverFragment = fragment as TipDriverFragment
    }

    /**
     * Builds order-based tipping arguments from the view model's data and the subclass's return
     * URL.
     */
    private fun initTipDriver(tippingData: TippingData) {
        tipDriverFragment?.init(
            TipDriverArguments.OrderBased(
                tippingData.orderId,
                tippingData.orderTotal,
                tippingPaymentReturnUrl
            ),
            tippingData.orderNumber
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine still running in this activity's scope, such as a logo load.
        job.cancel()
        TakeawayLog.log("Order details: onDestroy")
    }

    /**
     * The tracker load states: LOADING until the page finishes (SUCCESS) or an error is accepted
     * (FAILURE).
     */
    private enum class WebViewState {
        SUCCESS,
        FAILURE,
        LOADING
    }
}
