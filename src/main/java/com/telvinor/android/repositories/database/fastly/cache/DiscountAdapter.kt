/*
 * Serializes DiscountAbstract subclasses by wrapping each one in an object that holds its
 * algorithm type code and the discount itself as a nested JSON string. Reading uses that code to
 * pick the concrete class (product, nth, combination or order) to decode the nested string into.
 * The type code must come before the object field, because read picks the class at the moment it
 * reaches "object", and write emits them in that order.
 */
package com.telvinor.android.repositories.database.fastly.cache

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.telvinor.android.repositories.menu.model.discounts.CombinationDiscount
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract.AlgorithmType
import com.telvinor.android.repositories.menu.model.discounts.NthDiscount
import com.telvinor.android.repositories.menu.model.discounts.OrderDiscount
import com.telvinor.android.repositories.menu.model.discounts.ProductDiscount

class DiscountAdapter : TypeAdapter<DiscountAbstract>() {
    override fun write(out: JsonWriter, value: DiscountAbstract?) {
        // A plain Gson without this adapter registered writes the runtime subclass's own fields
        // rather than calling back into this adapter.
        val gson = GsonBuilder().create()
        out.beginObject()
        if (value != null) {
            out.name("algorithmType").value(value.algorithmType.type)
            // The concrete discount is stored as a nested JSON string
            out.name("object").value(gson.toJson(value))
        }
        // A null discount is written as an empty object, which read turns back into null because
        // neither field is present.
        out.endObject()
    }

    override fun read(reader: JsonReader): DiscountAbstract? {
        var result: DiscountAbstract? = null
        var type: AlgorithmType? = null
        val gson = GsonBuilder().create()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "algorithmType" -> type = AlgorithmType.getValue(reader.nextInt())
                "object" -> when (type ?: throw UninitializedPropertyAccessException("lateinit property algorithmType has not been initialized")) {
                    AlgorithmType.PRODUCT -> result =
                        gson.fromJson(reader.nextString(), ProductDiscount::class.java)
                    AlgorithmType.NTH -> result =
                        gson.fromJson(reader.nextString(), NthDiscount::class.java)
                    AlgorithmType.COMBINATION -> result =
                        gson.fromJson(reader.nextString(), CombinationDiscount::class.java)
                    AlgorithmType.ORDER -> result =
                        gson.fromJson(reader.nextString(), OrderDiscount::class.java)
                }
            }
        }
        reader.endObject()
        return result
    }
}
