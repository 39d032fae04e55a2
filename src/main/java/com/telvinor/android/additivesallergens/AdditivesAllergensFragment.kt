/*
 * Shows a list of additives and allergens inside a bottom sheet, with a toolbar, empty and error
 * states, and a disclaimer whose customer-support name opens an email chooser. A subclass supplies
 * viewModelFactory, and a caller passes the restaurant id and provider through init, which
 * forwards them to the view model. The view model's title, list and support email are observed
 * with the view's lifecycle and pushed into the toolbar, adapter and disclaimer. The sheet state
 * is saved under SHEET_STATE, restored on recreation, and close hides the sheet.
 */
package com.telvinor.android.additivesallergens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telvinor.android.common.RandomStringGenerator
import com.telvinor.android.common.TextProvider
import com.telvinor.android.deprecateddata.AdditivesAllergensProvider
import com.telvinor.android.ui.util.ElevationScrollListener
import com.telvinor.android.uimodel.UiState
import kotlinx.android.synthetic.main.fragment_additivesallergens.view.*

abstract class AdditivesAllergensFragment : Fragment() {

    // Scoped to this fragment, so the same instance survives configuration changes; it is built on
    // first access, which is why viewModelFactory must already be assigned by then.
    private val viewModel: AdditivesAllergensViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AdditivesAllergensViewModel::class.java)
    }
    // Set by the concrete subclass and read only when viewModel is first touched.
    abstract var viewModelFactory: ViewModelProvider.Factory

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_additivesallergens, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().aaToolbar.setNavigationOnClickListener {
            close()
        }
        requireView().aaToolbar.setNavigationContentDescription(TextProvider.get("accessibility", "general", "close_button"))
        // Pads the toolbar by the top system inset so its content sits below the status bar; the
        // insets are returned unconsumed so other views still receive them.
        requireView().aaToolbar.setOnApplyWindowInsetsListener { _, insets ->
            requireView().aaToolbar.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            return@setOnApplyWindowInsetsListener insets
        }
        val adapter =
                AdditivesAllergensAdapter()
        requireView().aaList.layoutManager = LinearLayoutManager(requireContext())
        requireView().aaList.adapter = adapter
        requireView().aaList.addOnScrollListener(ElevationScrollListener(requireView().aaList, requireView().aaToolbar))
        // Keeps the parent from intercepting touches while the list is being scrolled
        requireView().aaList.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            // The listener returns true and so consumes the event, which is why the list's own
            // touch handling is invoked here by hand to keep scrolling working.
            v.onTouchEvent(event)
            true
        }
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Whenever rows are inserted, the list jumps back to the first position so new
                // content is shown from its top.
                requireView().aaList.scrollToPosition(0)
            }
        })
        viewModel.title.observe(viewLifecycleOwner, Observer { title -> requireView().aaToolbar.title = title })
        viewModel.list.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is UiState.Loading -> adapter.submitList(state.data)
                is UiState.Success -> {
                    // An empty result shows the empty state and flattens the toolbar instead of
                    // submitting the list, so the adapter keeps whatever rows it already had.
                    if (state.data.isEmpty()) {
                        requireView().aaEmptyState.setVisible(true)
                        requireView().aaToolbar.elevation = 0.0f
                    } else {
                        requireView().aaEmptyState.setVisible(false, false)
                        adapter.submitList(state.data)
                    }
                }
                else -> {}
            }
            // Runs for every state: only Error shows the error view, and any other state hides it
            // again.
            val isError = state is UiState.Error
            requireView().aaErrorState.setVisible(isError, isError)
            if (isError) requireView().aaToolbar.elevation = 0.0f
        })
        viewModel.customerSupportEmail.observe(viewLifecycleOwner, Observer { email -> setupCustomerSupport(email) })
        // With no bundle the value is null, and -1 is the default meaning nothing was saved; in
        // both cases the sheet is left alone, otherwise the stored state is reapplied to the
        // parent view's BottomSheetBehavior.
        val sheetState: Int? = savedInstanceState?.getInt(SHEET_STATE, -1)
        if (sheetState == -1) null else sheetState
                ?.let { BottomSheetBehavior.from(view.parent as View).state = it }
    }

    private fun setupCustomerSupport(email: String) {
        // The template's $mailaddress placeholder is replaced by this localized name, and the same
        // name is later searched for to place the clickable span.
        val mailKey = TextProvider.get("menu", "info", "disclaimer_cs_name")
        val customerSupportButtonText = SpannableString(
                TextProvider.get("menu", "info", "aa_disclaimer_v2")
                        .replace("\$mailaddress", mailKey)
        )
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(v: View) {
                // ACTION_SENDTO with a mailto: URI limits the chooser to email apps and prefills
                // the recipient.
                val emailIntent = Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:$email")
                )
                // Subject takes the form "<subject> - [<case label> #<random>]", where the random
                // part comes from RandomStringGenerator with length argument 8.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        TextProvider.get("menu", "info", "aa_email_subject") +
                                " - [" + TextProvider.get("takeaway", "sidebar", "mail_subject_case") +
                                " #" + RandomStringGenerator.generateRandomString(8) + "]")
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        TextProvider.get("foodtracker", "popup", "mail_body"))
                // activity is null once the fragment is detached, in which case the click does
                // nothing.
                activity?.startActivity(Intent.createChooser(emailIntent,
                        TextProvider.get("takeaway", "sidebar", "email_client_selector")))
            }

            // Replaces the default link look: deep_sky_blue text with no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(requireContext(), R.color.deep_sky_blue)
                ds.isUnderlineText = false
            }
        }
        // The span runs from the first occurrence of mailKey to its end, so only the name is
        // tappable.
        customerSupportButtonText.setSpan(clickableSpan,
                customerSupportButtonText.indexOf(mailKey),
                customerSupportButtonText.indexOf(mailKey) + mailKey.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().aaDisclaimer.text = customerSupportButtonText
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        requireView().aaDisclaimer.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the sheet's current state for onViewCreated to restore; it relies on the fragment
        // view's parent carrying a BottomSheetBehavior.
        BottomSheetBehavior.from(view?.parent as View)
                .let { outState.putInt(SHEET_STATE, it.state) }
        super.onSaveInstanceState(outState)
    }

    fun init(restaurantId: String, provider: AdditivesAllergensProvider) {
        // Calling this also creates the view model, so viewModelFactory must be set first.
        viewModel.init(restaurantId, provider)
    }

    fun close() {
        val behavior = BottomSheetBehavior.from(view?.parent as View)
        // BottomSheetBehavior refuses STATE_HIDDEN on a sheet that is not hideable, so this has to
        // come first.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and onViewCreated.
         */
        const val SHEET_STATE = "sheet_state"
    }
}
