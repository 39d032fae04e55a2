/*
 * Runs XML strings through the Retrofit converter that GenericXMLParserFactory gives, as the
 * network layer would, and checks the parsed objects. An error envelope becomes a RequestResult
 * whose requestError holds the id and text. A country list resolves against a
 * TakeawayConfiguration. The country tests edit the text of stubs/data/countries.xml with regexes
 * instead of keeping separate fixtures, so they depend on that file's <cd>, <p1> and <cs> layout.
 */
package com.telvinor.android.repositories

import com.telvinor.android.repositories.config.ConfigResult
import com.telvinor.android.repositories.service.GenericXMLParserFactory
import com.telvinor.android.repositories.shared.model.TakeawayConfiguration
import com.telvinor.android.repositories.shared.request.result.RequestResult
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import java.io.File

/** The web service's XML as the app reads it: the error envelope, and the countries the start needs. */
class ConfigParsingTest {
    private fun parse(xml: String): Any? {
        val factory = GenericXMLParserFactory(ConfigResult::class.java)
        // Retrofit needs a base URL to build, but nothing is fetched from it, since the converter
        // is called directly on a body made in memory.
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1/").build()
        return factory.responseBodyConverter(RequestResult::class.java, arrayOf(), retrofit)!!
            .convert(ResponseBody.create(MediaType.get("text/xml"), xml))
    }

    @Test
    fun errorEnvelopeBecomesTheRequestError() {
        val result = parse("<nok version=\"1\"><error><errorid>5101</errorid><errortext>Wrong password</errortext></error></nok>") as RequestResult
        assertEquals(5101, result.requestError!!.errorCode)
        assertEquals("Wrong password", result.requestError!!.message)
    }

    @Test
    fun countriesPutTheConfiguredOneFirstAndDropBrokenOnes() {
        // Splitting on "<cd>" leaves the text before the first country, then one piece per
        // country, so the last piece is the final country.
        val parts = File("stubs/data/countries.xml").readText().split("<cd>")
        // the last country's postcode pattern does not compile
        val xml = (parts.dropLast(1) + parts.last().replace(Regex("<p1>[^<]*</p1>"), "<p1>[</p1>")).joinToString("<cd>")
        val config = TakeawayConfiguration("35", "Foodarena", false, "de", true, "1.0", "test", "ch.foodarena.android")
        val countries = (parse(xml) as ConfigResult).resolve(config)
        // The unedited fixture resolves to DE, CH, NL (see the test below), so breaking the last
        // country's pattern drops NL and leaves DE, CH.
        assertEquals(listOf("DE", "CH"), countries.map { it.isoCode })
        assertEquals("Schweiz", countries[1].name.getMap()["de"])
    }

    @Test
    fun countriesWithoutCuisineCategoriesStillLoad() {
        // DOT_MATCHES_ALL lets the removal span line breaks, and the greedy .* takes everything
        // from the first <cs> to the last </cs>.
        val xml = File("stubs/data/countries.xml").readText().replace(Regex("<cs>.*</cs>", RegexOption.DOT_MATCHES_ALL), "")
        val config = TakeawayConfiguration("35", "Foodarena", false, "de", true, "1.0", "test", "ch.foodarena.android")
        val countries = (parse(xml) as ConfigResult).resolve(config)
        assertEquals(listOf("DE", "CH", "NL"), countries.map { it.isoCode })
        assertEquals(emptyList<Any>(), countries.flatMap { it.cuisines })
    }
}
