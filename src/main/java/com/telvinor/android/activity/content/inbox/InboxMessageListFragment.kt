/*
 * Shows the inbox as a swipeable list inside InboxActivity. Placeholder Skeleton rows appear until
 * the activity-scoped InboxViewModel emits messages. onAttach injects the factory and builds the
 * skeletons, then onViewCreated wires the RecyclerView, subscribes to messages and calls
 * viewModel.init(). Each emission switches between the list and the empty state and invalidates
 * the options menu, so the delete-all and mark-read items are rebuilt only while the list is
 * visible. Clicks and swipe-deletes go to the activity and the view model; on tablets the
 * adapter's selectedPos tracks the chosen row and is kept across recreation through the saved
 * bundle.
 */
package com.telvinor.android.activity.content.inbox

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.content.inbox.model.InboxMessage
import com.telvinor.android.activity.content.inbox.model.Skeleton
import com.telvinor.android.activity.content.inbox.presenter.InboxViewModel
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ext.isTablet
import com.telvinor.android.ui.util.SwipeableItemTouchHelper
import com.telvinor.android.ui.widget.TakeawayEmptyStateView
import javax.inject.Inject

class InboxMessageListFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory : ViewModelProvider.Factory

    /**
     * Scoped to the host activity rather than this fragment, so the activity shares the same
     * instance. The first read needs onAttach to have already set inboxActivity and injected
     * viewModelFactory.
     */
    private val viewModel: InboxViewModel by lazy {
        ViewModelProviders.of(inboxActivity, viewModelFactory).get(InboxViewModel::class.java)
    }

    private lateinit var inboxActivity : InboxActivity
    private lateinit var listAdapter: InboxListAdapter
    private lateinit var skeletonList : List<Skeleton>
    /**
     * Bundle key under which the adapter's selected row is saved and restored.
     */
    private val SELECTED_POSITION = "selected_position"

    companion object {
        /**
         * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected.
         */
        private const val MENU_DELETE_ALL = 1337
        private const val MENU_MARK_ALL_READ = 1338



        const val TAG = "inboxList"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fills viewModelFactory, which viewModel needs on its first read; the ?. call skips
        // injection when the component is null.
        TakeawayApplication.orderFlowComponent?.inject(this)

        // The host must be an InboxActivity, since the fragment calls its showMessageDetail and
        // showEmptyViewForTablet; any other host makes this cast throw.
        inboxActivity = context as InboxActivity

        val skCount = inboxActivity.resources.getInteger(R.integer.inbox_skeleton_count)
        // One placeholder per configured count; for example, a count of 5 gives five Skeleton
        // rows.
        skeletonList = (0 until skCount).map { Skeleton() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inbox_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(inboxActivity.isTablet()){
            val inboxLayout = requireView().findViewById<ConstraintLayout>(R.id.inboxLayoutContainer)
            inboxLayout.setBackgroundResource(R.drawable.background_inbox_tablet)
        }

        // setupInboxList must run first because the observer calls submitList on listAdapter,
        // which is lateinit; init then starts loading with the observer already attached.
        setupInboxList(savedInstanceState)
        observeMessages()
        viewModel.init()

    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val emptyStateView = requireView().findViewById<TakeawayEmptyStateView>(R.id.inboxEmptyState)
        // The empty state's visibility is set by setEmptyStateVisibility before it invalidates the
        // menu, so this check follows the latest emission and no actions are offered for an empty
        // inbox.
        if(emptyStateView.visibility == View.VISIBLE) {
            menu.clear()
        }
        else {
            val page = getString(R.string.inbox_page)
            val section = getString(R.string.inbox_list_section)

            val deleteAll = getString(R.string.inbox_list_delete_all)
            // Labels are looked up through TextProvider by page, section and key, with each part
            // taken from string resources.
            val deleteAllLabel = TextProvider.get(page, section, deleteAll)
            val deleteAllItem = menu.add(Menu.NONE, MENU_DELETE_ALL, Menu.NONE, deleteAllLabel)

            val markAllRead = getString(R.string.inbox_list_mark_read_all)
            val markAllReadLabel = TextProvider.get(page, section, markAllRead)
            val markAllReadItem = menu.add(Menu.NONE, MENU_MARK_ALL_READ, Menu.NONE, markAllReadLabel)

            val accessiblePage = getString(R.string.accessibility_page)
            val accessibleSection = getString(R.string.accessibility_sidebar_section)

            val deleteAllKey = getString(R.string.accessibility_sidebar_inbox_delete_all)
            val deleteAllMenuDescription = TextProvider.get(accessiblePage, accessibleSection, deleteAllKey)
            val deleteAllMenuHint = getString(R.string.accessibility_sidebar_inbox_delete_all_hint)
            val deleteAllMenuHintText = TextProvider.get(accessiblePage, accessibleSection, deleteAllMenuHint)
            // Screen readers hear the description and the hint joined by a comma.
            MenuItemCompat.setContentDescription(deleteAllItem, "$deleteAllMenuDescription, $deleteAllMenuHintText")

            val markAllReadKey = getString(R.string.accessibility_sidebar_inbox_mark_all_read)
            val markAllReadMenuDescription = TextProvider.get(accessiblePage, accessibleSection, markAllReadKey)
            val markAllReadMenuHint = getString(R.string.accessibility_sidebar_inbox_mark_all_read_hint)
            val markAllReadMenuHintText = TextProvider.get(accessiblePage, accessibleSection, markAllReadMenuHint)
            MenuItemCompat.setContentDescription(markAllReadItem, "$markAllReadMenuDescription, $markAllReadMenuHintText")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_DELETE_ALL -> {
                viewModel.deleteAll()
            }
            MENU_MARK_ALL_READ -> {
                viewModel.markAllMessagesRead()
            }
        }
        // Returns true for every id, including unknown ones, so the event is always consumed here.
        return true
    }

    private fun setupInboxList(savedInstanceState: Bundle?) {
        listAdapter = InboxListAdapter(::onItemClick, ::onItemDeleted)
        requireView().findViewById<RecyclerView>(R.id.inboxListView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }
        // Restores the tablet selection after recreation; with no saved state nothing is selected.
        listAdapter.selectedPos = if (savedInstanceState != null) {
            savedInstanceState.getInt(SELECTED_POSITION)
        } else {
            RecyclerView.NO_POSITION
        }
        // Drag is disabled (0) and only left swipes are enabled; the adapter receives the swipe
        // callbacks.
        val swipeHelper = SwipeableItemTouchHelper(0, ItemTouchHelper.LEFT, listAdapter)
        val itemTouchHelper = ItemTouchHelper(swipeHelper)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.inboxListView))
        // The skeletons stay visible until the first non-empty emission replaces them.
        listAdapter.submitList(skeletonList)
    }

    private fun observeMessages() {
        viewModel.messages.observe(viewLifecycleOwner, Observer { message ->
            if (message.isEmpty()) {
                setEmptyStateVisibility(true)
            } else {
                listAdapter.submitList(message)
                setEmptyStateVisibility(false)
            }
        })
    }

    private fun setEmptyStateVisibility(visible: Boolean) {
        if (visible) {
            requireView().findViewById<RecyclerView>(R.id.inboxListView).visibility = View.GONE

                val emptyState = requireView().findViewById<TakeawayEmptyStateView>(R.id.inboxEmptyState).apply {
                visibility = View.VISIBLE
            }
            emptyState.setTitle(TextProvider.get("inbox", "empty_state","title"))
            emptyState.setMessage(TextProvider.get("inbox", "empty_state","description"))
            emptyState.setIcon(R.drawable.ic_inbox_icon)
            // On tablets the activity also clears its detail side.
            if(inboxActivity.isTablet()){
             inboxActivity.showEmptyViewForTablet()
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.inboxListView).visibility = View.VISIBLE
            requireView().findViewById<TakeawayEmptyStateView>(R.id.inboxEmptyState).visibility = View.GONE
        }
        // Re-runs onCreateOptionsMenu so the menu items match the visibility just set.
        inboxActivity.invalidateOptionsMenu()
    }

    private fun onItemClick(message: InboxMessage, pos : Int) {
        // Rows stay highlighted only on tablets, where list and detail are shown together.
        if(inboxActivity.isTablet()) {
            listAdapter.selectedPos = pos
        }
        inboxActivity.showMessageDetail(message)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the selection so setupInboxList can restore it.
        outState.putInt(SELECTED_POSITION, listAdapter.selectedPos)
        super.onSaveInstanceState(outState)
    }

    /**
     * Deletion goes through the view model, and the list updates from the next emission. On
     * tablets the detail area is reset and the selection moves to the given position. The default
     * of -1 equals RecyclerView.NO_POSITION, so a call without a position clears the selection.
     */
    fun onItemDeleted(item: InboxMessage, position: Int = -1) {
        viewModel.deleteMessage(item)

        if(inboxActivity.isTablet()) {
            inboxActivity.showEmptyViewForTablet()
            listAdapter.selectedPos = position
        }
    }




}
