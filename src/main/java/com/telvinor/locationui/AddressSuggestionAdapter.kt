/*
 * Shows address suggestions in a RecyclerView, mixing decoration rows (two header kinds and an
 * image row) with current-location, saved-address, history, autocomplete, postcode and geocode
 * entries. getItemViewType maps each item's subclass to one of five layouts. onCreateViewHolder
 * inflates that layout and, when it contains a loader view, gives it a looping Lottie animation.
 * onBindViewHolder attaches click handlers, fills the row through handleNominatim and then sets
 * the check mark. The selectedAddress property is state shared with binding: it is compared with
 * each item's formattedAddress, and its setter asks the old and new matching rows to rebind.
 */
package com.telvinor.locationui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ListAdapter
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.telvinor.android.repositories.location.model.AutocompleteNominatim
import com.telvinor.android.repositories.location.model.DecorationType
import com.telvinor.android.repositories.location.model.GeocodeNominatim
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim
import com.telvinor.android.repositories.location.model.Nominatim
import com.telvinor.android.repositories.location.model.NominatimListDecoration
import com.telvinor.android.repositories.location.model.PostcodeNominatim
import com.telvinor.android.repositories.location.model.UserAddressNominatim
import com.telvinor.android.repositories.location.model.UserLocationNominatim
import com.telvinor.android.repositories.userlocation.TimeoutError
import com.telvinor.android.repositories.userlocation.UserLocationSuccess
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.ui.widget.setTranslatableText

/**
 * The click callback defaults to a no-op and is only attached to rows that are not decorations.
 */
class AddressSuggestionAdapter(
    private val itemClickListener: (Nominatim) -> Unit = {}
) : ListAdapter<Nominatim, AddressSuggestionViewHolder>(diffCallback) {

    var itemLongClickListener: ((Nominatim) -> Boolean)? = null

    // Rebuilt on every read by calling getItem for each position, so each access walks the whole
    // current list; only the selectedAddress setter uses it.
    private val items: List<Nominatim>
        get() = (0 until itemCount).map { getItem(it) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressSuggestionViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // An unknown view type throws here, because inflating a guessed layout would break the
        // view lookups during binding.
        val layout = when (viewType) {
            VIEWTYPE_HEADER -> R.layout.row_address_header
            VIEWTYPE_TWOLINE -> R.layout.row_address_two_lines
            VIEWTYPE_ONELINE -> R.layout.row_address_one_line
            VIEWTYPE_IMAGE -> R.layout.row_address_image
            VIEWTYPE_GEOCODE -> R.layout.row_address_geocode
            else -> throw IllegalArgumentException("Illegal state of viewType: $viewType")
        }

        val view = inflater.inflate(layout, parent, false)
        // findViewById returns null for layouts without a loader view, so only those that have one
        // load the animation.
        val itemView = view.findViewById<ImageView>(R.id.nominatimLoader)

        if (itemView != null) {
            // The composition is delivered in a callback, so the loader may appear blank for a
            // moment after the row is shown; each new holder loads its own drawable.
            LottieComposition.Factory.fromAssetFileName(context, "loading_black.json") { composition ->
                val lottieDrawable = LottieDrawable().apply {
                    setComposition(composition)
                    repeatMode = LottieDrawable.RESTART
                    repeatCount = LottieDrawable.INFINITE
                    scale = ANIMATION_SCALE
                    playAnimation()
                }

                itemView.setImageDrawable(lottieDrawable)
            }
        }

        return AddressSuggestionViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddressSuggestionViewHolder, position: Int) {
        val nominatim = getItem(position)

        // Decoration rows use the header and image view types, which no other item gets, so their
        // holders never pick up listeners bound for address rows.
        if (nominatim !is NominatimListDecoration) {
            holder.itemView.setOnClickListener {
                itemClickListener(nominatim)
            }

            holder.itemView.setOnLongClickListener {
                // With no long-click listener set, this returns false, so the event is not
                // consumed.
                itemLongClickListener?.invoke(nominatim) ?: false
            }
        }

        handleNominatim(nominatim, holder, position)

        // The check mark is set to GONE explicitly on every bind, so a reused holder never keeps a
        // mark left over from another row. For example, with selectedAddress "A", only rows whose
        // formattedAddress is "A" show it.
        if (getItemViewType(position) == VIEWTYPE_ONELINE) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.nominatimCheck1).visibility =
                if (selectedAddress == nominatim.formattedAddress) View.VISIBLE else View.GONE
        }

        if (getItemViewType(position) == VIEWTYPE_TWOLINE) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.nominatimCheck2).visibility =
                if (selectedAddress == nominatim.formattedAddress) View.VISIBLE else View.GONE
        }
    }

    // Branches are tested in order and the first matching subclass wins. An item that matches none
    // is left with whatever the reused view last showed.
    private fun handleNominatim(nominatim: Nominatim, holder: AddressSuggestionViewHolder, position: Int) {
        when {
            nominatim is NominatimListDecoration -> {
                when (nominatim.type) {
                    DecorationType.RECENTS -> holder.itemView.setTranslatableText("location", "list", "header_recent")
                    DecorationType.SUGGESTIONS -> holder.itemView.setTranslatableText("location", "list", "header_suggestions")
                    // The image row's root view is cast straight to ImageView, so
                    // row_address_image must have an ImageView as its root.
                    DecorationType.BY_GOOGLE -> (holder.itemView as ImageView).setImageResource(R.drawable.powered_by_google)
                }
            }

            nominatim is UserLocationNominatim -> {
                // The layout here depends on whether the address is known yet: one line while it
                // is still being resolved, two lines once it is.
                when (getItemViewType(position)) {
                    VIEWTYPE_TWOLINE -> {
                        holder.itemView.findViewById<AppCompatImageView>(R.id.nominatimIcon2).setImageResource(R.drawable.ic_nominatim_4)
                        holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimFirstLine).setTranslatableText("location", "list", "item_current_location_success")
                        holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimSecondLine).text = nominatim.formattedAddress
                        holder.itemView.findViewById<View>(R.id.nominatimDivider2).visibility = View.VISIBLE
                    }

                    VIEWTYPE_ONELINE -> {
                        holder.itemView.findViewById<AppCompatImageView>(R.id.nominatimIcon1).setImageResource(R.drawable.ic_nominatim_4)
                        val messageView = holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimMessage)
                        // A null result means no location yet. A success means the location is
                        // known but the address is still pending. A timeout shows the error text,
                        // and any other result falls back to the no-permission text.
                        when (nominatim.locationResult) {
                            null -> messageView.setTranslatableText("location", "locationservices", "finding_location")
                            is UserLocationSuccess -> messageView.setTranslatableText("location", "locationservices", "finding_address")
                            is TimeoutError -> messageView.setTranslatableText("location", "locationservices", "location_error")
                            else -> messageView.setTranslatableText("location", "list", "item_current_location_no_permission")
                        }
                        // The loader spins only while work is still in progress (a null result or
                        // a success awaiting its address) and is hidden once an error is known.
                        holder.itemView.findViewById<ImageView>(R.id.nominatimLoader).visibility =
                            when (nominatim.locationResult) {
                                null, is UserLocationSuccess -> View.VISIBLE
                                else -> View.GONE
                            }
                        // The one-line layout is shared with history and autocomplete rows, which
                        // hide this divider, so every branch sets it explicitly to undo a reused
                        // holder's state.
                        holder.itemView.findViewById<View>(R.id.nominatimDivider1).visibility = View.VISIBLE
                    }
                }
            }

            nominatim is UserAddressNominatim -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.nominatimIcon2).setImageResource(R.drawable.ic_nominatim_2)
                holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimFirstLine).setTranslatableText("location", "list", "item_user_address")
                holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimSecondLine).text = nominatim.formattedAddress
                holder.itemView.findViewById<View>(R.id.nominatimDivider2).visibility = View.GONE
            }

            nominatim is LocationHistoryNominatim -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.nominatimIcon1).setImageResource(R.drawable.ic_nominatim_3)
                holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimMessage).text = nominatim.formattedAddress
                holder.itemView.findViewById<View>(R.id.nominatimDivider1).visibility = View.GONE
                // The loader is hidden because this one-line holder may earlier have shown a
                // current-location row with the loader running.
                holder.itemView.findViewById<ImageView>(R.id.nominatimLoader).visibility = View.GONE
            }

            nominatim is AutocompleteNominatim -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.nominatimIcon1).setImageResource(R.drawable.ic_nominatim_5)
                holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimMessage).text = nominatim.formattedAddress
                holder.itemView.findViewById<View>(R.id.nominatimDivider1).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.nominatimLoader).visibility = View.GONE
            }

            nominatim is PostcodeNominatim -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.nominatimIcon2).setImageResource(R.drawable.ic_nominatim_5)
                holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimFirstLine).setTranslatableText("location", "list", "item_postcode")
                holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimSecondLine).text = nominatim.formattedAddress
                holder.itemView.findViewById<View>(R.id.nominatimDivider2).visibility = View.GONE
            }

            // Geocode rows have their own layout with separate view ids, so none of the one-line
            // or two-line views are touched here.
            nominatim is GeocodeNominatim -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.nominatimIconGeocode).setImageResource(R.drawable.ic_nominatim_5)
                holder.itemView.findViewById<TakeawayTextView>(R.id.nominatimMessageGeocode).text = nominatim.formattedAddress
            }
        }
    }

    // UserAddressNominatim, PostcodeNominatim and any other subclass not listed fall through to
    // the two-line layout, which matches the view ids their binding branches use.
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is NominatimListDecoration -> {
                when (item.type) {
                    DecorationType.RECENTS, DecorationType.SUGGESTIONS -> VIEWTYPE_HEADER
                    DecorationType.BY_GOOGLE -> VIEWTYPE_IMAGE
                }
            }
            // For example, a current-location item whose address is null gets the one-line status
            // row. After an update with an address set, it compares as a different view type and
            // is shown in the two-line layout instead.
            item is UserLocationNominatim -> if (item.address == null) VIEWTYPE_ONELINE else VIEWTYPE_TWOLINE
            item is AutocompleteNominatim -> VIEWTYPE_ONELINE
            item is LocationHistoryNominatim -> VIEWTYPE_ONELINE
            item is GeocodeNominatim -> VIEWTYPE_GEOCODE
            else -> VIEWTYPE_TWOLINE
        }
    }

    // Refreshes both the previously and the newly selected rows.
    var selectedAddress: String? = null
        set(value) {
            // The old index must be found before the field is assigned, since afterwards both
            // searches would look for the new value. indexOfFirst returns -1 when nothing matches,
            // and only the first matching row is refreshed. For example, going from "A" at index 3
            // to "B" at index 5 notifies rows 3 and 5.
            val oldSelectedIndex =
                items.indexOfFirst { it !is NominatimListDecoration && it.formattedAddress == selectedAddress }
            val newSelectedIndex =
                items.indexOfFirst { it !is NominatimListDecoration && it.formattedAddress == value }

            field = value

            if (oldSelectedIndex != -1) notifyItemChanged(oldSelectedIndex)
            if (newSelectedIndex != -1) notifyItemChanged(newSelectedIndex)
        }

    // The view type values only need to be distinct. ANIMATION_SCALE shrinks the loader animation
    // drawn in the loader view.
    companion object {
        const val VIEWTYPE_HEADER = 0
        const val VIEWTYPE_TWOLINE = 1
        const val VIEWTYPE_ONELINE = 2
        const val VIEWTYPE_IMAGE = 3
        const val VIEWTYPE_GEOCODE = 4
        const val ANIMATION_SCALE = 0.65f
    }
}
