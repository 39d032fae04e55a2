/*
 * Drives a screen where a user tips a driver for an order or restaurant, from choosing a
 * percentage and payment method through to the final payment state. Setup happens once in
 * loadInitialData, which loads the tip options, the payment methods with their remembered choice,
 * the distribution policy and the currency. confirmTip then either hands off to Google Pay or
 * places the payment; a link payment opens a browser and is followed by getTippingPaymentStatus
 * polling. Shared state ties these together: arguments, invoiceKey and the polling job with its
 * elapsed time. Results reach the UI through LiveData fields, and one-shot actions go through
 * SingleLiveEvent.
 */
package com.telvinor.android.tipping

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.telvinor.android.asCurrencyString
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.core.BaseViewModel
import com.telvinor.android.core.payment.GetRecentlyUsedIDealBank
import com.telvinor.android.core.payment.SaveRecentlyUsedIDealBank
import com.telvinor.android.core.tipping.mapper.ReadableTippingPaymentsMapper
import com.telvinor.android.core.tipping.model.ReadableTippingBank
import com.telvinor.android.core.tipping.model.ReadableTippingPaymentMethod
import com.telvinor.android.core.tipping.model.TippingPaymentMethod
import com.telvinor.android.core.tipping.usecase.GetCurrency
import com.telvinor.android.core.tipping.usecase.GetTipAmount
import com.telvinor.android.core.tipping.usecase.GetTipDistributionPolicy
import com.telvinor.android.core.tipping.usecase.GetTippingPaymentMethods
import com.telvinor.android.core.tipping.usecase.GetTippingPaymentStatus
import com.telvinor.android.core.tipping.usecase.GetTippingPercentages
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.currencyCode
import com.telvinor.android.repositories.config.country.isGooglePaySupportedCountry
import com.telvinor.android.repositories.sharedprefs.Prefs
import com.telvinor.android.repositories.tipping.model.TipDistributionPolicy
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatus
import com.telvinor.android.repositories.tipping.paymentstatus.result.TippingPaymentStatusEnum
import com.telvinor.android.repositories.tipping.result.TipPayment
import com.telvinor.android.ui.widget.CardState
import com.telvinor.android.ui.widget.CardState.CANCELLED
import com.telvinor.android.ui.widget.CardState.FAILED
import com.telvinor.android.ui.widget.CardState.PENDING
import com.telvinor.android.ui.widget.CardState.SUCCESS
import com.telvinor.android.usecase.ClearOrderDetails
import com.telvinor.android.usecase.PlaceTipPayment
import com.telvinor.android.util.Result
import com.telvinor.android.util.SingleLiveEvent
import java.math.BigDecimal
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Suppress(
    "TOO_LONG_FUNCTION",
    "LongMethod",
)
/**
 * Each use case is injected and called inside coroutines started with launch from BaseViewModel,
 * which also supplies country, language and mutable().
 */
class TipDriverViewModel @Inject constructor(
    configRepository: ConfigRepository,
    private val getTippingPercentages: GetTippingPercentages,
    private val getTipAmount: GetTipAmount,
    private val placeTipPayment: PlaceTipPayment,
    private val clearOrderDetails: ClearOrderDetails,
    private val getTippingPaymentMethods: GetTippingPaymentMethods,
    private val readableTippingPaymentsMapper: ReadableTippingPaymentsMapper,
    private val getCurrency: GetCurrency,
    private val getTippingPaymentStatus: GetTippingPaymentStatus,
    private val getRecentlyUsedIDealBank: GetRecentlyUsedIDealBank,
    private val saveRecentlyUsedIDealBank: SaveRecentlyUsedIDealBank,
    private val getTipDistributionPolicy: GetTipDistributionPolicy,
    dispatchers: CoroutineContextProvider
) : BaseViewModel(configRepository, dispatchers) {

    companion object {
        /**
         * Codes that onBrowserResult maps to CANCELLED; any code in neither list leaves the
         * payment state unchanged.
         */
        val BROWSER_RESULT_CODES_CANCELLED = listOf("cancelled")
        val BROWSER_RESULT_CODES_FAILED = listOf("refused", "failure", "expired")
        /**
         * Polling asks for the status every 5000 ms within a 60000 ms budget, so a full window
         * makes about twelve requests.
         */
        private const val PAYMENT_STATUS_REQUEST_RETRY_DELAY = 5000L
        private const val PAYMENT_STATUS_REQUEST_RETRY_DURATION = 60 * 1000L
        /**
         * Payment method id that confirmTip and filterGooglePay compare against paymentMethodId.
         */
        private const val PAYMENT_METHOD_GOOGLE_PAY = 30
    }

    /**
     * Set only by loadInitialData; updateTipPercentage, confirmTip and clearOrderDetails read it,
     * so calling them before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var arguments: TipDriverArguments
    private var initialDataLoaded = false

    /**
     * Set from a successful placement and cleared on cancel or failure; polling only starts while
     * it is non-null.
     */
    internal var invoiceKey: String? = null
    internal var paymentStatusJob: Job? = null
    /**
     * Polling time already used, kept across calls so a restarted poll only gets what is left of
     * the 60 s budget; restartTipping resets it.
     */
    internal var paymentStatusJobElapsedTime = 0L
    /**
     * Chooses between the Google Pay sheet and the startGooglePayApp event when Google Pay is the
     * selected method.
     */
    private var googlePayEnabled = true

    /**
     * These fields are exposed read-only and written through mutable() with postValue, so .value
     * reflects a write only after the main thread applies it.
     */
    val tipOptions: LiveData<List<Int>> = MutableLiveData()
    val tipPercentage: LiveData<Int> = MutableLiveData()
    val tipAmount: LiveData<BigDecimal> = MutableLiveData()
    val formattedTipAmount: LiveData<String> = Transformations.map(tipAmount) { it.asCurrencyString() }
    val orderTotal: LiveData<String> = MutableLiveData()
    val loadingPaymentUrl: LiveData<Boolean> = MutableLiveData()

    /**
     * Single-shot events, so an action such as opening the browser is not repeated when an
     * observer resubscribes.
     */
    val startGooglePayment: LiveData<GooglePayData> = SingleLiveEvent()
    val startGooglePayApp: LiveData<Unit> = SingleLiveEvent()
    val startBrowser: LiveData<String> = SingleLiveEvent()

    val paymentState: LiveData<CardState?> = MutableLiveData()
    val paymentError: LiveData<String> = SingleLiveEvent()

    val paymentMethods: LiveData<List<ReadableTippingPaymentMethod>?> = MutableLiveData()
    val paymentBanks: LiveData<List<ReadableTippingBank>?> = MutableLiveData()
    val selectedPaymentMethod: LiveData<ReadableTippingPaymentMethod?> = MutableLiveData()
    val selectedPaymentBank: LiveData<ReadableTippingBank?> = MutableLiveData()
    val currency: LiveData<String> = MutableLiveData()
    val tipDistributionPolicy: LiveData<TipDistributionPolicy?> = MutableLiveData()

    fun loadInitialData(tipDriverArguments: TipDriverArguments) {
        // The guard makes repeat calls, for example after a configuration change, a no-op rather
        // than a reload.
        if (initialDataLoaded) return
        initialDataLoaded = true
        arguments = tipDriverArguments
        orderTotal.mutable().postValue(tipDriverArguments.orderAmount.asCurrencyString())
        launch {
            val percentages = getTippingPercentages.execute()
            if (percentages is Result.Success) {
                // Only the first and third parts of the result are used; a null default leaves the
                // percentage and tip amount unset.
                val (options, _, default) = percentages.value
                tipOptions.mutable().postValue(options)
                default?.let {
                    updateTipPercentage(it)
                }
            }
            // Runs after the percentages within the same coroutine, so any default tip request has
            // already been launched before payment methods load.
            updatePaymentsInfo(getTippingPaymentMethods.execute())

            val parameters = when (tipDriverArguments) {
                is TipDriverArguments.OrderBased ->
                    GetTipDistributionPolicy.Parameters.OrderBased(tipDriverArguments.orderId)
                is TipDriverArguments.RestaurantBased ->
                    GetTipDistributionPolicy.Parameters.RestaurantBased(tipDriverArguments.restaurantId)
            }

            getTipDistributionPolicy.execute(parameters).successValue().let {
                tipDistributionPolicy.mutable().postValue(it)
            }
        }
        // Runs in its own coroutine, independent of the loading above.
        updateCurrency()
    }

    internal fun updateCurrency() {
        launch {
            when (val result = getCurrency.execute()) {
                is Result.Success -> {
                    currency.mutable().postValue(result.value)
                }
                is Result.Error -> {
                    // An empty string is posted on error so observers still get a value.
                    currency.mutable().postValue("")
                }
            }
        }
    }

    private fun updatePaymentsInfo(
        payments: Result<List<TippingPaymentMethod>>
    ) {
        // The last used method id is read from preferences before the result is checked.
        val lastPaymentMethod = Prefs.Payment.lastPaymentMethod.get()

        if (payments is Result.Success) {
            val tippingMethods = filterGooglePay(readableTippingPaymentsMapper.map(payments.value))
            // A selectedIndex of -1 (not found) or 0 falls back to the first method, which gives
            // the same item for 0. For example, ids [10, 7, 30] with a stored 7 give index 1 and
            // select method 7. An empty list after filtering makes first() throw
            // NoSuchElementException.
            val selectedIndex = tippingMethods.map { it.paymentMethodId }.indexOf(lastPaymentMethod)
            val selectedTipping = if (selectedIndex > 0) {
                tippingMethods[selectedIndex]
            } else {
                tippingMethods.first()
            }

            paymentMethods.mutable().postValue(tippingMethods)
            // Bank lists are posted only for methods that have banks, and the initial bank is the
            // recently used one rather than always the first.
            if (selectedTipping.banks.isNotEmpty()) {
                paymentBanks.mutable().postValue(selectedTipping.banks)
                selectedPaymentBank.mutable().postValue(getRecentlyUsedIDealBankName(selectedTipping.banks))
            }

            this.selectedPaymentMethod.mutable().postValue(selectedTipping)
        } else {
            // On failure all lists are cleared, but selectedPaymentMethod keeps whatever it held.
            paymentMethods.mutable().postValue(null)
            paymentBanks.mutable().postValue(null)
            selectedPaymentBank.mutable().postValue(null)
        }
    }

    fun updateTipPercentage(percentage: Int) {
        // The percentage is posted at once; the amount follows asynchronously and stays unchanged
        // if the calculation fails.
        tipPercentage.mutable().postValue(percentage)
        launch {
            val result = getTipAmount.execute(
                    GetTipAmount.Params(percentage.toBigDecimal(), arguments.orderAmount))
            if (result is Result.Success) {
                tipAmount.mutable().postValue(result.value)
            }
        }
    }

    fun setSelectedPaymentMethodIndex(paymentMethodIndex: Int) {
        val paymentMethodsList = paymentMethods.value
        // An out-of-range index or a missing list is ignored silently.
        if (paymentMethodsList == null || paymentMethodIndex !in paymentMethodsList.indices) return

        val paymentMethod = paymentMethodsList[paymentMethodIndex]
        selectedPaymentMethod.mutable().postValue(paymentMethod)

        if (paymentMethod.banks.isNotEmpty()) {
            paymentBanks.mutable().postValue(paymentMethod.banks)
            // Unlike the initial load, switching method selects the first bank, not the remembered
            // one.
            selectedPaymentBank.mutable().postValue(paymentMethod.banks.first())
        } else {
            paymentBanks.mutable().postValue(null)
            selectedPaymentBank.mutable().postValue(null)
        }
    }

    fun setSelectedPaymentBankIndex(paymentBankIndex: Int) {
        val paymentBanksList = paymentBanks.value
        if (paymentBanksList == null || paymentBankIndex !in paymentBanksList.indices) return
        val paymentBank = paymentBanksList[paymentBankIndex]
        selectedPaymentBank.mutable().postValue(paymentBank)

        // Explicit bank choices are persisted so the next initial load can preselect the same bank
        // by name.
        saveFavouriteBank(paymentBank)
    }

    @Suppress("LongMethod")
    fun confirmTip(googlePayToken: String? = null) {
        // Calling this before a method is selected throws rather than placing a payment.
        val selectedPayment = selectedPaymentMethod.value
            ?: throw IllegalStateException("no payment method selected")
        // Google Pay without a token only starts the Google Pay flow and returns; payment is
        // placed when a token is supplied. The sheet is skipped if no tip amount has arrived yet.
        if (selectedPayment.paymentMethodId == PAYMENT_METHOD_GOOGLE_PAY && googlePayToken == null) {
            if (googlePayEnabled) {
                tipAmount.value?.let { tip ->
                    startGooglePayment(
                        GooglePayData(
                            country.countryInternalCode,
                            tip,
                            country.currencyCode,
                            country.platformName
                        )
                    )
                }
            } else {
                startGooglePayApp()
            }
            return
        }
        launch {
            // With no tip amount the coroutine ends before the loading flag is raised.
            val tip = tipAmount.value ?: return@launch
            loadingPaymentUrl.mutable().postValue(true)
            val paymentParameters = when (val args = arguments) {
                is TipDriverArguments.RestaurantBased -> PlaceTipPayment.Parameters.RestaurantBased(
                    args.orderInformation,
                    tip,
                    args.returnUrl,
                    selectedPayment.value,
                    selectedPaymentBank.value?.value,
                    googlePayToken
                )
                is TipDriverArguments.OrderBased -> PlaceTipPayment.Parameters.OrderBased(
                    args.orderId,
                    tip,
                    args.returnUrl,
                    selectedPayment.value,
                    selectedPaymentBank.value?.value,
                    googlePayToken
                )
            }
            val result = placeTipPayment.execute(
                paymentParameters
            )
            // The loading flag is lowered whatever the outcome.
            loadingPaymentUrl.mutable().postValue(false)
            if (result is Result.Success) {
                val tipPayment = result.value
                // The invoice key is stored before branching so a later status poll can query this
                // payment.
                invoiceKey = tipPayment.invoiceKey
                if (tipPayment is TipPayment.DirectPayment) {
                    setPaymentState(SUCCESS)
                } else if (tipPayment is TipPayment.ByLink) {
                    setPaymentState(PENDING)
                    // A link payment stays PENDING until the browser result or polling settles it.
                    startBrowser(tipPayment.url)
                }
            } else if (result is Result.Error) {
                // The error text combines the result message with the cause's code and message,
                // each possibly "null".
                paymentError("Error: ${result.message}, Code: ${result.cause?.errorCode}, " +
                        "Message: ${result.cause?.message}")
                TakeawayLog.log("tippingplacepayment failed: ${result.cause?.message}")
            }
        }
    }

    fun setGooglePayEnabled(googlePayEnabled: Boolean) {
        this.googlePayEnabled = googlePayEnabled
    }

    @Suppress("ComplexMethod")
    fun setPaymentState(state: CardState?) {
        when (state) {
            // Clearing invoiceKey on CANCELLED or FAILED stops any later getTippingPaymentStatus
            // call from polling the same payment.
            CANCELLED, FAILED -> invoiceKey = null
            // Order details are cleared only for order-based tips; restaurant-based arguments make
            // clearOrderDetails do nothing.
            SUCCESS -> launch { clearOrderDetails() }
            else -> Unit
        }
        paymentState.mutable().postValue(state)
    }

    private suspend fun clearOrderDetails() {
        (arguments as? TipDriverArguments.OrderBased)?.let {
            val parameters = ClearOrderDetails.Parameters(it.orderId)
            clearOrderDetails.execute(parameters)
        }
    }

    fun onBrowserResult(resultCode: String?) {
        // For example "expired" maps to FAILED, while null or an unknown code matches no branch
        // and changes nothing.
        when (resultCode) {
            in BROWSER_RESULT_CODES_CANCELLED -> setPaymentState(CANCELLED)
            in BROWSER_RESULT_CODES_FAILED -> setPaymentState(FAILED)
        }
    }

    // Google Pay is dropped for countries that don't support it
    private fun filterGooglePay(tipPayments: List<ReadableTippingPaymentMethod>) = tipPayments.filter {
        // Keeps every method except id 30 in countries where Google Pay is unsupported.
        !((it.paymentMethodId == PAYMENT_METHOD_GOOGLE_PAY) && !country.isGooglePaySupportedCountry)
    }

    // Receiving payment status after redirecting to webpage
    fun getTippingPaymentStatus() {
        // A running poll is not duplicated, and without an invoice key nothing happens.
        if (paymentStatusJob?.isActive == true) return
        invoiceKey?.let { invoiceKey ->
            val parameters = GetTippingPaymentStatus.Parameters(invoiceKey)
            // The remaining budget is 60000 ms minus time already used; after a 20000 ms run that
            // was cancelled, the next call polls for about 40000 ms.
            val stopGettingStatus = PAYMENT_STATUS_REQUEST_RETRY_DURATION - paymentStatusJobElapsedTime
            val startGettingStatus = System.currentTimeMillis()
            paymentStatusJob = launch {
                while (System.currentTimeMillis() - startGettingStatus < stopGettingStatus) {
                    // Elapsed time is recorded at the start of each round, before the request.
                    paymentStatusJobElapsedTime = System.currentTimeMillis() - startGettingStatus
                    val result = getTippingPaymentStatus.execute(parameters)
                    if (result is Result.Success) {
                        handlePaymentStatusResult(result.value)
                    } else if (result is Result.Error) {
                        TakeawayLog.log("getTippingPaymentStatus failed: ${result.cause?.message}")
                        // onFailedPaymentStatus cancels this same job, so the following delay
                        // throws CancellationException and the loop ends.
                        onFailedPaymentStatus()
                    }
                    delay(PAYMENT_STATUS_REQUEST_RETRY_DELAY)
                }
                // When the budget runs out with the payment still PENDING, the payment is treated
                // as failed.
                if (paymentState.value == PENDING) {
                    onFailedPaymentStatus()
                }
            }
        }
    }

    @Suppress("ElseCaseInsteadOfExhaustiveWhen")
    internal fun handlePaymentStatusResult(result: TippingPaymentStatus) {
        // SUCCESS and CANCELLED stop polling; FAILED stops it through onFailedPaymentStatus; any
        // other status sets PENDING and lets polling continue.
        when (result.status) {
            TippingPaymentStatusEnum.SUCCESS -> {
                cancelPaymentStatusJob()
                setPaymentState(SUCCESS)
            }
            TippingPaymentStatusEnum.FAILED -> onFailedPaymentStatus()
            TippingPaymentStatusEnum.CANCELLED -> {
                cancelPaymentStatusJob()
                setPaymentState(CANCELLED)
            }
            else -> {
                setPaymentState(PENDING)
            }
        }
    }

    private fun onFailedPaymentStatus() {
        // The key is cleared here and again by setPaymentState(FAILED), so no later poll can reuse
        // it.
        invoiceKey = null
        cancelPaymentStatusJob()
        setPaymentState(FAILED)
    }

    fun restartTipping() {
        // Resets the polling budget so the next poll gets the full 60 s; invoiceKey and payment
        // state are left as they are.
        paymentStatusJob?.cancel()
        paymentStatusJobElapsedTime = 0L
    }

    fun cancelPaymentStatusJob() = paymentStatusJob?.cancel()

    /**
     * A member extension that formats with the view model's country and language, which is what
     * formattedTipAmount and orderTotal use.
     */
    fun BigDecimal.asCurrencyString(): String = asCurrencyString(country, language)

    private fun getRecentlyUsedIDealBankName(allBanks: List<ReadableTippingBank>): ReadableTippingBank {
        var recentlyUsedIDealName = ""

        // runBlocking makes the caller wait for the stored bank name before matching.
        runBlocking {
            val result = getRecentlyUsedIDealBank.execute()
            recentlyUsedIDealName = if (result is Result.Success) result.value else ""
        }

        val selectedBanks = allBanks.filter {
            // Names are compared case-insensitively in the default locale; an error result yields
            // an empty name.
            it.text.toLowerCase(Locale.getDefault()) == recentlyUsedIDealName.toLowerCase(Locale.getDefault())
        }

        // Falls back to the first bank when no name matches; callers pass only non-empty lists.
        return if (selectedBanks.isNotEmpty()) selectedBanks[0] else allBanks.first()
    }

    private fun saveFavouriteBank(selectedPaymentBank: ReadableTippingBank) = launch {
        // Stores the bank's display text, which getRecentlyUsedIDealBankName later matches
        // against.
        saveRecentlyUsedIDealBank.execute(selectedPaymentBank.text)
    }
}
