/*
 * Turns a parsed "hi" response into an OrderHistoryPage. Simple XML fills items from each inline
 * "or" element and ct from its child element. resolve then converts every item into a
 * HistoryDeliveryOrder or a HistoryPickupOrder, chosen by its numeric dm code. An item with an
 * unknown code, or whose conversion throws, becomes a null in the same position, so the output
 * list always has as many entries as items.
 */
package com.telvinor.android.repositories.orderhistory.result

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.parseDate
import com.telvinor.android.repositories.location.model.LatLonRestaurantListLocation
import com.telvinor.android.repositories.location.model.PostcodeRestaurantListLocation
import com.telvinor.android.repositories.orderhistory.model.HistoryDeliveryOrder
import com.telvinor.android.repositories.orderhistory.model.HistoryPickupOrder
import com.telvinor.android.repositories.orderhistory.model.OrderHistoryPage
import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import java.math.BigDecimal
import java.text.SimpleDateFormat

@Root(name = "hi", strict = false)
class OrderHistoryPageResult : RequestResult() {

    /**
     * With inline = true, the "or" elements sit directly under "hi" with no wrapping list element;
     * the field stays null when none are present, and resolve treats that as an empty list.
     */
    @field:ElementList(entry = "or", inline = true, required = false)
    internal var items: List<OrderHistoryItemResult>? = null

    /**
     * Defaults to 0 when missing and is passed through as given; bad entries keep their place.
     */
    @field:Element(name = "ct", required = false)
    internal var ct: Int? = null

    /**
     * Builds the page in one pass without changing any field; each item is converted inside its
     * own try, so one failure never stops the others.
     */
    fun resolve(): OrderHistoryPage {

        // Both patterns are handed to parseDate for the ot value; the formatters are created on
        // every call because SimpleDateFormat holds mutable parse state, and they use the default
        // locale.
        val dateFormats = listOf(
            SimpleDateFormat("dd-MM-yyyy HH:mm"),
            SimpleDateFormat("dd.MM.yyyy HH:mm")
        )

        return OrderHistoryPage(
            ct ?: 0,
            (items ?: emptyList()).map { item ->
                try {
                    // A missing or non-numeric dm gives null, so the entry falls to the else
                    // branch and becomes a null.
                    return@map when (item.dm?.toIntOrNull()) {
                        DM_DELIVERY -> {
                            // A null on any !!, a non-numeric pc or a null date throws, and the
                            // catch turns that into a null entry. The address joins ad and hn,
                            // e.g. "Main St" and "5" give "Main St 5", or just "Main St" without
                            // hn.
                            HistoryDeliveryOrder(
                                item.id!!,
                                item.on!!,
                                item.ot?.let { dateStr ->
                                    dateFormats.parseDate(dateStr)
                                }!!,
                                BigDecimal(item.pc!!),
                                item.ftr,
                                item.ai!!,
                                when {
                                    item.da == null && item.clLat != null && item.clLng != null -> {
                                        LatLonRestaurantListLocation(
                                            "${item.ad}, ${item.tn}",
                                            item.clLat!!.toDouble(),
                                            item.clLng!!.toDouble(),
                                            null
                                        )
                                    }
                                    // Any da wins, with or without cl: the label joins da and tn
                                    // with a space, and cl values that are missing or non-numeric
                                    // become null coordinates rather than an error.
                                    item.da != null -> {
                                        PostcodeRestaurantListLocation(
                                            "${item.da} ${item.tn}",
                                            item.da!!,
                                            item.clLat?.toDoubleOrNull(),
                                            item.clLng?.toDoubleOrNull(),
                                            null,
                                            item.bg
                                        )
                                    }
                                    else -> {
                                        // With no da and an incomplete cl pair, the order is still
                                        // built, just without a location.
                                        null
                                    }
                                },
                                item.bg,
                                item.bn,
                                item.rd!!,
                                item.nm!!,
                                item.lu!!,
                                item.lat?.toDoubleOrNull(),
                                item.lng?.toDoubleOrNull(),
                                "${item.ad!!} ${item.hn ?: ""}".trim(),
                                item.tn!!
                            )
                        }
                        // Built like the delivery order, except location labels are empty and lat
                        // and lng are mandatory, so a pickup entry without them becomes a null.
                        DM_PICKUP -> {
                            HistoryPickupOrder(
                                item.id!!,
                                item.on!!,
                                item.ot?.let { dateStr ->
                                    dateFormats.parseDate(dateStr)
                                }!!,
                                BigDecimal(item.pc!!),
                                item.ftr,
                                item.ai!!,
                                when {
                                    // Without da, the cl pair alone decides; with da, a postcode
                                    // location is built whatever cl holds, the same order of
                                    // checks as in the delivery branch.
                                    item.da == null -> {
                                        when {
                                            item.clLat != null && item.clLng != null -> {
                                                LatLonRestaurantListLocation(
                                                    "",
                                                    item.clLat!!.toDouble(),
                                                    item.clLng!!.toDouble(),
                                                    null
                                                )
                                            }
                                            else -> {
                                                null
                                            }
                                        }
                                    }
                                    else -> {
                                        // Unlike the delivery branch, no bg is passed to this
                                        // location, though bg is still given to the order itself.
                                        PostcodeRestaurantListLocation(
                                            "",
                                            item.da!!,
                                            item.clLat?.toDoubleOrNull(),
                                            item.clLng?.toDoubleOrNull(),
                                            null
                                        )
                                    }
                                },
                                item.bg,
                                item.bn,
                                item.rd!!,
                                item.nm!!,
                                item.lu!!,
                                item.lat?.toDoubleOrNull()!!,
                                item.lng?.toDoubleOrNull()!!,
                                "${item.ad!!} ${item.hn ?: ""}".trim(),
                                item.tn!!
                            )
                        }
                        else               -> {
                            // Unknown dm codes become a null without logging.
                            null
                        }
                    }
                } catch (error: Throwable) {
                    // A bad entry is logged with its full field dump and keeps its place as a
                    // null (a placeholder row), so the rest of the page still resolves.
                    TakeawayLog.log(IllegalStateException("Couldn't parse HistoryOrder: $item"))
                    // Returning a null rather than skipping the entry keeps indexes matching the
                    // items list, e.g. three items with the second bad give [order, null, order].
                    return@map null
                }
            }
        )
    }

    /**
     * These values are compared against dm after toIntOrNull, so "0" selects delivery and "1"
     * pickup; any other number, or text, gives a null entry.
     */
    companion object {
        const val DM_DELIVERY = 0
        const val DM_PICKUP   = 1
    }
}
