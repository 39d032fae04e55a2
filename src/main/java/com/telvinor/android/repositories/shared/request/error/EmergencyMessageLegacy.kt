/*
 * Maps an emergency-notice XML payload with Simple XML: an integer exit flag, an optional download
 * link and title, text and button blocks for each language. LocalizedEmergencyExtras reads up to
 * twelve language elements into separate fields. On first access it gathers the ones present into
 * a cached map, and the three translation properties copy one field from each map entry into a
 * LocalizedTranslations. Because the map is cached, language fields set after map or any
 * translation property is first read are not seen.
 */
package com.telvinor.android.repositories.shared.request.error

import com.telvinor.android.repositories.config.country.LocalizedTranslations
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * strict = false lets the parser skip elements this class does not declare, so extra fields from
 * the server do not break parsing.
 */
@Root(name = "ns", strict = false)
class EmergencyMessageLegacy {

    /**
     * Flag storing whether or not this is an emergency exit. XML read as integer, callers should
     * use the bean property [isEmergencyExit]
     */
    @field:Element(name = "ex", required = false)
    var _isEmergencyExit: Int = 0

    /**
     * Only the value 1 counts as true, so 0, 2 or a missing ex element (default 0) all read as
     * false.
     */
    @get:JvmName("isEmergencyExit")
    var isEmergencyExit: Boolean
        get() = this._isEmergencyExit == 1
        set(value) {
            // Writes back the integer form, so the stored flag is always 0 or 1 after a set.
            this._isEmergencyExit = if (value) 1 else 0
        }

    @field:Element(name = "dwn", required = false)
    var downloadLink: String? = null

    /**
     * Stays null when the payload has no desc element, and then no localized texts are available.
     */
    @field:Element(name = "desc", required = false)
    var extras: LocalizedEmergencyExtras? = null

    /**
     * Holds the extra content of the emergency message.
     */
    @Root(strict = false)
    class EmergencyExtra {

        /**
         * Unlike the outer fields, these use the default required = true, so a language block
         * missing ti, tx or btn fails to parse.
         */
        @field:Element(name = "ti")
        var title: String? = null
        @field:Element(name = "tx")
        var message: String? = null
        @field:Element(name = "btn")
        var button: String? = null
    }

    /**
     * Localized extras to store all different languages holding their own localized emergency
     * extra.
     *
     * XML
     *   <desc>
     *     <nl>
     *       <ti>Iemand</ti>
     *       <tx>br</tx>
     *       <btn>OK</btn>
     *     </nl>
     *     ...
     */
    class LocalizedEmergencyExtras() {

        //Dutch	nl
        //English	en
        //German	de
        //French	fr
        //Polish	pl
        //Vietnamese	vi
        //Swedish	sv
        //Danish	da
        //Portuguese	pt
        //Luxembourgish	lu
        //Bulgarian	bg
        //Romanian	ro
        @field:Element(name = "nl", required = false)
        var nl: EmergencyExtra? = null
        @field:Element(name = "en", required = false)
        var en: EmergencyExtra? = null
        @field:Element(name = "de", required = false)
        var de: EmergencyExtra? = null
        @field:Element(name = "fr", required = false)
        var fr: EmergencyExtra? = null
        @field:Element(name = "pl", required = false)
        var pl: EmergencyExtra? = null
        @field:Element(name = "vi", required = false)
        var vi: EmergencyExtra? = null
        @field:Element(name = "sv", required = false)
        var sv: EmergencyExtra? = null
        @field:Element(name = "da", required = false)
        var da: EmergencyExtra? = null
        @field:Element(name = "pt", required = false)
        var pt: EmergencyExtra? = null
        @field:Element(name = "lu", required = false)
        var lu: EmergencyExtra? = null
        @field:Element(name = "bg", required = false)
        var bg: EmergencyExtra? = null
        @field:Element(name = "ro", required = false)
        var ro: EmergencyExtra? = null

        /**
         * Passes each present language code with its button text to setValue, e.g. an "en" entry
         * with button "OK" gives en → "OK"; a new object is built on every read.
         */
        val buttonLocalizedTranslation: LocalizedTranslations
            get() {
                val localizedTranslations = LocalizedTranslations()
                // Copied to a local because map has a custom getter and cannot be smart-cast; the
                // local also keeps one reference for the loop.
                val currentMap = map
                currentMap?.keys?.forEach {
                    currentMap[it]?.let { extra -> localizedTranslations.setValue(it, extra.button) }
                }

                return localizedTranslations
            }

        /**
         * Same walk as the button property, taking the tx message text instead.
         */
        val messageLocalizedTranslation: LocalizedTranslations
            get() {
                val localizedTranslations = LocalizedTranslations()
                val currentMap = map
                currentMap?.keys?.forEach {
                    currentMap[it]?.let { extra -> localizedTranslations.setValue(it, extra.message) }
                }

                return localizedTranslations
            }

        /**
         * Same walk again, taking the ti title text.
         */
        val titleLocalizedTranslation: LocalizedTranslations
            get() {
                val localizedTranslations = LocalizedTranslations()
                val currentMap = map
                currentMap?.keys?.forEach {
                    currentMap[it]?.let { extra -> localizedTranslations.setValue(it, extra.title) }
                }

                return localizedTranslations
            }

        // Built lazily from the language fields that are set
        var map: HashMap<String, EmergencyExtra>? = null
            get() {
                // Built only while the field is null, so assigning null forces a rebuild from the
                // current fields, while assigning a map replaces it as it is.
                if (field == null) {
                    // An anonymous HashMap subclass whose init block reads the outer fields and
                    // adds entries only for non-null languages; with none set, the map is empty,
                    // not null.
                    field = object : HashMap<String, EmergencyExtra>() {
                        init {
                            de?.let { put("de", it) }
                            nl?.let { put("nl", it) }
                            en?.let { put("en", it) }
                            fr?.let { put("fr", it) }
                            pl?.let { put("pl", it) }
                            vi?.let { put("vi", it) }
                            sv?.let { put("sv", it) }
                            da?.let { put("da", it) }
                            pt?.let { put("pt", it) }
                            lu?.let { put("lu", it) }
                            bg?.let { put("bg", it) }
                            ro?.let { put("ro", it) }
                        }
                    }
                }
                return field
            }
    }
}
