/*
 * Holds the delivery time windows read from inline "dr" elements; the list stays null unless
 * entries are assigned.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout

import com.telvinor.android.repositories.menu.model.fallback.TimeWindowLegacy
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(strict = false)
class DeliveryTimeLegacy {

    @field:ElementList(entry = "dr", inline = true, required = false)
    var timeWindows: ArrayList<TimeWindowLegacy>? = null

}
