/*
 * Saves Nominatim location-history entries through the repository on coroutines launched in this
 * object's IO scope. Callers return at once, and the writes finish later in no set order. A
 * returned list therefore does not mean its entries are already stored.
 */
package com.telvinor.android

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.CoroutineContextProvider
import com.telvinor.android.repositories.location.model.LocationHistoryNominatim
import com.telvinor.android.repositories.locationhistory.LocationHistoryRepository
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object NominatimHistoryTools : CoroutineScope {

  override val coroutineContext: CoroutineContext
    get() = CoroutineContextProvider().IO

  @JvmStatic
  fun writeNominatimHistory(
    locationHistoryRepository: LocationHistoryRepository,
    list: List<LocationHistoryNominatim>
  ): List<LocationHistoryNominatim> {
    val nonNullList = list.filterNotNull()
    // Starts one coroutine per entry and only logs the outcome, according to whether add returned
    // a non-null result.
    nonNullList.forEach { nominatim ->
      launch {
        val added = locationHistoryRepository.add(nominatim)
        TakeawayLog.log((if (added != null) "Nominatim added: " else "Nominatim adding failed: ") + nominatim)
      }
    }
    return nonNullList
  }

  @JvmStatic
  fun writeNominatimHistory(
    locationHistoryRepository: LocationHistoryRepository,
    nom: LocationHistoryNominatim?
  ) {
    // Null input does nothing, and unlike the list variant, the outcome is not logged.
    nom?.let {
      launch { locationHistoryRepository.add(it) }
    }
  }

  @JvmStatic
  fun nonNull(list: List<LocationHistoryNominatim?>): List<LocationHistoryNominatim> {
    return list.filterNotNull()
  }
}
