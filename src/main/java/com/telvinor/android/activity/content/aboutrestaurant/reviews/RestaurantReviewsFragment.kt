/*
 * Shows a restaurant's reviews in a RecyclerView and loads them one page at a time through a
 * repository that is built in onActivityCreated. onResume observes the activity-scoped
 * MenuViewModel; when menu data arrives it stores the restaurant and builds the adapter once. Each
 * page request runs on the computation scheduler and is delivered on the main thread. Its result
 * goes to updateRestaurantReviews, handleRestaurantReviewsError or showEmergencyMessage. The
 * loadingPage flag allows one request at a time, currentPage survives recreation through the saved
 * state, and onPause drops any request still in flight.
 */
package com.telvinor.android.activity.content.aboutrestaurant.reviews

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.activity.content.aboutrestaurant.BaseAboutRestaurantFragment
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.core.menu.MenuPageData
import com.telvinor.android.core.menu.MenuViewModel
import com.telvinor.android.deprecateddata.EmergencyMessage
import com.telvinor.android.repositories.config.language.LanguageRepository
import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.enums.RequestErrorType
import com.telvinor.android.repositories.restaurant.RestaurantReviewsRepository
import com.telvinor.android.repositories.restaurant.datasources.RestaurantReviewsParameters
import com.telvinor.android.repositories.restaurant.datasources.RestaurantReviewsRemoteDataSource
import com.telvinor.android.repositories.restaurant.model.Restaurant
import com.telvinor.android.repositories.restaurant.model.reviews.RestaurantReviewItem
import com.telvinor.android.repositories.restaurant.model.reviews.RestaurantReviews
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.fastly.FastlyRequestHelper
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.setConnectionErrorMessage
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.android.uimodel.UiState
import com.telvinor.android.util.EmergencyMessageProcessor
import javax.inject.Inject
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Implements the adapter's load callback so the list can ask for more pages, and the dialog
 * Callback so dialog buttons built in showEmergencyMessage come back through onDialogResult.
 */
class RestaurantReviewsFragment : BaseAboutRestaurantFragment(), RestaurantReviewsAdapter.ILoadRestaurantReviews, TakeawayAlertDialog.Callback {
    @Inject
    lateinit var languageRepository: LanguageRepository

    /**
     * Scoped to the activity, so this fragment reads the same MenuViewModel instance as everything
     * else in that activity. It is created on first access, which needs the fragment to be
     * attached.
     */
    private val viewModel: MenuViewModel by lazy { ViewModelProviders.of(requireActivity()).get(MenuViewModel::class.java) }

    private var restaurant: Restaurant? = null
    /**
     * Stays null until onActivityCreated; loadRestaurantReviews does nothing while it is null.
     */
    private var restaurantReviewsRepository: RestaurantReviewsRepository? = null
    private var reviewsAdapter: RestaurantReviewsAdapter? = null
    /**
     * Set to true when a request starts and back to false once its result is handled. It is left
     * true when onPause drops the request, which is how onResume knows to send it again.
     */
    private var loadingPage = false
    /**
     * Zero-based page index, sent as a string. It goes up by one for each non-empty page that is
     * received.
     */
    private var currentPage = 0
    /**
     * clear() in onPause unsubscribes the pending requests but keeps this container usable for
     * later add() calls.
     */
    private val subscription: CompositeSubscription = CompositeSubscription()
    /**
     * Every review received so far, in page order; this same list object is passed to the adapter
     * constructor.
     */
    private var restaurantReviews = mutableListOf<RestaurantReviewItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // languageRepository is only set when the component exists, and setupReviewsAdapter and
        // showEmergencyMessage both read it.
        val orderFlowComponent = TakeawayApplication.orderFlowComponent
        orderFlowComponent?.inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            val takeawayConfiguration = (it.application as Dataset).takeawayConfiguration
            // The !! throws if the application has no configuration. The request helper feeds the
            // remote data source, which is paired with the local database to build the repository.
            val requestHelper = FastlyRequestHelper(takeawayConfiguration!!)
            val dataSource = RestaurantReviewsRemoteDataSource(requestHelper)
            val database = TakeawayDatabase.getInstance(it)
            restaurantReviewsRepository = RestaurantReviewsRepository(dataSource, database)
            // The restored page index is reset to 0 later in setupReviewsAdapter if the review
            // list is empty, and after recreation it is.
            if (savedInstanceState != null)
                currentPage = savedInstanceState.getInt(BUNDLE_CURRENT_POSITION_KEY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_restaurant_reviews, container, false)
    }

    override fun onShown() {
        loadRestaurantReviews()
    }

    override fun onResume() {
        super.onResume()
        // A new observer is registered on every resume, but initUI only builds the adapter once
        // because setupReviewsAdapter returns early when one exists.
        viewModel.menuPageData.observe(
            viewLifecycleOwner,
            Observer {
                if (it is UiState.Success<MenuPageData>) {
                    restaurant = it.data.restaurant
                    initUI()
                }
            });
        // A page request cancelled in onPause is sent again.
        if (loadingPage && reviewsAdapter?.loadingRatings == true) {
            loadingPage = false
            loadRestaurantReviews()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(BUNDLE_CURRENT_POSITION_KEY, currentPage)
    }

    /**
     * Can be called from onShown, from onResume, or by the adapter. Each guard silently drops the
     * call: a request already running, no restaurant yet, or no repository yet.
     */
    override fun loadRestaurantReviews() {
        TakeawayLog.log("Load new ratings page")
        if (loadingPage) return
        if (restaurant == null) return
        if (restaurantReviewsRepository == null) return

        loadingPage = true

        // Copies the nullable properties into locals so they can be smart-cast and so the
        // callbacks below use fixed values.
        val activity = activity
        val restaurant = restaurant
        val reviewsRepo = restaurantReviewsRepository
        if (activity != null && restaurant != null && reviewsRepo != null) {
            subscription.add(reviewsRepo
                .get(RestaurantReviewsParameters(restaurant.id, currentPage.toString()))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<RequestResponse<RestaurantReviews>>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        activity.runOnUiThread {
                            TakeawayLog.log("Menu - getRestaurantReviews() error")
                            TakeawayLog.log("${e.message} Restaurant id: ${restaurant.id}")
                            handleRestaurantReviewsError(RequestErrorParser.parse(e))
                        }
                    }

                    // Branches are checked in a fixed order: a request error first, then an
                    // emergency message, then a success body. A response with none of these is
                    // logged and ends loading.
                    override fun onNext(result: RequestResponse<RestaurantReviews>) {
                        activity.runOnUiThread {
                            if (result.requestError != null) {
                                handleRestaurantReviewsError(result.requestError)
                            } else if (result.emergencyMessage != null) {
                                showEmergencyMessage(EmergencyMessage(result.emergencyMessage))
                                loadingRatingsComplete()
                                loadingPage = false
                            } else if (result.successBody != null) {
                                updateRestaurantReviews(result.successBody)
                            } else {
                                TakeawayLog.log("Unexpected result of loading reviews: ${result.toString()}")
                                loadingRatingsComplete()
                                loadingPage = false
                            }
                            TakeawayLog.log("Menu - getRestaurantReviews() result")
                        }
                    }
                }))
        }
    }

    override fun onPause() {
        super.onPause()
        // Any request still running will never call back, so loadingPage stays true for the retry
        // in onResume.
        subscription.clear()
    }

    /**
     * 889 opens the download link from the dialog data with ACTION_VIEW and does nothing if there
     * is no link. 890 finishes the activity and removes its task.
     */
    override fun onDialogResult(callbackCode: Int, data: Bundle?) {
        if (callbackCode == DIALOG_CALLBACK_UPDATE_APP) {
            val downloadLink = data?.getString(DIALOG_DATA_DOWNLOAD_LINK)
            downloadLink?.let {
                val downloadIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                startActivity(downloadIntent)
            }
        } else if (callbackCode == DIALOG_CALLBACK_EMERGENCY_EXIT) {
            activity?.finishAndRemoveTask()
        }
    }

    private fun initUI() {
        setupReviewsAdapter()
    }

    fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.fragmentRestaurantReviewsRecyclerView).smoothScrollToPosition(0)
    }

    /**
     * Builds the adapter only once, and only when both the restaurant and the activity are
     * present. The cast throws if the host activity is not a TakeawayActivity.
     */
    private fun setupReviewsAdapter() {
        if (reviewsAdapter != null) return
        if (restaurant == null) return
        val activity = activity ?: return


        val takeawayActivity = activity as TakeawayActivity<*>
        val restaurant = restaurant

        if (restaurant != null) {
            reviewsAdapter = RestaurantReviewsAdapter(
                takeawayActivity,
                restaurant.rating,
                restaurant.ratingCount,
                restaurantReviews,
                languageRepository.currentLanguage
            )
            reviewsAdapter?.iLoadRestaurantReviews = this
            requireView().findViewById<RecyclerView>(R.id.fragmentRestaurantReviewsRecyclerView).layoutManager =
                LinearLayoutManager(requireContext())
            requireView().findViewById<RecyclerView>(R.id.fragmentRestaurantReviewsRecyclerView)
                .setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.fragmentRestaurantReviewsRecyclerView).adapter =
                reviewsAdapter
            // Pages are requested again from the start whenever no reviews are held, even if a
            // saved page index was restored.
            if (restaurantReviews.size == 0) {
                currentPage = 0
            }
        }
    }

    /**
     * Items are only added while a request is marked as loading and the activity is not finishing;
     * otherwise the page is thrown away. loadingPage is always cleared at the end, even for a null
     * body. For example, a page of 10 items advances currentPage and leaves loading open. A page
     * of 7, or an empty page, ends loading.
     */
    internal fun updateRestaurantReviews(restaurantReviews: RestaurantReviews?) {
        val activity = activity
        restaurantReviews?.let {
            val reviewItems = it.reviewItems
            if (loadingPage && activity != null && !activity.isFinishing) {
                if (reviewItems != null && !reviewItems.isEmpty()) {
                    this.restaurantReviews.addAll(reviewItems)
                    updateReviews(reviewItems)
                    currentPage += 1
                    // A page with fewer than 10 reviews is the last one
                    if (reviewItems.size == 0 || reviewItems.size < 10) {
                        loadingRatingsComplete()
                    }
                } else {
                    loadingRatingsComplete()
                }
            }
        }
        loadingPage = false
    }

    /**
     * If a page was loading and the activity is alive, loading is ended. A connection error shows
     * the standard connection dialog. Any other error shows a dialog only when its message is not
     * blank, and a null error is ignored. loadingPage is not reset here.
     */
    internal fun handleRestaurantReviewsError(error: RequestError?) {
        val activity = activity
        error?.let {
            if (loadingPage && activity != null && !activity.isFinishing) {
                loadingRatingsComplete()
            }
            if (activity != null) {
                if (error.errorCode == RequestErrorType.CONNECTION_ERROR.value) {
                    TakeawayAlertDialog(activity).setConnectionErrorMessage().setOkButtonAsPositive().show()
                } else {
                    error.message?.let { errorMessage ->
                        if (!errorMessage.isNullOrBlank())
                            TakeawayAlertDialog(activity).setConnectionErrorMessage().setMessage(error.message.toString())
                                .setOkButtonAsPositive().show()
                    }
                }
            }
        }
    }

    /**
     * Clears the adapter's loading flag before reading itemCount, so the removed position is based
     * on the count after the flag change.
     */
    private fun loadingRatingsComplete() {
        TakeawayLog.log("Loading ratings completed")
        reviewsAdapter?.let {
            it.loadingRatings = false
            it.notifyItemRemoved(it.itemCount)
        }
    }

    /**
     * Called after the new items are added to restaurantReviews, so both positions below are
     * worked out from the larger count.
     */
    private fun updateReviews(newReviews: List<RestaurantReviewItem>) {
        TakeawayLog.log("New ratings loaded")
        reviewsAdapter?.let {
            it.notifyItemRemoved(it.itemCount - newReviews.size - 1)
            // Example: with itemCount 25 and 10 new reviews, position 14 is removed and 11 items
            // are inserted from position 14. Both indices are read from itemCount after
            // restaurantReviews has grown.
            it.notifyItemRangeInserted(it.itemCount - newReviews.size - 1, newReviews.size + 1)
        }
    }

    /**
     * EmergencyMessageProcessor decides whether a dialog is shown. The text is picked by the
     * current language's iso code, and no dialog appears if there is none for that language. A
     * download link adds a positive button that carries the link to onDialogResult. The negative
     * button uses the per-language label or falls back to the standard close text. It closes the
     * task only when the message is marked as an emergency exit.
     */
    internal fun showEmergencyMessage(emergencyMessage: EmergencyMessage?) {
        if (emergencyMessage != null) {
            val result = EmergencyMessageProcessor.process(emergencyMessage, languageRepository.currentLanguage)
            if (result.showDialog) {
                val currentLanguage = languageRepository.currentLanguage.iso
                emergencyMessage.messages[currentLanguage]?.let { message ->
                    val context = requireActivity()
                    var dialog =
                        TakeawayAlertDialog(context).setTitle(result.title).setMessage(message)
                    if (emergencyMessage.downloadLink != null) {
                        val positiveButtonText = TextProvider.get("takeaway", "dialog", "update_download")
                        val data = Bundle()
                        data.putString(DIALOG_DATA_DOWNLOAD_LINK, emergencyMessage.downloadLink)
                        dialog = dialog.setPositiveButton(positiveButtonText, DIALOG_CALLBACK_UPDATE_APP, data)
                    }
                    var negativeButtonText = result.message.buttons[currentLanguage]
                    if (negativeButtonText.isNullOrEmpty())
                        negativeButtonText = TextProvider.get("takeaway", "dialog", "close_dialog")
                    if (result.message.isEmergencyExit)
                        dialog = dialog.setNegativeButton(negativeButtonText, DIALOG_CALLBACK_EMERGENCY_EXIT)
                    else
                        dialog = dialog.setNegativeButton(negativeButtonText)
                    dialog.show()
                }
            }
        }
    }

    /**
     * The two callback codes must match the checks in onDialogResult, and the bundle key is used
     * both to save and to restore currentPage.
     */
    companion object {
        private const val BUNDLE_CURRENT_POSITION_KEY = "reviews_current_page"

        private const val DIALOG_CALLBACK_UPDATE_APP = 889
        private const val DIALOG_CALLBACK_EMERGENCY_EXIT = 890
        private const val DIALOG_DATA_DOWNLOAD_LINK = "download_link"
    }
}
