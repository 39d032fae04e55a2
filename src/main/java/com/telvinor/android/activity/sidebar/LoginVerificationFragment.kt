/*
 * Shows the verification-code form and connects it to an activity-scoped
 * LoginVerificationViewModel. Arguments written by create are read in initView to fill the info
 * text and, once per view model instance, to initialise the view model before its timer starts.
 * Three LiveData streams drive the UI: viewState switches between the valid, expired and invalid
 * layouts, loginResponse returns the user to the calling activity and closes it, and
 * authenticationError resets loading state. Button clicks go the other way: they call login or
 * resendCode and set loading flags that the observers later clear.
 */
package com.telvinor.android.activity.sidebar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.analytics.AnalyticsLoginVerificationLinkType
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.authentication.model.AuthenticationErrorResponse
import kotlinx.android.synthetic.main.fragment_verification.view.*
import java.util.Collections
import java.util.WeakHashMap
import javax.inject.Inject

class LoginVerificationFragment : Fragment() {
    companion object {
        /**
         * Weakly keyed set of view models already initialised. An entry disappears once its view
         * model is garbage collected, so the set does not keep view models alive.
         */
        private val initialisedViewModels: MutableSet<LoginVerificationViewModel> =
            Collections.newSetFromMap(WeakHashMap<LoginVerificationViewModel, Boolean>())
        fun create(email: String, password: String, duration: Int, currentAddress: CurrentAddress,
                   analyticsLinkType: AnalyticsLoginVerificationLinkType): LoginVerificationFragment {
            val fragment = LoginVerificationFragment()
            val bundle = Bundle()
            bundle.putString(LoginVerificationActivity.EMAIL, email)
            bundle.putString(LoginVerificationActivity.PASSWORD, password)
            bundle.putInt(LoginVerificationActivity.DURATION, duration)
            bundle.putParcelable(LoginVerificationActivity.CURRENT_ADDRESS, currentAddress)
            bundle.putSerializable("analytics_link_type", analyticsLinkType)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the hosting activity, so a recreated fragment in the same activity gets the same
     * instance. The first read happens in onViewCreated, after injection.
     */
    private val viewModel: LoginVerificationViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(LoginVerificationViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that viewModelFactory is set before the lazy viewModel reads it.
        // If featureComponent is null, nothing is injected and that first read throws
        // UninitializedPropertyAccessException.
        TakeawayApplication.featureComponent?.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        // Any state not matched, including null, falls back to the valid layout.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { currentViewState ->
            when (currentViewState) {
                ViewState.CODE_VALID -> showCodeValidView()
                ViewState.CODE_EXPIRED -> showCodeExpiredView()
                ViewState.CODE_INVALID -> showCodeInvalidView()
                else -> showCodeValidView()
            }
        })
        // Hands the logged-in user back under "user_info" with RESULT_OK and closes the activity.
        viewModel.loginResponse.observe(viewLifecycleOwner, Observer { userLoginData ->
            requireActivity().also { activity ->
                val result = Intent().apply {
                    putExtra("user_info", userLoginData.user)
                }
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }
        })
        // Every error stops the sign-in spinner. Only GENERIC_FAILURE also re-enables the code
        // field and the resend button and shows a toast.
        viewModel.authenticationError.observe(viewLifecycleOwner, Observer {
            requireView().signInButton.isLoading = false
            if (it == AuthenticationErrorResponse.GENERIC_FAILURE) {
                requireView().resendButton.isLoading = false
                requireView().verificationCode.isEnabled = true
                Toast.makeText(requireContext(), TextProvider.get("takeaway", "general", "error_message"), Toast.LENGTH_SHORT).show()
            }
        })
        setClickListener()
    }

    private fun initView(savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            val email = bundle.getString(LoginVerificationActivity.EMAIL)
            val analyticsLoginVerificationLinkType = bundle.getSerializable("analytics_link_type") as AnalyticsLoginVerificationLinkType
            val duration = bundle.getInt(LoginVerificationActivity.DURATION)
            val currentAddress = bundle.getParcelable<CurrentAddress>(LoginVerificationActivity.CURRENT_ADDRESS)
            val password = bundle.getString(LoginVerificationActivity.PASSWORD)
            if (email != null) {
                val codeSent = TextProvider.get("takeaway", "verification_code_dialog", "code_sent")
                    .replace("{email}", email)
                    .replace("{minutes}", duration.toString())
                val text = SpannableStringBuilder(codeSent)
                val boldSpan = StyleSpan(Typeface.BOLD)
                text.setSpan(boldSpan, codeSent.indexOf(email), codeSent.indexOf(email) + email.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireView().verificationInfo.text = text
            }
            // The view model keeps its state across configuration changes, so only initialise it once
            if (initialisedViewModels.add(viewModel)) {
                // add returns true only for a view model not yet in the set. After a rotation the
                // same instance comes back, add returns false, and init is skipped.
                viewModel.init(duration, email, password, currentAddress, analyticsLoginVerificationLinkType)
            }
            // Unlike init, startTimer runs on every view creation, including after a rotation.
            viewModel.startTimer()
        }

    }

    /**
     * Resets the form for a new code: it clears any error and text, focuses the field, and shows
     * the sent message in place of the resend prompt.
     */
    private fun showCodeValidView() {
        requireView().resendButton.isLoading = false
        requireView().verificationCode.apply {
            isErrorEnabled = false
            text = ""
            focus()
        }
        requireView().verificationCodeSent?.visibility = View.VISIBLE
        requireView().verificationCodeResend?.visibility = View.GONE
    }

    /**
     * Hides the keyboard and swaps the sent message for the resend prompt. The code field's text
     * is not cleared here.
     */
    private fun showCodeExpiredView() {
        requireView().resendButton.isLoading = false
        hideKeyboard(requireContext(), requireView().verificationCode)
        requireView().verificationCodeSent?.visibility = View.GONE
        requireView().verificationCodeResend?.visibility = View.VISIBLE
    }

    private fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Undoes the disabled and loading state set by the sign-in click, then shows the invalid-code
     * error on the field.
     */
    private fun showCodeInvalidView() {
        requireView().signInButton.isLoading = false
        requireView().resendButton.isLoading = false
        requireView().verificationCode.isEnabled = true
        requireView().verificationCode.setErrorText("takeaway", "verification_code_dialog", "code_invalid")
        requireView().verificationCode.isErrorEnabled = true
    }

    private fun setClickListener() {
        requireView().signInButton.setOnClickListener {
            val verificationCodeView = requireView().verificationCode
            // An empty code is rejected locally with the same invalid-code error, without calling
            // the view model.
            if (verificationCodeView.text.isEmpty()) {
                verificationCodeView.setErrorText("takeaway", "verification_code_dialog", "code_invalid")
                verificationCodeView.isErrorEnabled = true
            } else {
                verificationCodeView.isErrorEnabled = false
                // The field stays disabled and the button stays loading until showCodeInvalidView
                // or a generic authentication error resets them.
                verificationCodeView.isEnabled = false
                requireView().signInButton.isLoading = true
                viewModel.login(verificationCodeView.text)
            }
        }
        requireView().resendButton.setOnClickListener {
            // The spinner is cleared by any of the three view-state layouts or by a generic
            // authentication error.
            requireView().resendButton.isLoading = true
            viewModel.resendCode()
        }
    }
}
