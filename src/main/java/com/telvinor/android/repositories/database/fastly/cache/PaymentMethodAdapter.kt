/*
 * Stores a payment method as its id and its fixed and percentage transaction costs, and rebuilds
 * it through PaymentMethodFactory from those three values. The BigDecimals are written as strings
 * so their exact digits survive the round trip.
 */
package com.telvinor.android.repositories.database.fastly.cache

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.telvinor.android.repositories.payment.PaymentMethodAbstract
import com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout.PaymentMethodFactory
import java.math.BigDecimal

class PaymentMethodAdapter : TypeAdapter<PaymentMethodAbstract>() {
    override fun write(out: JsonWriter, value: PaymentMethodAbstract?) {
        out.beginObject()
        if (value != null) {
            out.name("id").value(value.id)
            // toString keeps the scale, so 0.50 is written as "0.50" and BigDecimal(String)
            // restores it with the same scale.
            out.name("transactionFixed").value(value.transactionFixed.toString())
            out.name("transactionPercentage").value(value.transactionPercentage.toString())
        }
        out.endObject()
    }

    override fun read(reader: JsonReader): PaymentMethodAbstract? {
        var id: Int? = null
        var transactionFixed: BigDecimal? = null
        var transactionPercentage: BigDecimal? = null
        var result: PaymentMethodAbstract? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> id = reader.nextInt()
                "transactionFixed" -> transactionFixed = BigDecimal(reader.nextString())
                "transactionPercentage" -> transactionPercentage = BigDecimal(reader.nextString())
            }
        }
        // If any field is missing, including the empty object written for a null value, the result
        // is null rather than a partly built method.
        if (id != null && transactionFixed != null && transactionPercentage != null) {
            result = PaymentMethodFactory().create(id, transactionFixed, transactionPercentage)
        }
        reader.endObject()
        return result
    }
}
