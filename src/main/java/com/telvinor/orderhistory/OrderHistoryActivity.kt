/*
 * Drives an order list screen from three LiveData streams of a shared OrderHistoryViewModel: paged
 * orders feed the list adapter, an empty-state value swaps the RecyclerView between a skeleton
 * adapter and the real adapter or hides it behind a full-screen state, and page errors drive one
 * reusable Snackbar. Subclasses supply the factory and the navigation callbacks. onCreate must
 * pass the country check before any adapter or observer is built. Pull-to-refresh and the first
 * launch both call viewModel.init(), and setEmptyState is where the refresh spinner is stopped.
 */
package com.telvinor.orderhistory

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.orderhistory.model.HistoryOrder
import com.telvinor.android.ui.adapter.SkeletonAdapter
import com.telvinor.android.ui.util.LockableLayoutManager
import com.telvinor.android.ui.widget.SnackbarType
import com.telvinor.android.ui.widget.TakeawayEmptyStateView
import com.telvinor.android.ui.widget.setType
import kotlinx.android.synthetic.main.activity_order_history.*

/**
 * An Activity that displays a list of the user's orders from
 * [OrderHistoryViewModel.orderHistory].
 *
 * It also observes and displays a state of the overall orderHistory flow in
 * [OrderHistoryViewModel.emptyState]:
 * - A "Loading..." state with skeleton views before the first page arrives
 * - The order history list `INVISIBLE` with a fullscreen error state if page one (i.e. the first request)
 *   failed
 * - The order history list `INVISIBLE` with a fullscreen "no orders" state
 *   if the response for page one contained no orders
 * - A dialog that closes the Activity with [RESULT_CODE_AUTH_ERROR] if the request failed
 *   with an authentication error
 * - Errors from subsequent page requests are shown in a Snackbar with a retry action
 */
abstract class OrderHistoryActivity : AppCompatActivity() {
    // Must already yield a usable factory when onCreate first reads viewModel, which happens
    // inside the country check.
    abstract var viewModelFactory: ViewModelProvider.Factory

    open fun onUpButtonClicked() {}

    abstract fun onOrderClicked(order: HistoryOrder)
    abstract fun browseRestaurants()

    private lateinit var orderAdapter: OrderHistoryAdapter
    private lateinit var skeletonAdapter: SkeletonAdapter

    // Created on first access, which is the country check in onCreate. The provider hands back the
    // same instance after a configuration change, so a restored Activity can skip init() and still
    // get its earlier data.
    protected val viewModel: OrderHistoryViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(OrderHistoryViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_history)
        setSupportActionBar(orderHistoryToolbar)
        // Because requireCountryOrElse is inline, this return leaves onCreate itself, so no
        // adapters or observers exist when the country lookup throws IllegalStateException.
        requireCountryOrElse { onBackPressed(); return }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = TextProvider.get("orders", "header", "title")

        // Country and language are read once here, so the adapter keeps these values for the life
        // of this Activity instance.
        orderAdapter = OrderHistoryAdapter(
            country = viewModel.country,
            displayLanguage = viewModel.language,
            onOrderClicked = { onOrderClicked(it) }
        )
        skeletonAdapter = SkeletonAdapter { R.layout.row_order_skeleton }

        orderHistoryList.apply {
            itemAnimator = null
            // setScrollingEnabled only works with this manager type, because its safe cast turns
            // any other layout manager into a no-op.
            layoutManager = LockableLayoutManager(this@OrderHistoryActivity)
            adapter = orderAdapter
        }

        // Do an initial load when there is no state to restore. If the
        // Activity is being restored, we can still retrieve earlier data from
        // the ViewModel.
        if (savedInstanceState == null) {
            viewModel.init()
        }

        viewModel.orderHistory.observe(this@OrderHistoryActivity, Observer { pagedList ->
            TakeawayLog.log("Order history: orderHistory onChanged, list of ${pagedList.size} items")
            orderAdapter.submitList(pagedList)
        })

        viewModel.emptyState.observe(this@OrderHistoryActivity, Observer { state ->
            TakeawayLog.log("Order history: emptyState onChanged, state: $state")
            setEmptyState(state)
        })

        // This variable is captured by the errors observer so that one Snackbar is reused across
        // emissions instead of stacking new ones.
        var snackbar: Snackbar? = null
        viewModel.errors.observe(this@OrderHistoryActivity, Observer { requestErrors ->
            TakeawayLog.log("Order history: errors onChanged, list of ${requestErrors.size} errors")
            // Filter out initial load attempt errors since they are handled separately
            // through OrderHistoryEmptyState.Error
            val errors = requestErrors.filter { loadError -> loadError.page != 0 }
            if (errors.isNotEmpty()) {
                if (snackbar == null) {
                    // The text comes from the latest error that has a requestError, with a generic
                    // title as fallback. It is fixed when the Snackbar is built, so later
                    // emissions do not change it.
                    val message = errors.lastOrNull { it.requestError != null }?.requestError?.message
                        ?: TextProvider.get("orders", "snackbar", "error_title")
                    snackbar = Snackbar.make(orderHistoryList, message, Snackbar.LENGTH_INDEFINITE)
                        .setType(SnackbarType.TYPE_ERROR)
                }
                snackbar?.apply {
                    if (!isShownOrQueued) show()
                }
                // The action is rebound on every emission, so a click retries the error list from
                // the most recent emission. Clearing snackbar first makes the next failure build a
                // fresh bar with a fresh message.
                snackbar?.apply {
                    if (isShownOrQueued) {
                        setAction(TextProvider.get("orders", "snackbar", "error_button")) {
                            snackbar?.dismiss()
                            snackbar = null

                            errors.forEach { it.retry() }

                            TakeawayLog.log("""
                                Order history: Snackbar#retry clicked, pages:
                                ${errors.joinToString { it.page.toString() }}
                                """)
                        }
                    }
                }
            } else {
                // With no page errors left, any visible bar is dismissed and dropped so a later
                // failure starts over.
                snackbar?.let {
                    if (it.isShownOrQueued) {
                        it.dismiss()
                    }
                }
                snackbar = null
            }
        })

        orderHistoryRefreshLayout.apply {
            setColorSchemeColors(ContextCompat.getColor(this@OrderHistoryActivity, R.color.takeaway_orange))
            // Refresh reruns the same init() as the first launch. The spinner is stopped later in
            // setEmptyState, when the state becomes null, NoOrders or a non-authentication Error.
            setOnRefreshListener {
                TakeawayLog.log("Order history: refresh triggered")
                viewModel.init()
            }
        }
    }

    // A null state means content is available. The real adapter is reattached only when the
    // skeleton is in place, which also re-enables the scrolling that Loading locked.
    private fun setEmptyState(state: OrderHistoryEmptyState?) {
        if (state == null) {
            orderHistoryRefreshLayout.isRefreshing = false

            orderHistoryList.visibility = View.VISIBLE
            if (orderHistoryList.adapter != orderAdapter) {
                orderHistoryList.adapter = orderAdapter
                orderHistoryList.setScrollingEnabled(true)
            }
            orderHistoryEmptyState.visibility = View.GONE
        } else {
            when (state) {
                is OrderHistoryEmptyState.Loading -> {
                    orderHistoryList.visibility = View.VISIBLE
                    orderHistoryList.adapter = skeletonAdapter
                    orderHistoryList.setScrollingEnabled(false)
                    orderHistoryEmptyState.visibility = View.GONE
                }
                is OrderHistoryEmptyState.NoOrders -> {
                    orderHistoryRefreshLayout.isRefreshing = false
                    orderHistoryList.visibility = View.INVISIBLE
                    orderHistoryEmptyState.apply {
                        visibility = View.VISIBLE
                        setIcon(R.drawable.ic_emptystate_orders)
                        setTitle(TextProvider.get("orders", "empty_state", "no_orders_title"))
                        setMessage(TextProvider.get("orders", "empty_state", "no_orders_message"))
                        setButtonText(TextProvider.get("orders", "empty_state", "no_orders_button"))
                        setOnButtonClickListener {
                            browseRestaurants()
                            finish()
                        }
                    }
                }
                is OrderHistoryEmptyState.Error -> {
                    val errorCode = state.errorCode

                    // Codes 5100..5199 count as authentication failures. For example, 5101 and
                    // 5102 show the login-failed text, while 5150 shows the session-expired text.
                    if (errorCode in AUTHENTICATION_ERROR_CODES) {
                        AlertDialog.Builder(this).apply {
                            setTitle(TextProvider.get("orders", "empty_state", "error_title"))
                            setMessage(when (errorCode) {
                                5101,
                                5102 -> TextProvider.get("takeaway", "login_dialog", "login_failed")
                                else -> TextProvider.get("takeaway", "login_dialog", "session_expired")
                            })
                            // The positive button has no listener and only dismisses the dialog.
                            // That dismissal, like any other, reaches the dismiss listener, sets
                            // the result code and finishes the Activity.
                            setPositiveButton(TextProvider.get("takeaway", "dialog", "confirm_dialog"), null)
                            setOnDismissListener {
                                setResult(RESULT_CODE_AUTH_ERROR)
                                finish()
                            }
                            show()
                        }
                    } else {
                        // Any other error code hides the list behind a full-screen error whose
                        // button calls the retry carried by this state.
                        orderHistoryRefreshLayout.isRefreshing = false
                        orderHistoryList.visibility = View.INVISIBLE
                        orderHistoryEmptyState.apply {
                            visibility = View.VISIBLE
                            setIcon(R.drawable.ic_emptystate_error)
                            setTitle(TextProvider.get("orders", "empty_state", "error_title"))
                            setMessage(TextProvider.get("orders", "empty_state", "error_message"))
                            setButtonText(TextProvider.get("orders", "empty_state", "error_button"))
                            setOnButtonClickListener { state.retry() }
                        }
                    }
                }
            }
        }
    }

    // Does nothing when the layout manager is not a LockableLayoutManager.
    private fun RecyclerView.setScrollingEnabled(enabled: Boolean) {
        val layoutManager = layoutManager as? LockableLayoutManager
        layoutManager?.setScrollEnabled(enabled)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when {
            // Up navigation runs the subclass hook, then finishes. Every other item returns false
            // without calling super.
            item?.itemId == android.R.id.home -> {
                onUpButtonClicked()
                finish()
                return true
            }
        }
        return false
    }

    private inline fun requireCountryOrElse(action: () -> Unit) {
        try {
            viewModel.country
        } catch (e: IllegalStateException) {
            action()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TakeawayLog.log("Order history: onDestroy")
    }

    companion object {
        /**
         * Any code inside this range, bounds included, is routed to the dialog that finishes the
         * Activity.
         */
        private val AUTHENTICATION_ERROR_CODES = 5100..5199
        /**
         * The caller receives this result when the authentication dialog is dismissed.
         */
        const val RESULT_CODE_AUTH_ERROR = 9003
    }
}
