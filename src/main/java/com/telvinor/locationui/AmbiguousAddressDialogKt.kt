/*
 * Builds two dialogs for the address flow: a picker listing ambiguous geocode results, and a
 * notice that a house number is required. Their texts come from TextProvider lookups, and both are
 * returned unshown, so callers must show them.
 */
package com.telvinor.locationui

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.location.model.GeocodeNominatim

fun createAmbiguousAddressPicker(context: Context, options: List<GeocodeNominatim>, callback: (GeocodeNominatim) -> Unit): Dialog {
    val recycler =
        LayoutInflater.from(context).inflate(R.layout.dialog_ambiguous_address, null, false) as RecyclerView
    val dialog =
        AlertDialog.Builder(context)
            .setTitle(TextProvider.get("takeaway", "header", "hint_did_you_mean"))
            .setView(recycler)
            .create()

    // Tapping a suggestion dismisses the dialog before the item, cast to GeocodeNominatim, is
    // passed to the callback.
    val adapter = AddressSuggestionAdapter { nominatim ->
        dialog.dismiss()
        callback(nominatim as GeocodeNominatim)
    }

    adapter.submitList(options)
    recycler.adapter = adapter

    return dialog
}

/**
 * The OK button has no listener, so it only closes the dialog; dismissCallback runs on any
 * dismissal, including a back press.
 */
fun createHouseNumberRequiredDialog(context: Context, dismissCallback: () -> Unit): Dialog =
    AlertDialog.Builder(context)
        .setTitle(TextProvider.get("takeaway", "dialog", "notification_title"))
        .setMessage(TextProvider.get("takeaway", "header", "hint_no_delivery_area_found"))
        .setPositiveButton(TextProvider.get("takeaway", "dialog", "confirm_dialog"), null)
        .setOnDismissListener { dismissCallback() }
        .create()
