/*
 * Shows the user's saved favorites in a swipeable list and lets them open, remove or restore each
 * one. In onCreate the activity injects its dependencies, builds the adapter and the empty state,
 * starts observing the view model, sends an analytics event, and only then calls viewModel.init().
 * Lists from favoritesResult go to the adapter and switch between the list and the empty state. A
 * left swipe removes a favorite through the view model and shows a snackbar whose undo adds it
 * back. Tapping a favorite clears the delivery location held in Dataset and opens
 * RestaurantListActivity with the favorite's id.
 */
package com.telvinor.android.activity.content.favorite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.telvinor.android.Dataset
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.analytics.consts.AnalyticsConst
import com.telvinor.android.common.TextProvider
import com.telvinor.android.core.favorite.FavoriteViewModel
import com.telvinor.android.repositories.favorite.model.NewFavorite
import com.telvinor.android.ui.util.SwipeableItemTouchHelper
import com.telvinor.android.ui.widget.SnackbarType
import com.telvinor.android.ui.widget.TakeawayEmptyStateView
import com.telvinor.android.ui.widget.setType

import kotlinx.android.synthetic.main.activity_favorite.*

import javax.inject.Inject

class FavoriteActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var trackingManager: TrackingManager

    /**
     * Lazy, so viewModelFactory is read on first use, which comes after the inject call in
     * onCreate.
     */
    val viewModel: FavoriteViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[FavoriteViewModel::class.java]
    }

    private lateinit var dataset: Dataset
    private lateinit var favoriteAdapter: FavoriteAdapter

    companion object {
        @JvmStatic
        fun starterIntent(context: Context): Intent {
            val intent = Intent(context, FavoriteActivity::class.java)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before anything touches viewModel, because the lazy delegate reads the lateinit
        // viewModelFactory.
        TakeawayApplication.orderFlowComponent?.inject(this)

        // The cast works only if the application class implements Dataset.
        dataset = application as Dataset

        setContentView(R.layout.activity_favorite)

        setSupportActionBar(favoriteHistoryToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        title =
            TextProvider.get("takeaway", "sidebar", "favorites")

        // The adapter must exist before the observer is registered, because the observer calls
        // favoriteAdapter.submitList.
        initializeAdapter()

        setupEmptyState()

        observeViewModelChanges()

        trackFavourites()

        // Called last, after the favoritesResult observer has been registered.
        viewModel.init()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no row is
        // visible, which is why the restore step checks for a non-negative value.
        val currentPosition = (favoriteRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        outState.putInt("favorite_item_position", currentPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        savedInstanceState?.let {
            // getInt returns 0 when the key is missing, so restoring then scrolls to the top.
            val position = it.getInt("favorite_item_position")
            if (position >= 0) {
                favoriteRecyclerView.smoothScrollToPosition(position)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the toolbar up button is handled; any other item returns false, so default menu
        // handling goes on.
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return false
    }

    private fun observeViewModelChanges() {
        viewModel.favoritesResult.observe(this, Observer {
            favoriteAdapter.submitList(it)
            // A null list and an empty list both show the empty state.
            setEmptyStateVisibility(it == null || it.isEmpty())
        })
    }

    private fun initializeAdapter() {
        // The first callback handles taps; the second is given the item to remove and reports it
        // to the view model before offering undo.
        favoriteAdapter = FavoriteAdapter(this::onFavoriteClicked as (NewFavorite) -> Unit,
            { deletedItem ->
                viewModel.removeFavorite(deletedItem)
                val removeMessage =
                    TextProvider.get("takeaway", "favorite_dialog", "favorite_removed")
                val undo =
                    TextProvider.get("inbox", "list", "undo")

                // Lets the user restore the favorite that was just removed
                Snackbar
                    .make(favoriteSnackbarContainer, removeMessage, Snackbar.LENGTH_LONG)
                    .setType(SnackbarType.TYPE_DEFAULT)
                    .setAction(undo) {
                        // Undo passes the same removed object back to addFavorite.
                        viewModel.addFavorite(deletedItem)
                    }
                    .show()
            })
        favoriteRecyclerView.layoutManager = LinearLayoutManager(applicationContext)
        favoriteRecyclerView.adapter = favoriteAdapter
        // Built with 0, ItemTouchHelper.LEFT and the adapter; attaching it to the RecyclerView
        // sends swipes on rows to this callback.
        val itemTouchHelperCallback = SwipeableItemTouchHelper(0, ItemTouchHelper.LEFT, favoriteAdapter)
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(favoriteRecyclerView)
    }

    private fun onFavoriteClicked(favorite: NewFavorite) {
        // Clears the fixed delivery area, both postcodes and the current delivery area before the
        // restaurant list opens with only the favorite id. FLAG_ACTIVITY_CLEAR_TOP reuses a
        // RestaurantListActivity already in the task and finishes the activities above it.
        dataset.fixDeliveryArea.clear()
        dataset.currentPostcode = null
        dataset.currentPolygonPostcode = null
        dataset.currentDeliveryArea = null
        val intent = Intent(this, RestaurantListActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("favoriteId", favorite.id)
        startActivity(intent)
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
    }

    private fun setupEmptyState() {
        with(favoriteEmptyState) {
            // Unlike a favorite tap, this opens the restaurant list with no favoriteId extra and
            // leaves the Dataset location fields as they are.
            setOnButtonClickListener {
                val intent = Intent(this@FavoriteActivity, RestaurantListActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(
                    R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right
                )
            }
        }
    }

    fun setEmptyStateVisibility(isVisible: Boolean) {
        if (isVisible) {
            // The texts and icon are set again every time the empty state is shown. INVISIBLE,
            // unlike GONE, keeps the hidden view's layout space.
            val favoriteEmptyStateView = favoriteEmptyState as TakeawayEmptyStateView
            favoriteEmptyStateView.visibility = View.VISIBLE
            favoriteEmptyStateView.setTitle(TextProvider.get("favourites", "empty_state", "no_favourites_title"))
            favoriteEmptyStateView.setMessage(TextProvider.get("favourites", "empty_state", "no_favourites_message"))
            favoriteEmptyStateView.setButtonText(
                TextProvider.get("favourites", "empty_state", "no_favourites_button")
            )
            favoriteEmptyStateView.setIcon(R.drawable.ic_emptystate_fav)
            favoriteRecyclerView.visibility = View.INVISIBLE
        } else {
            favoriteRecyclerView.visibility = View.VISIBLE
            favoriteEmptyState.visibility = View.INVISIBLE
        }
    }

    private fun trackFavourites() {
        // Runs on every onCreate, recreation included, and reports the Dataset's latitude,
        // longitude, city and postcode as the current address.
        val eventName = AnalyticsConst.EVENT_SHOW_SIDEBAR_FAVORITES
        val currentLatitude = dataset.selectedLatitude
        val currentLongitude = dataset.selectedLongitude
        val currentCity = dataset.currentCity
        val selectedPostalCode = dataset.currentPostcode

        trackingManager.trackSidebarFavorites(
            eventName,
            CurrentAddress(currentLatitude, currentLongitude, currentCity, selectedPostalCode)
        )
    }
}
