/*
 * Ties each user detail to its string preference, so a stored value is read by indexing, as in
 * City[] or City["x"].
 */
package com.telvinor.android.repositories.user

import com.telvinor.android.repositories.sharedprefs.Preference
import com.telvinor.android.repositories.sharedprefs.Prefs

enum class UserDetail(val pref: Preference<String>) {
    Name(Prefs.User.name),
    CompanyName(Prefs.User.companyName),
    Phone(Prefs.User.phone),
    Address(Prefs.User.address),
    PostCode(Prefs.User.postcode),
    City(Prefs.User.city),
    FlatNumber(Prefs.User.flatNumber),
    Entrance(Prefs.User.entrance),
    Stock(Prefs.User.stock),
    Door(Prefs.User.door),
    Intercom(Prefs.User.intercom),
    AccessCode(Prefs.User.accessCode),
    Floor(Prefs.User.floor),
    Remarks(Prefs.User.remarks),
    ApartmentName(Prefs.User.apartmentName);

    /**
     * JvmOverloads gives Java callers a version with no arguments; or, which defaults to "", is
     * passed to the preference's get.
     */
    @JvmOverloads
    operator fun get(or: String = ""): String {
        return pref.get(or)
    }
}
