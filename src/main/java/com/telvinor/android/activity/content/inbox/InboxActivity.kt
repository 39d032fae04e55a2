/*
 * Hosts the inbox as a list fragment and a detail fragment, shown side by side on tablets and in
 * one shared container on phones. initFragments reuses the list fragment found by tag or creates
 * one. showMessageDetail does the same for the detail fragment and passes the message as a
 * parcelable argument whose key depends on its type. currentVisibleMessage records the message on
 * show and is saved only while the detail fragment is visible, so after recreation onCreate
 * reopens it. On phones the detail goes on the back stack; back or up pops it and resets the
 * title, and otherwise the activity closes with a slide animation.
 */
package com.telvinor.android.activity.content.inbox

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.telvinor.android.R
import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.model.LeanplumMessage
import com.telvinor.android.activity.content.inbox.model.TakeawayMessage
import com.telvinor.android.ext.isTablet
import com.telvinor.android.ui.widget.setTitle

class InboxActivity : AppCompatActivity() {

    companion object {
        private const val CURRENT_VISIBLE_MESSAGE_KEY = "current_visible_message"
        /**
         * Tags let fragments restored by the fragment manager after recreation be found and reused
         * instead of added again.
         */
        private const val LIST_FRAGMENT_TAG = "list_fragment"
        private const val DETAIL_FRAGMENT_TAG = "detail_fragment"
    }

    /**
     * Assigned in initFragments during onCreate; deleteMessage depends on it being set.
     */
    private lateinit var listFragment: InboxMessageListFragment

    /**
     * Null until a message is shown.
     */
    private var currentVisibleMessage: InboxMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_inbox)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        initFragments()

        savedInstanceState?.let {
            currentVisibleMessage = it.getParcelable(CURRENT_VISIBLE_MESSAGE_KEY)
            // No back stack entry is added here, so reopening a saved message does not create an
            // extra entry.
            currentVisibleMessage?.let { message ->
                showMessageDetail(message, false)
            }
        }

        setTitle(
            R.string.inbox_page,
            R.string.list_section,
            R.string.inbox_page
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The message is saved only while the detail fragment is visible, so a detail that has
        // been popped is not reopened on restore.
        val fragment = supportFragmentManager.findFragmentByTag(DETAIL_FRAGMENT_TAG) as InboxMessageDetailFragment?

        if (fragment != null && fragment.isVisible) {
            currentVisibleMessage?.let {
                outState.putParcelable(CURRENT_VISIBLE_MESSAGE_KEY, it)
            }
        }
    }

    private fun initFragments() {
        val listFragment = supportFragmentManager.findFragmentByTag(LIST_FRAGMENT_TAG) as? InboxMessageListFragment
            ?: InboxMessageListFragment()

        // Tablets have a dedicated list pane; phones share fragment_container with the detail.
        val containerId = if (this.isTablet()) R.id.message_list_fragment else R.id.fragment_container

        supportFragmentManager.beginTransaction()
            .replace(containerId, listFragment, LIST_FRAGMENT_TAG)
            .commit()

        this.listFragment = listFragment
    }

    fun showMessageDetail(message: InboxMessage?, addToBackStack: Boolean = true) {
        this.currentVisibleMessage = message

        // An existing detail fragment gets the new message through updateView, and its arguments
        // are replaced below as well.
        val detailFragment = (supportFragmentManager.findFragmentByTag(DETAIL_FRAGMENT_TAG) as InboxMessageDetailFragment?)
            ?.also {
                it.updateView(message)
            }
            ?: InboxMessageDetailFragment()

        Bundle().apply {
            // A null message or any other InboxMessage type yields an empty argument bundle.
            when (message) {
                is TakeawayMessage -> putParcelable("takeawayMessage", message)
                is LeanplumMessage -> putParcelable("leanplumMessage", message)
            }
        }.let(detailFragment::setArguments)

        val containerId = when (isTablet()) {
            true -> R.id.message_detail_fragment
            else -> R.id.fragment_container
        }

        supportFragmentManager.beginTransaction()
            .replace(containerId, detailFragment, DETAIL_FRAGMENT_TAG)
            .apply {
                // On tablets both panes stay visible, so switching messages adds no back stack
                // entry.
                if (!isTablet() && addToBackStack) {
                    addToBackStack(null)
                }
            }
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // On phones a non-empty back stack means a detail is on top, so back returns to the list
        // rather than leaving the activity.
        if (!isTablet() && supportFragmentManager.backStackEntryCount != 0) {
            supportFragmentManager.popBackStackImmediate()
            setTitle(
                R.string.inbox_page,
                R.string.list_section,
                R.string.inbox_page
            )
        } else {
            super.onBackPressed()
            // The slide-out-right animation plays when the activity closes.
            this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
        }
    }

    fun deleteMessage(message: InboxMessage?) {
        // Null messages are ignored; otherwise the list fragment is told to remove the message.
        if (message != null) {
            listFragment.onItemDeleted(message)
        }
    }

    fun showEmptyViewForTablet() {
        // showMessageDetail places the detail in this container only on tablets, so on phones the
        // lookup finds nothing and the call does nothing.
        val fragment = supportFragmentManager.findFragmentById(R.id.message_detail_fragment) as InboxMessageDetailFragment?
        fragment?.showEmptyViewForTablet()
    }
}
