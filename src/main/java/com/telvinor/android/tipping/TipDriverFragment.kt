/*
 * Drives a driver-tipping screen from an activity-scoped TipDriverViewModel, switching between a
 * tip picker (TipView) and a result card (PostTipView) as the view model's LiveData changes. The
 * host calls init to load data and set up the Google Pay client, and subclasses supply the view
 * model factory and two tracking hooks. A pay click goes to viewModel.confirmTip, after which the
 * view model either emits a URL for a browser payment, whose outcome returns through onNewIntent,
 * or emits Google Pay data that opens the payment sheet, whose outcome returns through
 * onActivityResult and is confirmed again with a token. Each distinct final payment state is
 * tracked once, and the last tracked state survives recreation through the saved instance state.
 */
package com.telvinor.android.tipping

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.telvinor.android.asCurrencyString
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.core.tipping.usecase.GetTippingAvailability
import com.telvinor.android.orderdetails.R
import com.telvinor.android.payment.googlepay.GooglePay
import com.telvinor.android.repositories.tipping.model.TipDistributionPolicy
import com.telvinor.android.ui.browser.ChromeCustomTabsTools
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.TakeawayListPickerDialog
import com.telvinor.android.ui.dialog.setConnectionErrorMessage
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.android.ui.widget.CardState
import com.telvinor.android.ui.widget.PostTipView
import com.telvinor.android.ui.widget.TipView
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.net.URISyntaxException

/**
 * Abstract Fragment that is able to handle the tipping logic to tip the driver
 */
abstract class TipDriverFragment : Fragment() {

    /**
     * Individual activities are responsible on how to setup the tipping components
     * via their linked viewModelFactory.
     */
    abstract var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned only in initializeGooglePay, which runs from init, so init must be called before
     * the view model emits startGooglePayment, or reading this property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googlePayClient: PaymentsClient

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for
     * TipDriverViewModel gets this instance; lazy, so viewModelFactory must be set before the
     * first access.
     */
    private val viewModel: TipDriverViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(TipDriverViewModel::class.java)
    }

    /**
     * Used only as the transactionId in status tracking; while it is null, trackTippingStatus
     * sends nothing.
     */
    private var orderNumber: String? = null

    /**
     * Last payment state that was tracked, compared in setPostTipViewState so that the same state
     * is not reported twice.
     */
    private var cardState: CardState? = null

    companion object {
        /**
         * Passed to the list picker as its type and received back in onDialogListItemClicked to
         * decide which selection to update.
         */
        const val DIALOG_TYPE_PAYMENT = 0
        const val DIALOG_TYPE_BANK = 1

        /**
         * Name of the query parameter read from the return URI in onNewIntent.
         */
        const val INTENT_RESULT_CODE = "resultCode"

        /**
         * Given to AutoResolveHelper when opening the Google Pay sheet and matched in
         * onActivityResult.
         */
        const val REQUEST_CODE_GOOGLE_PAY = 466

        /**
         * Bundle key that holds the CardState name across recreation.
         */
        const val STATE_CARD = "cardstate"
    }

    /**
     * Tracks the outcome of a tip payment.
     */
    abstract fun trackHasAddedTip(
        percentage: Int,
        transactionId: String,
        amount: BigDecimal,
        currency: String,
        paymentMethod: Int,
        paymentStatus: CardState
    )

    /**
     * Tracks a click on the pay tip or the try again button.
     */
    abstract fun trackTippingButtonClick(
        percentage: Int,
        amount: BigDecimal,
        currency: String,
        paymentMethod: Int,
        tryAgain: Boolean
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_tip_driver, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restored before any observer is registered, so a payment state that LiveData redelivers
        // after recreation compares equal to the stored one and is not tracked again.
        cardState = getCardState(savedInstanceState)

        // The listeners look up views through requireView, which only succeeds once the view
        // exists, as it does here.
        setClickListeners()

        viewModel.tipOptions.observe(viewLifecycleOwner) { list ->
            requireView().findViewById<TipView>(R.id.tipView).items = list
        }

        viewModel.tipPercentage.observe(viewLifecycleOwner) { percentage ->
            requireView().findViewById<TipView>(R.id.tipView).currentTipPercentage = percentage
        }

        viewModel.formattedTipAmount.observe(viewLifecycleOwner) { formattedTipAmount ->
            requireView().findViewById<TipView>(R.id.tipView).tipAmount = formattedTipAmount
            requireView().findViewById<PostTipView>(R.id.postTipView).tipAmount = formattedTipAmount
        }

        viewModel.orderTotal.observe(viewLifecycleOwner) { orderTotal ->
            requireView().findViewById<TipView>(R.id.tipView).orderAmount = orderTotal
        }

        // A null policy leaves the distribution flag on TipView unchanged.
        viewModel.tipDistributionPolicy.observe(viewLifecycleOwner) { tipDistributionPolicy ->
            tipDistributionPolicy?.let { policy ->
                when (policy) {
                    TipDistributionPolicy.DIRECTLY_TO_COURIER ->
                        requireView().findViewById<TipView>(R.id.tipView).isRestaurantResponsibleForTipDistribution = false
                    TipDistributionPolicy.DISTRIBUTED_BY_RESTAURANT ->
                        requireView().findViewById<TipView>(R.id.tipView).isRestaurantResponsibleForTipDistribution = true
                }
            }
        }

        // The first method is shown as the default label; a null or empty list leaves the label as
        // it was.
        viewModel.paymentMethods.observe(viewLifecycleOwner) { paymentMethods ->
            if (!paymentMethods.isNullOrEmpty()) {
                requireView().findViewById<TipView>(R.id.tipView).paymentMethod = paymentMethods[0].text
            }
        }

        viewModel.paymentBanks.observe(viewLifecycleOwner) { banks ->
            if (!banks.isNullOrEmpty()) {
                requireView().findViewById<TipView>(R.id.tipView).bank = banks[0].text
            }
        }

        viewModel.selectedPaymentMethod.observe(viewLifecycleOwner) { selectedMethod ->
            requireView().findViewById<TipView>(R.id.tipView).paymentMethod = selectedMethod?.text
        }

        // The bank selector is shown only while a bank is selected; a null bank hides it and keeps
        // the previous bank label.
        viewModel.selectedPaymentBank.observe(viewLifecycleOwner) { selectedBank ->
            requireView().findViewById<TipView>(R.id.tipView).setBankOptionsVisible(selectedBank != null)
            selectedBank?.let { bank ->
                requireView().findViewById<TipView>(R.id.tipView).bank = bank.text
            }
        }

        viewModel.loadingPaymentUrl.observe(viewLifecycleOwner) { isLoading ->
            requireView().findViewById<TipView>(R.id.tipView).setCtaLoading(isLoading)
        }

        viewModel.startBrowser.observe(viewLifecycleOwner) { url ->
            startBrowser(url)
        }

        // States from the view model are tracked, unlike the SUCCESS state set by
        // setUserHasTipped; a null state brings the tip picker back.
        viewModel.paymentState.observe(viewLifecycleOwner) { state ->
            setPostTipViewState(state, true)
        }

        // The dialog text is fixed, and errorMessage is only written to the log.
        viewModel.paymentError.observe(viewLifecycleOwner) { errorMessage ->
            val dialog = TakeawayAlertDialog(requireActivity())
            dialog.setConnectionErrorMessage()
                .setMessage("takeaway", "create_account", "error_service_not_available")
                .setOkButtonAsPositive()
                .show()

            TakeawayLog.log("tipping payment error: $errorMessage")
        }

        // The four destructured values build the Google Pay request JSON; resolveTask opens the
        // payment sheet under REQUEST_CODE_GOOGLE_PAY. A JSONException is only logged, and no
        // payment state changes.
        viewModel.startGooglePayment.observe(viewLifecycleOwner) { data ->
            data?.let { (currency, totalPrice, countryCode, merchantId) ->
                try {
                    val paymentDataRequest =
                        PaymentDataRequest.fromJson(GooglePay.getPaymentDataRequest(currency, totalPrice.toString(),
                            countryCode, merchantId).toString())
                    AutoResolveHelper.resolveTask(googlePayClient.loadPaymentData(paymentDataRequest), requireActivity(),
                        REQUEST_CODE_GOOGLE_PAY)
                } catch (e: JSONException) {
                    TakeawayLog.log(e)
                }
            }
        }

        // Falls back in three steps: open the wallet app, else its store page through the market
        // scheme, else the same page over https; an error from that last startActivity is not
        // caught.
        viewModel.startGooglePayApp.observe(viewLifecycleOwner) {
            try {
                // A missing launch intent fails here and falls back to the store
                startActivity(activity?.packageManager?.getLaunchIntentForPackage("com.google.android.apps.walletnfcrel"))
            } catch (e: Exception) {
                try {
                    startActivity(
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.apps.walletnfcrel")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.walletnfcrel")))
                }
            }
        }
    }

    /**
     * Returns null when there is no saved bundle or when null was saved because no state had been
     * tracked yet; CardState.valueOf throws IllegalArgumentException for a name that matches no
     * constant.
     */
    private fun getCardState(savedInstanceState: Bundle?): CardState? {
        val storedCardState = savedInstanceState?.getString(STATE_CARD, null)
        if (storedCardState != null) {
            return CardState.valueOf(storedCardState)
        }
        return null
    }

    /**
     * Checks the payment status each time the fragment resumes, which includes coming back from
     * the browser or Google Pay.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getTippingPaymentStatus()
    }

    /**
     * Stops the status job so that no check runs while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        viewModel.cancelPaymentStatusJob()
    }

    /**
     * Stores null when nothing has been tracked yet, which getCardState reads back as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_CARD, cardState?.name)
    }

    /**
     * Public entry point for the host; the order number is set before loading so that later
     * tracking can use it, and Google Pay is set up after the data load starts.
     */
    fun init(tipDriverArguments: TipDriverArguments, orderNumber: String?) {
        this.orderNumber = orderNumber
        viewModel.loadInitialData(tipDriverArguments)
        initializeGooglePay()
    }

    /**
     * Uses the production wallet environment. The readiness result goes to the view model, and `==
     * true` turns a null result into false; on ApiException the error is only logged and
     * setGooglePayEnabled is not called.
     */
    private fun initializeGooglePay() {
        googlePayClient = Wallet.getPaymentsClient(
            requireActivity(),
            Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build())
        val isReadyToPayJson = GooglePay.getIsReadyToPayRequest()
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
        googlePayClient.isReadyToPay(request).addOnCompleteListener { task ->
            try {
                viewModel.setGooglePayEnabled(task.getResult(ApiException::class.java) == true)
            } catch (e: ApiException) {
                TakeawayLog.log(e)
            }
        }
    }

    /**
     * Responsible for setting click listeners for this fragment.
     */
    private fun setClickListeners() {
        // Confirms the tip with no token and tracks the click with tryAgain false.
        requireView().findViewById<TipView>(R.id.tipView)
            .onPayTipClickListener = {
                viewModel.confirmTip()
                trackClickEvents(false)
            }

        requireView().findViewById<TipView>(R.id.tipView)
            .selectTipListener = { percentage ->
                viewModel.updateTipPercentage(percentage)
            }

        requireView().findViewById<TipView>(R.id.tipView)
            .onPaymentSpinnerClickListener = {
                viewModel.paymentMethods.value?.let { paymentMethods ->
                    val paymentMethodTexts = paymentMethods.map { it.text }
                    // Preselects the position of the currently selected method, or 0 when no
                    // method is selected; the titles are literal strings.
                    createPaymentDialog(
                        DIALOG_TYPE_PAYMENT,
                        "Select payment method",
                        paymentMethodTexts,
                        viewModel.selectedPaymentMethod.value?.let { paymentMethods.indexOf(it) } ?: 0)
                }
            }

        requireView().findViewById<TipView>(R.id.tipView)
            .onBankSpinnerClickListener = {
                viewModel.paymentBanks.value?.let { banks ->
                    val banksTexts = banks.map { it.text }
                    createPaymentDialog(
                        DIALOG_TYPE_BANK,
                        "Select bank",
                        banksTexts,
                        viewModel.selectedPaymentBank.value?.let { banks.indexOf(it) } ?: 0)
                }
            }

        // Try again: clearing the state makes the paymentState observer show the picker again, the
        // CTA spinner is reset, and the click is tracked with tryAgain true.
        requireView().findViewById<PostTipView>(R.id.postTipView)
            .onButtonClickListener = {
                viewModel.setPaymentState(null)
                viewModel.restartTipping()
                requireView().findViewById<TipView>(R.id.tipView).setCtaLoading(false)
                trackClickEvents(true)
            }
    }

    /**
     * Opens a Custom Tab when ChromeCustomTabsTools finds a compatible browser; otherwise it shows
     * a chooser for the intent parsed from the URL with URI_INTENT_SCHEME, and an unparsable URL
     * is only logged. `else Unit` gives both branches of the elvis expression the same type.
     */
    private fun startBrowser(url: String) {
        ChromeCustomTabsTools.getCompatibleBrowser(requireContext(), url)?.also { browserPackage ->
            ChromeCustomTabsTools.openCustomTab(requireContext(), url, browserPackage)
        } ?: try {
            val options = Intent.createChooser(Intent.parseUri(url, Intent.URI_INTENT_SCHEME), "")
            if (options != null) {
                startActivity(options)
            } else Unit
        } catch (e: URISyntaxException) {
            TakeawayLog.log(e)
        }
    }

    /**
     * Reports nothing unless the tip amount, currency, selected method and order number are all
     * present.
     */
    private fun trackTippingStatus(state: CardState) {
        val tipAmount = viewModel.tipAmount.value
        val currency = viewModel.currency.value
        val paymentMethod = viewModel.selectedPaymentMethod.value

        if (tipAmount != null &&
            currency != null &&
            paymentMethod != null &&
            orderNumber != null) {
            trackHasAddedTip(
                percentage = requireView().findViewById<TipView>(R.id.tipView).currentTipPercentage,
                transactionId = orderNumber!!,
                amount = tipAmount,
                currency = currency,
                paymentMethod = paymentMethod.paymentMethodId,
                paymentStatus = state
            )
        }
    }

    /**
     * Same rule as status tracking but without the order number, so clicks are tracked even before
     * init sets one.
     */
    private fun trackClickEvents(tryAgain: Boolean) {
        val tipAmount = viewModel.tipAmount.value
        val currency = viewModel.currency.value
        val paymentMethod = viewModel.selectedPaymentMethod.value
        if (tipAmount != null && currency != null && paymentMethod != null) {
            trackTippingButtonClick(
                percentage = requireView().findViewById<TipView>(R.id.tipView).currentTipPercentage,
                amount = tipAmount,
                currency = currency,
                paymentMethod = paymentMethod.paymentMethodId,
                tryAgain = tryAgain)
        }
    }

    /**
     * Updates the UI to reflect an already made tip contribution on order details.
     * @param tippingAvailability containing tipping availability and already made tip amount
     **/
    fun setUserHasTipped(tippingAvailability: GetTippingAvailability.TippingAvailability) {
        // Both a true hasTipped and a non-null amount are required; otherwise the view is left
        // as it is.
        if (tippingAvailability.hasTipped == true) {
            val amount = tippingAvailability.amount
            if (amount != null) {
                requireView().findViewById<PostTipView>(R.id.postTipView).tipAmount = (
                    amount.asCurrencyString(viewModel.country, viewModel.language)
                )
                // trackEvent is false, so an earlier tip is shown without being reported as a new
                // one, and the stored cardState is not changed.
                setPostTipViewState(CardState.SUCCESS, false)
            }
        }
    }

    /**
     * A non-null state hides the picker and shows the card; null does the opposite.
     */
    private fun setPostTipViewState(state: CardState?, trackEvent: Boolean) {
        if (state != null) {
            requireView().findViewById<TipView>(R.id.tipView).apply {
                visibility = View.GONE
            }
            requireView().findViewById<PostTipView>(R.id.postTipView).apply {
                visibility = View.VISIBLE
                // Inside apply this cardState is the PostTipView property; the fragment field is
                // only read and written below.
                cardState = state
            }

            // Tracks only final, new states when tracking is requested. For example, the sequence
            // PENDING, SUCCESS, SUCCESS shows the card each time but tracks only the first
            // SUCCESS, and PENDING is never tracked.
            if (state != CardState.PENDING && trackEvent && state != cardState) {
                trackTippingStatus(state)
                cardState = state
            }
        } else {
            requireView().findViewById<TipView>(R.id.tipView).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<PostTipView>(R.id.postTipView).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Null option texts are shown as empty strings; this fragment is set as the dialog's target
     * with request code 0, and onDialogListItemClicked routes the choice by type.
     */
    private fun createPaymentDialog(type: Int, title: String, options: List<String?>, selectedIndex: Int) {
        val paymentDialog = TakeawayListPickerDialog.newInstance(
            type,
            title,
            options.map { it.orEmpty() },
            TextProvider.get("takeaway", "dialog", "cancel_dialog"),
            TextProvider.get("takeaway", "dialog", "select_dialog"),
            selectedIndex
        )
        paymentDialog.setTargetFragment(this, 0)
        paymentDialog.show(requireActivity().supportFragmentManager, "dialog")
    }

    /**
     * Unknown dialog types are ignored.
     */
    fun onDialogListItemClicked(optionIndex: Int, dialogType: Int) {
        when (dialogType) {
            DIALOG_TYPE_PAYMENT -> {
                viewModel.setSelectedPaymentMethodIndex(optionIndex)
            }
            DIALOG_TYPE_BANK -> {
                viewModel.setSelectedPaymentBankIndex(optionIndex)
            }
        }
    }

    /**
     * Responsible for handling callback coming back after a web payment has been initialized
     * and should be called within onNewIntent.
     * @param intent which includes information about the outcome of the web payment process.
     **/
    fun onNewIntent(intent: Intent?) {
        // A null intent, a missing URI or a missing resultCode parameter passes null to
        // onBrowserResult.
        val result = intent?.data?.getQueryParameter(INTENT_RESULT_CODE)
        viewModel.onBrowserResult(result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_GOOGLE_PAY -> {
                when (resultCode) {
                    // On success the token is read at paymentMethodData.tokenizationData.token and
                    // the tip is confirmed with it; if data or PaymentData is missing, or the JSON
                    // is malformed, nothing changes apart from a log entry.
                    Activity.RESULT_OK ->
                        data?.let {
                            PaymentData.getFromIntent(it)?.let { paymentData ->
                                try {
                                    val paymentToken =
                                        JSONObject(paymentData.toJson())
                                            .getJSONObject("paymentMethodData")
                                            .getJSONObject("tokenizationData")
                                            .getString("token")

                                    viewModel.confirmTip(paymentToken)
                                } catch (e: JSONException) {
                                    TakeawayLog.log(e)
                                }
                            }
                        }
                    // Cancelling the sheet shows the CANCELLED card, which the paymentState
                    // observer tracks if it differs from the last tracked state.
                    Activity.RESULT_CANCELED -> {
                        viewModel.setPaymentState(CardState.CANCELLED)
                    }
                    // An error shows the FAILED card and logs the status code and message; both
                    // are null when the intent carries no status.
                    AutoResolveHelper.RESULT_ERROR -> {
                        viewModel.setPaymentState(CardState.FAILED)
                        val status = AutoResolveHelper.getStatusFromIntent(data)
                        val statusCode = status?.statusCode
                        val statusMessage = status?.statusMessage
                        TakeawayLog.log("Google Pay Error: $statusCode : $statusMessage")
                    }
                }
            }
        }
    }
}
