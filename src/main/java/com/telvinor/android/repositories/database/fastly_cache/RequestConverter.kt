/*
 * Room type converters that turn a RequestResult into a JSON string and back. Writing serializes
 * the value with one shared Gson, then tags the JSON with the concrete class name. Reading looks
 * up that tag first, so Gson can rebuild the right subclass.
 */
package com.telvinor.android.repositories.database.fastly_cache

import androidx.room.TypeConverter
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.telvinor.android.repositories.cleanup.model.requestresult.RequestResult
import com.telvinor.android.repositories.menu.CustomExclusionStrategy
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.payment.PaymentMethodAbstract
import com.telvinor.android.repositories.time.TimeWindow

/**
 * Target:  Parse required objects to and from JSON Strings to store in Room database.
 */
class RequestConverter {
    /**
     * Both directions share these adapters for the abstract discount, payment and time-window
     * types; the exclusion strategy applies only when reading.
     */
    private val gson = GsonBuilder()
            .addDeserializationExclusionStrategy(CustomExclusionStrategy())
            .registerTypeAdapter(DiscountAbstract::class.java, DiscountAdapter())
            .registerTypeAdapter(PaymentMethodAbstract::class.java, PaymentMethodAdapter())
            .registerTypeAdapter(TimeWindow::class.java, TimeWindowAdapter())
            .enableComplexMapKeySerialization()
            .create()

    @TypeConverter
    fun toRequestResult(value: String): RequestResult {
        // This throws if value is not a JSON object or has no requestResultType field.
        val jsonElement = JsonParser().parse(value)
        // The concrete result class is stored alongside the serialized fields
        val type = jsonElement.asJsonObject.get("requestResultType").asString
        return gson.fromJson<RequestResult>(value, Class.forName(type))
    }

    @TypeConverter
    fun fromRequestResult(value: RequestResult): String {
        val jsonElement = gson.toJsonTree(value)
        // The tag is added to the tree after serialization, so RequestResult needs no field of its
        // own to hold it.
        jsonElement.asJsonObject.addProperty("requestResultType", value::class.java.canonicalName)
        return jsonElement.toString()
    }
}
