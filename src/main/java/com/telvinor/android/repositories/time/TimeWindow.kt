/*
 * Holds a start and end Calendar together as one serializable value.
 */
package com.telvinor.android.repositories.time

import java.io.Serializable
import java.util.Calendar

data class TimeWindow(val startTime: Calendar, val endTime: Calendar) : Serializable {
    /**
     * A fixed id replaces the one Java serialization would compute.
     */
    companion object { private const val serialVersionUID = -1L }
}
