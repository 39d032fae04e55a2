/*
 * Tells a RecyclerView list adapter how to match old and new address suggestions when a list is
 * diffed.
 */
package com.telvinor.locationui

import androidx.recyclerview.widget.DiffUtil
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim
import com.telvinor.android.repositories.location.model.Nominatim
import com.telvinor.android.repositories.location.model.NominatimListDecoration
import com.telvinor.android.repositories.location.model.PostcodeNominatim
import com.telvinor.android.repositories.location.model.UserLocationNominatim

internal val diffCallback = object : DiffUtil.ItemCallback<Nominatim>() {
    override fun areItemsTheSame(oldItem: Nominatim, newItem: Nominatim): Boolean {
        // Items of different classes never match, which also ensures the casts below succeed.
        if (oldItem.javaClass != newItem.javaClass) {
            return false
        }
        // Each kind of item matches on its own key, and any two UserLocationNominatim items count
        // as the same row.
        return when (newItem) {
            is UserLocationNominatim -> true
            is NominatimListDecoration -> newItem.type == (oldItem as NominatimListDecoration).type
            is LocationHistoryNominatim -> newItem.id == (oldItem as LocationHistoryNominatim).id
            is PostcodeNominatim -> newItem.postcode == (oldItem as PostcodeNominatim).postcode
            else -> newItem.formattedAddress == oldItem.formattedAddress
        }
    }

    // Returning false makes every matched item count as changed, so DiffUtil rebinds it on each
    // update.
    override fun areContentsTheSame(oldItem: Nominatim, newItem: Nominatim) = false
}
