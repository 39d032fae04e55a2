/*
 * Reads a leniently parsed XML "bs" root whose inline "bk" entries become the bank list, then
 * turns complete entries into IdealBank values.
 */
package com.telvinor.android.repositories.idealbanks

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "bs", strict = false)
class IdealBanksResult : RequestResult() {

    @field:ElementList(entry = "bk", inline = true)
    internal var banks: MutableList<Bank> = ArrayList()

    /**
     * Entries missing an id, a name or the mobile-site flag are dropped; the flag counts as true
     * only when it equals 1, so 0 or 2 give false.
     */
    fun mapBanks() : List<IdealBank> =
            banks.filter { it.id != null && it.name != null && it.hasMobileWebsite != null }
                    .map { IdealBank(it.id!!, it.name!!, it.hasMobileWebsite == 1) }
}
