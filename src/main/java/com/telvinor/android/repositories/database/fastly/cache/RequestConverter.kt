/*
 * Lets Room store any RequestResult subclass in one JSON text column. Writing serializes the
 * result with the custom adapters and adds a requestResultType property that names its class.
 * Reading parses that property first and then decodes the whole text into that class.
 */
package com.telvinor.android.repositories.database.fastly.cache

import androidx.room.TypeConverter
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.telvinor.android.repositories.menu.CustomExclusionStrategy
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.payment.PaymentMethodAbstract
import com.telvinor.android.repositories.shared.request.result.RequestResult
import com.telvinor.android.repositories.time.TimeWindow

class RequestConverter {
    /**
     * Both converters share this instance, so the discount, payment method and time window
     * adapters apply the same way on write and read. Maps with complex keys are written as arrays
     * of key-value pairs.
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
        val jsonObject = JsonParser().parse(value)
        val type = jsonObject.asJsonObject["requestResultType"].asString

        return gson.fromJson(value, Class.forName(type)) as RequestResult
    }

    @TypeConverter
    fun fromRequestResult(value: RequestResult): String {
        val jsonObject = gson.toJsonTree(value)

        // The concrete class name is stored so the result can be restored with its own type
        jsonObject.asJsonObject.addProperty("requestResultType", value::class.java.canonicalName)

        return jsonObject.toString()
    }
}
