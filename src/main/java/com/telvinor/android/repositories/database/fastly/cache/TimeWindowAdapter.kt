/*
 * Stores a TimeWindow as its start and end in epoch milliseconds and rebuilds it with two Calendar
 * instances set to those instants.
 */
package com.telvinor.android.repositories.database.fastly.cache

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.telvinor.android.repositories.time.TimeWindow
import java.util.Calendar

class TimeWindowAdapter : TypeAdapter<TimeWindow>() {
    override fun write(out: JsonWriter, value: TimeWindow?) {
        out.beginObject()
        if (value != null) {
            out.name("startTime").value(value.startTime.timeInMillis)
            out.name("endTime").value(value.endTime.timeInMillis)
        }
        out.endObject()
    }

    override fun read(reader: JsonReader): TimeWindow? {
        var startTime: Calendar? = null
        var endTime: Calendar? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "startTime" -> {
                    // Calendar.getInstance uses the device's current time zone, so the restored
                    // instant is the same but its zone may differ from the one that was written.
                    startTime = Calendar.getInstance().also { cal -> cal.timeInMillis = reader.nextLong() }
                }
                "endTime" -> {
                    endTime = Calendar.getInstance().also { cal -> cal.timeInMillis = reader.nextLong() }
                }
            }
        }
        reader.endObject()
        // If either bound is missing, as in the empty object written for a null value, the result
        // is null.
        return if (startTime != null && endTime != null) TimeWindow(startTime, endTime) else null
    }
}
