/*
 * Shows one inbox message and marks it read once it has stayed on screen for a short delay. The
 * message is read from the fragment arguments in onCreate and drawn in onViewCreated. A Leanplum
 * message with a valid content URL opens in a child WebViewFragment, and every other message fills
 * the text views. The pending mark-read call goes through the InboxViewModel scoped to the host
 * InboxActivity and is cancelled in onPause. On phones this fragment also sets the toolbar title
 * and offers a delete action.
 */
package com.telvinor.android.activity.content.inbox

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.content.WebViewFragment
import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.model.LeanplumMessage
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage
import com.telvinor.android.activity.content.inbox.presenter.InboxViewModel
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.isValidUrl
import com.telvinor.android.ext.isTablet
import com.telvinor.android.ui.widget.setTitle
import com.telvinor.android.ui.widget.TakeawayTextView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class InboxMessageDetailFragment : Fragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var trackingManager: TrackingManager

    companion object {
        /**
         * Milliseconds the message has to stay shown before the delayed task in updateView marks
         * it read.
         */
        private const val UNREAD_DURATION = 3000

        const val TAKEAWAY_MESSAGE = "takeawayMessage"
        const val LEANPLUM_MESSAGE = "leanplumMessage"

        const val TAG = "inboxMessageDetail"
    }

    private var message: InboxMessage? = null

    /**
     * Always uses English month abbreviations, an unpadded day and 24-hour time, whatever the
     * device locale.
     */
    private val dateFormatter = SimpleDateFormat("d MMM yyyy, HH:mm", Locale.ENGLISH)
    private val handler = Handler()

    private lateinit var activity: InboxActivity

    /**
     * Scoped to the activity, so the detail screen and the other screens of the same activity
     * share one InboxViewModel. It first resolves after onAttach has injected the factory and set
     * activity.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity, viewModelFactory)[InboxViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        TakeawayApplication.orderFlowComponent?.inject(this)
        // The host has to be an InboxActivity, or this cast throws.
        activity = context as InboxActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!activity.isTablet()) {
            setHasOptionsMenu(true)
        }
        getMessage(arguments)
    }

    private fun getMessage(args: Bundle?) {
        if (args != null) {
            // The takeaway key is checked first, so it wins when both keys are present. With
            // neither key, or with no arguments, message stays null and updateView does nothing.
            if (args[TAKEAWAY_MESSAGE] != null) {
                message = args[TAKEAWAY_MESSAGE] as TakeawayMessage
            } else if (args[LEANPLUM_MESSAGE] != null) {
                message = args[LEANPLUM_MESSAGE] as LeanplumMessage
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inbox_message_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateView(message)
    }


    override fun onResume() {
        super.onResume()
        if (!activity.isTablet()) {
            activity.setTitle(R.string.inbox_page, R.string.inbox_message_section, R.string.inbox_message_details)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (!activity.isTablet()) {
            inflater.inflate(R.menu.menu_inbox, menu)
        }
        // On tablets the menu is not inflated here, so the item may be absent. The let then skips
        // the retitling.
        val deleteMenuItem = menu.findItem(R.id.menu_item_delete)
        deleteMenuItem?.let {
            it.title = TextProvider.get(
                getString(R.string.inbox_page),
                getString(R.string.inbox_message_section),
                getString(R.string.inbox_message_delete)
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_delete) {
            // The message is deleted before the back navigation closes this screen. Any other item
            // returns false so other handlers can take it.
            activity.deleteMessage(message)
            activity.onBackPressed()
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Cancels a pending mark-read task, so a message left within the delay stays unread.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * This can also be called directly with another message. A null message returns before any
     * view change or timer.
     */
    fun updateView(inboxMessage: InboxMessage?) {
        val message = inboxMessage ?: return
        when (message) {
            is TakeawayMessage -> {
                showTextContent(message.titleText, message.receivedTime.time, message.messageText)
            }
            is LeanplumMessage -> {
                if (message.contentURL != null && message.contentURL.isValidUrl())
                    showWebContent(message.contentURL)
                else
                    showTextContent(message.title, message.sentDate, message.contentText)
            }
        }
        // A task is posted on every call, so repeated calls within the delay queue one mark-read
        // for each message shown.
        handler.postDelayed({ viewModel.markMessageRead(message) }, UNREAD_DURATION.toLong())
    }

    private fun showTextContent(titleText: String?, time: Date, messageText: String?) {
        view?.findViewById<FrameLayout>(R.id.webview_container)?.visibility = View.GONE
        view?.findViewById<ScrollView>(R.id.textViewContainer)?.visibility = View.VISIBLE
        view?.findViewById<TakeawayTextView>(R.id.title)?.text = titleText
        view?.findViewById<TakeawayTextView>(R.id.date)?.text = dateFormatter.format(time)
        // Only null hides the body view. An empty string keeps it visible with no text.
        if (messageText == null) {
            view?.findViewById<TakeawayTextView>(R.id.messageTextView)?.visibility = View.GONE
        } else {
            view?.findViewById<TakeawayTextView>(R.id.messageTextView)?.visibility = View.VISIBLE
            view?.findViewById<TakeawayTextView>(R.id.messageTextView)?.text = messageText
        }
    }

    /**
     * Requires the fragment's view to exist, since both containers are looked up from it and
     * dereferenced with !!.
     */
    private fun showWebContent(contentURL: String) {
        val webViewContainer = view?.findViewById<FrameLayout>(R.id.webview_container)
        webViewContainer!!.visibility = View.VISIBLE
        val textViewContainer = view?.findViewById<ScrollView>(R.id.textViewContainer)
        textViewContainer!!.visibility = View.GONE
        // Each call replaces the WebViewFragment in the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.webview_container, WebViewFragment.newInstance(contentURL))
            .commit()
    }

    /**
     * Hides both containers but leaves any child WebViewFragment and any pending mark-read task in
     * place.
     */
    fun showEmptyViewForTablet() {
        view?.findViewById<FrameLayout>(R.id.webview_container)?.visibility = View.GONE
        view?.findViewById<ScrollView>(R.id.textViewContainer)?.visibility = View.GONE
    }
}
