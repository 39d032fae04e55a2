/*
 * Shows address suggestions in a RecyclerView, using an AddressSearchViewModel shared with the
 * host activity, and passes taps, long presses, dialog answers and permission results back to that
 * view model. onCreateView builds the list and its adapter with the two listeners. onViewCreated
 * then casts the view and adapter back and subscribes to the view model's live data, so it depends
 * on onCreateView having returned a RecyclerView with an AddressSuggestionAdapter. A tap on the
 * current-location entry may start a location-services resolution or a permission request, and
 * their results later call updateUserLocation.
 */
package com.telvinor.locationui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.common.tools.requestRuntimePermissions
import com.telvinor.android.core.location.AddressSearchViewModel
import com.telvinor.android.repositories.enums.RequestErrorType
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim
import com.telvinor.android.repositories.location.model.Nominatim
import com.telvinor.android.repositories.location.model.UserLocationNominatim
import com.telvinor.android.repositories.service.RequestError
import com.telvinor.android.repositories.userlocation.LocationPermissionRequired
import com.telvinor.android.repositories.userlocation.LocationServicesDisabled
import com.telvinor.android.repositories.userlocation.TimeoutError
import com.telvinor.android.repositories.userlocation.UserLocationSuccess
import com.telvinor.android.ui.dialog.TakeawayAlertDialog
import com.telvinor.android.ui.dialog.setConnectionErrorMessage
import com.telvinor.android.ui.dialog.setOkButtonAsPositive
import com.telvinor.android.util.debounce

@Suppress("UndocumentedPublicClass", "UndocumentedPublicFunction")
open class BaseAddressSearchFragment : Fragment(), TakeawayAlertDialog.Callback {

    /**
     * Must be assigned before viewModel is first read, because the lazy initializer below reads it
     * and an unassigned lateinit throws.
     */
    open lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so every fragment in the same activity that uses this factory gets
     * the same instance; it is created on first access.
     */
    internal val viewModel: AddressSearchViewModel by lazy {
        ViewModelProviders
            .of(requireActivity(), viewModelFactory)
            .get(AddressSearchViewModel::class.java)
    }

    /**
     * Only the current-location entry has its location result inspected; every other suggestion is
     * submitted directly.
     */
    private val itemClickListener: (Nominatim) -> Unit = {
        if (it is UserLocationNominatim) {
            val result = it.locationResult
            if (result is LocationServicesDisabled) {
                // The outcome returns through onActivityResult under this request code.
                result.resolvable.startResolutionForResult(
                    requireActivity(),
                    REQUEST_CODE_LOCATION_SERVICES_RESOLVABLE
                )
            } else if (result is LocationPermissionRequired) {
                // Runtime permissions exist only from API 23; on older versions this branch does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity?.let {
                        it.requestRuntimePermissions(
                            arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ),
                            REQUEST_CODE_LOCATION_PERMISSION
                        )
                    }
                }
            } else if (result is UserLocationSuccess) {
                viewModel.submit(it)
            } else if (result is TimeoutError) {
                // A timed-out lookup is simply retried.
                viewModel.updateUserLocation()
            }
        } else {
            viewModel.submit(it)
        }
    }
    /**
     * Returns true only when the removal dialog is actually shown, which needs a history entry and
     * an attached activity.
     */
    private val itemLongClickListener: (Nominatim) -> Boolean = {
        var showing = false
        if (it is LocationHistoryNominatim) {
            val activity = activity
            if (activity != null) {
                showing = true
                TakeawayAlertDialog(activity)
                    .setTitle("location", "history", "remove_history_question")
                    .setMessage(it.formattedAddress)
                    .setPositiveButton(
                        "location",
                        "history",
                        "remove_history_positive",
                        DIALOG_CALLBACK_REMOVE_HISTORY,
                        Bundle().apply {
                            // The tapped entry travels in the button's bundle, so onDialogResult
                            // knows which history item to delete.
                            putSerializable(SERIALIZABLE_NOMINATIM, it)
                        }
                    )
                    .setNegativeButton("location", "history", "remove_history_negative")
                    .show()
            }
        }
        showing
    }

    override fun onDialogResult(callbackCode: Int, data: Bundle?) {
        if (callbackCode == DIALOG_CALLBACK_REMOVE_HISTORY) {
            val nominatum =
                data?.getSerializable(SERIALIZABLE_NOMINATIM) as? LocationHistoryNominatim
            // Throws if the bundle is missing or does not hold a LocationHistoryNominatim under
            // this key.
            viewModel.deleteLocationHistory(nominatum ?: throw IllegalStateException("no nominatim to delete"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout's root must be a RecyclerView, or this cast throws.
        val list = inflater.inflate(R.layout.fragment_address_search, container, false) as RecyclerView
        list.adapter = AddressSuggestionAdapter(itemClickListener).apply {
            this.itemLongClickListener = this@BaseAddressSearchFragment.itemLongClickListener
        }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view as RecyclerView
        val adapter = list.adapter as AddressSuggestionAdapter
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and added again when it is recreated. Autocomplete results go through debounce with
        // DEBOUNCE_DURATION before they reach the adapter.
        viewModel.autocompleteResult.debounce(DEBOUNCE_DURATION).observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })
        viewModel.selectedRestaurantListLocation.observe(viewLifecycleOwner, Observer { restaurantListLocation ->
            adapter.selectedAddress = restaurantListLocation?.formattedAddress
        })
        viewModel.ambiguousAddressOptions.observe(viewLifecycleOwner, Observer { options ->
            createAmbiguousAddressPicker(requireContext(), options ?: return@Observer) {
                viewModel.submit(it)
            }.show()
        })
        viewModel.houseNumberRequired.observe(viewLifecycleOwner, Observer { userAddress ->
            if (userAddress.isNullOrEmpty().not()) {
                createHouseNumberRequiredDialog(requireContext()) {
                    // Clearing the value on dismissal keeps LiveData from delivering the same
                    // address again and reopening the dialog when the view is recreated.
                    viewModel.houseNumberRequired.value = null
                }.show()
            }
        })
        viewModel.requestError.observe(viewLifecycleOwner, Observer { requestError ->
            if (requestError != null) {
                handleRequestError(requestError)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful resolution triggers anything; a cancelled one is ignored.
        if (requestCode == REQUEST_CODE_LOCATION_SERVICES_RESOLVABLE) {
            if (resultCode == Activity.RESULT_OK) {
                val context = requireActivity()
                // Below API 23, permissions are granted at install time, so the location can be
                // fetched right away.
                if (
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    context.hasPermissionsAPI23(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    viewModel.updateUserLocation()
                } else {
                    // User did allow this, but permissions haven't been granted
                    this.requestRuntimePermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ),
                        REQUEST_CODE_LOCATION_PERMISSION
                    )
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            // The location update runs only when every requested permission is granted. It is
            // posted with REQUEST_PERMISSION_DELAY (500 ms) instead of being called right away.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // prevent race condition by delaying the request
                Handler().postDelayed({ viewModel.updateUserLocation() }, REQUEST_PERMISSION_DELAY)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Open so subclasses can change error display. Connection errors get the standard connection
     * message. Other errors show a dialog only when both throwable and message are set, and
     * otherwise show nothing.
     */
    open fun handleRequestError(error: RequestError) {
        if (error.errorCode == RequestErrorType.CONNECTION_ERROR.value) {
            TakeawayAlertDialog(requireActivity())
                .setConnectionErrorMessage()
                .setOkButtonAsPositive()
                .show()
        } else if (error.throwable != null && error.message != null) {
            TakeawayAlertDialog(requireActivity())
                .setTitle("takeaway", "dialog", "notification_title")
                .setMessage(error.message!!)
                .setOkButtonAsPositive()
                .show()
        }
    }

    /**
     * Activity.checkSelfPermission needs API 23, hence the annotation. Returns true only if every
     * permission passed in is granted.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun Activity.hasPermissionsAPI23(vararg permissions: String): Boolean {
        return permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }

    companion object {
        const val DEBOUNCE_DURATION = 250L

        /**
         * These codes let onActivityResult and onRequestPermissionsResult pick out this fragment's
         * own requests and pass all others to super.
         */
        const val REQUEST_CODE_LOCATION_SERVICES_RESOLVABLE = 666
        const val REQUEST_CODE_LOCATION_PERMISSION = 667

        /**
         * Paired with SERIALIZABLE_NOMINATIM: the long-press dialog writes this code and key, and
         * onDialogResult reads them back.
         */
        const val DIALOG_CALLBACK_REMOVE_HISTORY = 5
        const val SERIALIZABLE_NOMINATIM = "serializable_nominatim"

        /**
         * Delay in millis before calling [AddressSearchViewModel.updateUserLocation] after the
         * location permissions were granted.
         */
        const val REQUEST_PERMISSION_DELAY = 500L
    }
}
