/*
 * Keeps a serializable abstract base whose only content is a nested polygon status enum. That enum
 * can be built from the repository layer's enum of the same name through a static converter, which
 * `@JvmStatic` makes callable from Java as a plain static method.
 */
package com.telvinor.android.deprecateddata

import java.io.Serializable

import kotlin.jvm.JvmStatic

/**
 * This class can be removed as soon as we'll stop using old serializable restaurant class
 */
@Deprecated("Delete after the Favourites migration to Room")
@Suppress("UAST_KOTLIN_PROPERTY_INJECTION_ISSUE")
abstract class RestaurantAbstract : Serializable {
  enum class PolygonStatus {
    NO_POLYGON, POLYGON_DELIVERY, POLYGON_NO_DELIVERY, POLYGON_NO_COORDINATES, POLYGON_DIFFERENT_ID, UNKNOWN_ERROR;

    companion object {
      @JvmStatic
      fun convertPolygonStatus(status: com.telvinor.android.repositories.enums.PolygonStatus): PolygonStatus {
        // Five constants map to the value of the same name. Any other value of the repository enum
        // reaches the else branch and becomes UNKNOWN_ERROR, so this call never throws on an
        // unmatched constant.
        return when (status) {
          com.telvinor.android.repositories.enums.PolygonStatus.NO_POLYGON            -> NO_POLYGON
          com.telvinor.android.repositories.enums.PolygonStatus.POLYGON_DELIVERY      -> POLYGON_DELIVERY
          com.telvinor.android.repositories.enums.PolygonStatus.POLYGON_NO_DELIVERY   -> POLYGON_NO_DELIVERY
          com.telvinor.android.repositories.enums.PolygonStatus.POLYGON_NO_COORDINATES -> POLYGON_NO_COORDINATES
          com.telvinor.android.repositories.enums.PolygonStatus.POLYGON_DIFFERENT_ID  -> POLYGON_DIFFERENT_ID
          else                                                                        -> UNKNOWN_ERROR
        }
      }
    }
  }
}
