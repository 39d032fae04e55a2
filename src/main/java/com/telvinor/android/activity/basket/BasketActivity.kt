/*
 * Shows and edits the cart for one restaurant, identified by the restaurant id and location extras
 * in the launching intent. BasketViewModel holds the basket; the activity forwards each adapter
 * callback to it and redraws from its items, total, orderable and error LiveData. The cart and
 * order mode are read from dataset into the view model at the end of onCreate and onNewIntent, and
 * written back in onPause. Note edits and the pickup-to-delivery switch run in other screens, and
 * their results return through onActivityResult, told apart by request code. Checkout finishes
 * this screen and opens ContactFormActivity with the same restaurant extras.
 */
package com.telvinor.android.activity.basket

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.snackbar.Snackbar
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.BaseActivity
import com.telvinor.android.activity.ContactFormActivity
import com.telvinor.android.activity.MenuCardActivity
import com.telvinor.android.activity.basket.note.NoteActivity
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.TextProvider
import com.telvinor.android.di.factories.ViewModelInjectionFactory
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.location.model.RestaurantListLocation
import com.telvinor.android.ui.activity.transitionExitSlideDownEnterFromScrim
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.setConnectionErrorMessage
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.android.ui.util.ElevationScrollListener
import com.telvinor.android.ui.util.SwipeableItemTouchHelper
import com.telvinor.android.ui.widget.SnackbarType
import com.telvinor.android.ui.widget.setType
import com.telvinor.android.asCurrencyString
import kotlinx.android.synthetic.main.activity_basket.*
import javax.inject.Inject

class BasketActivity : BaseActivity() {
    companion object {
        const val SCROLL_UP_DELAY = 200L

        /**
         * Passed to the error dialog as its dismiss callback and matched in onDialogResult, so
         * dismissing a connection error closes the basket.
         */
        private const val DIALOG_CALLBACK_FINISH = 44

        private const val EMPTYSTATE_ANIMATION_DURATION = 250L
        private const val CTA_ANIMATION_DURATION = 250L

        /**
         * Request codes that let onActivityResult tell a note result from an order-mode switch
         * result.
         */
        private const val REQUEST_CODE_CHANGE_NOTE = 800
        private const val REQUEST_CODE_SWITCH_TO_DELIVERY = 801
    }

    @Inject
    protected lateinit var factory: ViewModelInjectionFactory

    @Inject
    lateinit var trackingManager: TrackingManager

    /**
     * Created on first access, so injection must already have set factory; onCreate injects before
     * anything reads viewModel.
     */
    internal val viewModel by lazy {
        ViewModelProviders
            .of(this, factory)
            .get(BasketViewModel::class.java)
    }
    private lateinit var basketAdapter: BasketAdapter

    /**
     * Reads the current intent on every access, so after onNewIntent calls setIntent this returns
     * the new restaurant id rather than the old one.
     */
    private val restaurantId: String
        get() = intent.getStringExtra("restaurant_id")

    private val location: RestaurantListLocation
        get() = intent.getParcelableExtra("restaurantlist_location")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_basket)

        TakeawayApplication.orderFlowComponent
            ?.inject(this)

        // Returning here leaves basketAdapter unset, which is how onPause knows to skip saving.
        if (restartApp()) return
        setSupportActionBar(basketToolbar)
        basketToolbar.setNavigationContentDescription(TextProvider.get("accessibility", "basket", "close_hint"))
        title = TextProvider.get("accessibility", "basket", "basket_button")

        setUpBasketEmptyStateView()

        // restoreState pairs with basketAdapter.saveInstanceState in onSaveInstanceState, so
        // adapter UI state survives recreation.
        basketAdapter = BasketAdapter(
                country = viewModel.country,
                language = viewModel.language,
                onProductQuantityIncremented = { product -> viewModel.incrementProductQuantity(product) },
                onProductQuantityDecremented = { product -> viewModel.decrementProductQuantity(product) },
                onDeleted = { product ->
                    val delayedRemoval = viewModel.deleteProduct(product)
                    Snackbar.make(basketCoordinatorLayout, TextProvider.get("basket", "snackbar", "snackbar_message"), Snackbar.LENGTH_LONG)
                        .setType(SnackbarType.TYPE_DEFAULT)
                        .setAction(TextProvider.get("basket", "snackbar", "snackbar_action")) {
                            // Undo hands back the same delayedRemoval object that deleteProduct
                            // returned, so the view model can put that product back where it was.
                            viewModel.undo(delayedRemoval)
                            // A product restored at position 0 may sit above the visible rows, so
                            // the list scrolls to the top after SCROLL_UP_DELAY (200 ms).
                            if (delayedRemoval.position == 0) {
                                basketList.postDelayed({ basketList.smoothScrollToPosition(0) }, SCROLL_UP_DELAY)
                            }
                        }
                        .show()
                },
                onNoteButtonClicked = { product ->
                    val intent = NoteActivity.starterIntent(
                        context = this@BasketActivity,
                        productId = product.getProductAndChoicesIds(),
                        productName = product.name,
                        currentNote = product.remark)
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_NOTE)
                },
                onPickupWarningClicked = { onPickupWarningClicked() },
                restoreState = savedInstanceState)

        basketList.adapter = basketAdapter
        // Drag directions 0 and swipe LEFT only: rows can be swiped away to the left but not
        // reordered.
        val itemTouchHelper = ItemTouchHelper(SwipeableItemTouchHelper(0, ItemTouchHelper.LEFT, basketAdapter))
        itemTouchHelper.attachToRecyclerView(basketList)

        // An empty list switches to the empty-state view before the new list is handed to the
        // adapter.
        viewModel.basketListItems.observe(this, Observer {
            updateBasketVisibility(it.isEmpty())
            basketAdapter.submitList(it)
        })

        viewModel.totalPrice.observe(this, Observer { price ->
            basketCta.text = "${TextProvider.get("basket", "bottom", "checkout")} (${price.asCurrencyString(viewModel.country, viewModel.language)})"
        })

        // The two bottom buttons always get opposite flags, so an orderable basket shows checkout
        // and otherwise the return-to-menu button slides in.
        viewModel.orderable.observe(this, Observer { orderable ->
            updateEnabledCtaVisibility(orderable)
            updateDisabledCtaVisibility(!orderable)
        })

        viewModel.error.observe(this, Observer {
            // Only a non-null error opens the dialog; a null value clears nothing and shows
            // nothing.
            it?.let {
                TakeawayAlertDialog(this)
                    .setConnectionErrorMessage()
                    .setOkButtonAsPositive()
                    .setDismissCallback(DIALOG_CALLBACK_FINISH)
                    .show()
            }
        })

        basketCta.setOnClickListener {
            trackingManager.trackBeginCheckout(AnalyticsConst.EVENT_BEGIN_CHECKOUT, currentAddress)
            // The basket finishes before ContactFormActivity starts; CLEAR_TOP also closes any
            // screens above an existing ContactFormActivity in the task.
            finish()
            val intent = Intent(this, ContactFormActivity::class.java)
            intent.putExtra("restaurant_id", restaurantId)
            intent.putExtra("restaurantlist_location", location)
                    .putExtra("Terms", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            transitionExitSlideDownEnterFromScrim()
        }

        basketReturnButton.text = TextProvider.get("basket", "cta", "disabled")

        basketReturnButton.setOnClickListener {
            launchMenuCard()
        }

        basketList.addOnScrollListener(ElevationScrollListener(basketList, basketAppBar))

        val showReorderError = intent.getBooleanExtra("show_reorder_error", false)
        if (showReorderError) {
            with(AlertDialog.Builder(this)) {
                setTitle(TextProvider.get("order_details", "details", "button_reorder"))
                setMessage(TextProvider.get("menu", "menu", "reorder_missing_products"))
                setPositiveButton(TextProvider.get("takeaway", "dialog", "confirm_dialog"), null)
                show()
            }
        }

        // Runs after every observer is registered, with the cart stored in dataset under this
        // restaurant id and the saved order mode.
        viewModel.init(dataset.getCart(restaurantId), currentAddress, restaurantId, location, dataset.orderMode)
    }

    private fun onPickupWarningClicked() {
        val priceChanges: List<ProductPriceChange>
        val availabilityChanges: List<ProductAvailabilityChange>
        // requestSwitchToDelivery returns a pair of price changes and availability changes, which
        // are unpacked into the two vals.
        viewModel.requestSwitchToDelivery().let { (prices, availabilities) ->
            priceChanges = prices
            availabilityChanges = availabilities
        }

        // With nothing changing, only a snackbar appears, and its undo sets the order mode back to
        // PICKUP. With any change, SwitchOrderModeActivity lists them first, and the switch is
        // applied in onActivityResult.
        if (priceChanges.isEmpty() && availabilityChanges.isEmpty()) {
            showSnackbarForDeliverySwitch {
                viewModel.setOrderMode(OrderMode.PICKUP)
            }
        } else {
            startActivityForResult(
                SwitchOrderModeActivity.starterIntent(
                    this,
                    priceChanges, availabilityChanges, countryIso = viewModel.country.isoCode,
                        countryLanguage = viewModel.country.getDefaultLanguage(), language = viewModel.language,
                        orderMode = OrderMode.DELIVERY),
                    REQUEST_CODE_SWITCH_TO_DELIVERY)
        }
    }

    /**
     * Both delivery-switch paths use this snackbar, and undoAction decides what undo restores.
     */
    private fun showSnackbarForDeliverySwitch(undoAction: () -> Unit) {
        Snackbar.make(
                        basketCoordinatorLayout,
                        TextProvider.get("takeaway", "header", "switched_to_delivery"),
                        Snackbar.LENGTH_LONG)
            .setAction(TextProvider.get("basket", "snackbar", "snackbar_action")) { undoAction() }
            .setType(SnackbarType.TYPE_DEFAULT)
            .show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Adapter state goes into the bundle before super saves the rest of the activity state.
        basketAdapter.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_CHANGE_NOTE -> {
                // A cancelled note screen may return no data, and a result without a product id is
                // ignored; a null remark is passed on as is.
                data?.apply {
                    val resultProductId = getStringExtra("result_product_id")
                    val resultRemark = getStringExtra("result_remark")
                    if (resultProductId != null) {
                        viewModel.setRemark(resultProductId, resultRemark)
                    }
                }
            }
            REQUEST_CODE_SWITCH_TO_DELIVERY -> {
                // Any other result code leaves the order mode and basket unchanged.
                if (resultCode == SwitchOrderModeActivity.RESULT_SWITCH_OK) {
                    // Keep the pickup basket so the switch can be undone
                    val restorableBasket = viewModel.basket
                    viewModel.setOrderMode(OrderMode.DELIVERY)
                    showSnackbarForDeliverySwitch {
                        viewModel.setOrderMode(OrderMode.PICKUP, restorableBasket)
                    }
                }
            }

        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up button closes the basket with the same slide-down transition as back;
        // every other item returns false.
        return if (item?.itemId == android.R.id.home) {
            finish()
            transitionExitSlideDownEnterFromScrim()
            true
        } else false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        transitionExitSlideDownEnterFromScrim()
    }

    override fun onDialogResult(callbackCode: Int, data: Bundle?) {
        super.onDialogResult(callbackCode, data)
        when (callbackCode) {
            // Only the error dialog's callback code is handled here; other codes just reach super.
            DIALOG_CALLBACK_FINISH -> finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // super.onNewIntent does not call setIntent, so it is set here and restaurantId and
        // location read the new intent. The cart and order mode are reloaded from dataset.
        setIntent(intent)
        viewModel.init(dataset.getCart(restaurantId), currentAddress, restaurantId, location, dataset.orderMode)
    }

    /**
     * Saves the order mode and basket on every pause once the screen is set up, including after
     * finish(), so other screens and onNewIntent read the current state from dataset.
     */
    override fun onPause() {
        // Also false when onCreate returned early for restartApp, because the view model was never
        // initialised from dataset then.
        if (::basketAdapter.isInitialized) {
            dataset.setOrderingMode(viewModel.orderMode)
            dataset.setCart(restaurantId, viewModel.basket)
        }
        super.onPause()
    }

    private fun updateEnabledCtaVisibility(shouldAppear: Boolean) {
        basketCta.isClickable = shouldAppear
        // 0 puts the button at its laid-out spot; its own height pushes it down that far, e.g. a
        // 56 px button moves 56 px off the bottom. isClickable is changed along with it.
        basketCta.animate().translationY(if (shouldAppear) 0.0f else basketCta.height.toFloat())
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(CTA_ANIMATION_DURATION)
            .start()
    }

    private fun updateDisabledCtaVisibility(shouldAppear: Boolean) {
        basketReturnButton.isClickable = shouldAppear
        basketReturnButton.animate().translationY(if (shouldAppear) 0.0f else basketReturnButton.height.toFloat())
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(CTA_ANIMATION_DURATION)
            .start()
    }

    private fun updateBasketVisibility(isBasketEmpty: Boolean) {
        // In the empty case updateEnabledCtaVisibility(false) clears this again; when items
        // return, the orderable observer decides which button shows.
        basketCta.isClickable = !isBasketEmpty
        if (isBasketEmpty) {
            updateEnabledCtaVisibility(false)
            updateDisabledCtaVisibility(false)
            // Fades the list out, then shows and fades in the empty state, 250 ms each. Each
            // fade-in sets its listener to null because a view's animator keeps the listener from
            // the previous call, which would otherwise run again when that fade ends.
            basketList.animate().alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        emptyBasket.visibility = View.VISIBLE
                        emptyBasket.animate()
                            .alpha(1f)
                            .setListener(null)
                            .setDuration(EMPTYSTATE_ANIMATION_DURATION)
                            .start()
                    }
                })
                .setDuration(EMPTYSTATE_ANIMATION_DURATION)
                .start()
        } else {
            // The reverse cross-fade: empty state fades out and is set GONE, then the list fades
            // back in.
            emptyBasket.animate().alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        emptyBasket.visibility = View.GONE
                        basketList.animate()
                            .alpha(1f)
                            .setListener(null)
                            .setDuration(EMPTYSTATE_ANIMATION_DURATION)
                            .start()
                    }
                })
                .setDuration(EMPTYSTATE_ANIMATION_DURATION)
                .start()
        }
    }

    /**
     * The empty state's button opens the menu card, the same target as the return button under a
     * non-orderable basket.
     */
    private fun setUpBasketEmptyStateView() {
        emptyBasket.setIcon(R.drawable.ic_basket)
        emptyBasket.setTitle(TextProvider.get("basket", "empty_state", "title"))
        emptyBasket.setMessage(TextProvider.get("basket", "empty_state", "description"))
        emptyBasket.setButtonText(TextProvider.get("basket", "empty_state", "button"))
        emptyBasket.setOnButtonClickListener {
            launchMenuCard()
        }
    }

    /**
     * This screen does not finish itself here; CLEAR_TOP closes the screens above an existing
     * MenuCardActivity in the task, this basket included when it sits above it.
     */
    private fun launchMenuCard() {
        val intent = Intent(this, MenuCardActivity::class.java)
        intent.putExtra("restaurant_id", restaurantId)
        intent.putExtra("restaurantlist_location", location).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        transitionExitSlideDownEnterFromScrim()
    }
}
