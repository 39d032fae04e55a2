/*
 * Holds a voucher parsed from XML by the Simple XML framework. Elements map straight onto fields,
 * and the raw type number and date strings are kept as read. Typed getters turn them into a
 * VoucherType and Calendar values on each access.
 */
package com.telvinor.android.repositories.voucher.fallback

import com.telvinor.android.repositories.enums.VoucherType
import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * strict = false makes the parser skip elements that the class does not map instead of failing.
 */
@Root(name = "vo", strict = false)
class VoucherLegacy : RequestResult() {
    @field:Element(name = "vid", required = false)
    var code = ""
    @field:Element(name = "vtp", required = false)
    var _type = 1
    /**
     * The getter recomputes this on every read from _type through VoucherType.getValue, so it
     * follows the current raw number.
     */
    var type: VoucherType = VoucherType.CREDIT
        get() = VoucherType.getValue(_type)
    @field:Element(name = "vnm", required = false)
    var name = ""
    @field:Element(name = "vdn", required = false)
    var description = ""
    @field:Element(name = "vsd", required = false)
    var _startTime = ""
    /**
     * Like endTime, this is parsed afresh from the raw text on each read, so an empty vsd gives
     * the time of that read.
     */
    var startTime: Calendar = Calendar.getInstance()
        get() = parseTime(_startTime)
    @field:Element(name = "ved", required = false)
    var _endTime = ""
    var endTime: Calendar = Calendar.getInstance()
        get() = parseTime(_endTime)
    @field:Element(name = "vda", required = false)
    var amount: BigDecimal = BigDecimal.ZERO
    @field:Element(name = "vdp", required = false)
    var percentage: BigDecimal = BigDecimal.ZERO
    @field:Element(name = "vma", required = false)
    var minimumOrderValue: BigDecimal = BigDecimal.ZERO
    @field:Element(name = "vpr", required = false)
    var sizeId = ""
    /**
     * Unlike the fields above, vcr and vca keep Simple's default required = true, so a vo element
     * that lacks either one fails to deserialize.
     */
    @field:Element(name = "vcr")
    var currentCredit: BigDecimal = BigDecimal.ZERO
    @field:Element(name = "vca")
    var initialCredit: BigDecimal = BigDecimal.ZERO

    /**
     * Uses the day-month-year pattern with 24-hour time in the device's default time zone; empty
     * text gives the current time, and other text that does not match makes parse throw
     * ParseException.
     */
    private fun parseTime(time: String): Calendar {
        if (time.isEmpty()) return Calendar.getInstance()
        val date =
            SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).parse(time)
        return Calendar.getInstance().apply {
            timeInMillis = date.time
        }
    }
}
