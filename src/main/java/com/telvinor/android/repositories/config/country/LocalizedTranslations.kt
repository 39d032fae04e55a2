/*
 * Holds one optional text per language code. Simple XML fills it, with every element optional and
 * unknown elements tolerated, and it travels between Android components as a Parcelable. getMap
 * collects the non-null fields into a map, and get reads that map, falling back to English.
 * setValue assigns a field by its language code.
 */
package com.telvinor.android.repositories.config.country

import android.os.Parcel
import android.os.Parcelable
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.enums.Language
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(strict = false)
class LocalizedTranslations() : Parcelable {

    @field:Element(name = "de", required = false)
    var de: String? = null
    @field:Element(name = "nl", required = false)
    var nl: String? = null
    @field:Element(name = "en", required = false)
    var en: String? = null
    @field:Element(name = "fr", required = false)
    var fr: String? = null
    @field:Element(name = "pl", required = false)
    var pl: String? = null

    @field:Element(name = "sv", required = false)
    var sv: String? = null
    @field:Element(name = "da", required = false)
    var da: String? = null
    @field:Element(name = "pt", required = false)
    var pt: String? = null
    @field:Element(name = "lu", required = false)
    var lu: String? = null
    @field:Element(name = "bg", required = false)
    var bg: String? = null
    @field:Element(name = "ro", required = false)
    var ro: String? = null
    @field:Element(name = "it", required = false)
    var it: String? = null

    /**
     * Reads the strings in exactly the order writeToParcel writes them, because a Parcel is read
     * by position. A new language must be added at the same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        de = parcel.readString()
        nl = parcel.readString()
        en = parcel.readString()
        fr = parcel.readString()
        pl = parcel.readString()

        sv = parcel.readString()
        da = parcel.readString()
        pt = parcel.readString()
        lu = parcel.readString()
        bg = parcel.readString()
        ro = parcel.readString()
        it = parcel.readString()
    }

    /**
     * Builds a new map on every call, so edits to the returned map never change the fields.
     * Languages whose field is null are left out rather than stored as null.
     */
    fun getMap(): MutableMap<String, String?> {
        val map: MutableMap<String, String?> = mutableMapOf()

        de?.let { map["de"] = it }
        nl?.let { map["nl"] = it }
        en?.let { map["en"] = it }
        fr?.let { map["fr"] = it }
        pl?.let { map["pl"] = it }

        sv?.let { map["sv"] = it }
        da?.let { map["da"] = it }
        pt?.let { map["pt"] = it }
        lu?.let { map["lu"] = it }
        bg?.let { map["bg"] = it }
        ro?.let { map["ro"] = it }
        it?.let { map["it"] = it }

        return map
    }

    /**
     * A null code is ignored, and so is any code outside the twelve listed, because the when has
     * no else branch. A null text clears that language.
     */
    fun setValue(language: String?, text: String?) {
        if (language == null) return
        when (language) {
            "de" -> de = text
            "nl" -> nl = text
            "en" -> en = text
            "fr" -> fr = text
            "pl" -> pl = text

            "sv" -> sv = text
            "da" -> da = text
            "pt" -> pt = text
            "lu" -> lu = text
            "bg" -> bg = text
            "ro" -> ro = text
            "it" -> it = text
        }
        getMap()[language] = text
    }

    /**
     * Looks up the requested iso code first, then English. For example, if the requested field is
     * null and en is "Hello", the result is "Hello". It throws only when both are missing.
     */
    fun get(language: Language): String {
        var value = getMap()[language.iso]
        if (value == null) {
            // Fallback to English when the translation isn't available in the provided language
            value = getMap()[Language.EN.iso]
        }
        if (value == null) {
            throw TextProvider.TranslationNotFoundException("No translation found for LocalizedTranslation with language ${language.iso}, map: ${getMap()}")
        }
        return value
    }

    /**
     * Shows only the English text, which is why the exception message above prints getMap instead.
     */
    override fun toString(): String = "[en:\"$en\"]"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(de)
        parcel.writeString(nl)
        parcel.writeString(en)
        parcel.writeString(fr)
        parcel.writeString(pl)

        parcel.writeString(sv)
        parcel.writeString(da)
        parcel.writeString(pt)
        parcel.writeString(lu)
        parcel.writeString(bg)
        parcel.writeString(ro)
        parcel.writeString(it)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LocalizedTranslations> {
        override fun createFromParcel(parcel: Parcel): LocalizedTranslations {
            return LocalizedTranslations(parcel)
        }

        override fun newArray(size: Int): Array<LocalizedTranslations?> {
            return arrayOfNulls(size)
        }
    }
}
