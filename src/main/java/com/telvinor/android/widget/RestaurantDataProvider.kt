/*
 * Content provider that serves one country's favorite restaurants as cursor rows of id plus a
 * Base64 string of the favorite's Java serialization. onCreate must run first: it sets the country
 * code from a string resource, builds the Room database and loads that country's favorites into an
 * in-memory list. query reads only that list, insert re-syncs one id from the database, delete
 * drops entries from memory only, and update switches country and reloads. Each mutating call
 * notifies observers of the given uri, and the four entry points are synchronized on the provider
 * instance.
 */
package com.telvinor.android.widget

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Base64
import androidx.room.Room
import com.telvinor.android.R
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.database.favorite.FavoriteDatabase
import com.telvinor.android.repositories.favorite.model.NewFavorite
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException
import kotlinx.coroutines.runBlocking

class RestaurantDataProvider : ContentProvider() {

    private lateinit var favoriteDatabase: FavoriteDatabase

    private lateinit var favorites: MutableList<NewFavorite>
    private lateinit var currentCountryCode: String

    override fun onCreate(): Boolean {
        currentCountryCode = context?.getString(R.string.defaultCountryCode)
                ?: throw IllegalStateException("Exception getting country code. Context is null!")
        loadFavoriteDatabase()
        readFavorites()
        return true
    }

    private fun loadFavoriteDatabase() {
        context?.let {
            favoriteDatabase = Room.databaseBuilder(
                    it,
                    FavoriteDatabase::class.java,
                    FavoriteDatabase.name
            ).build()
        }
    }

    @Synchronized
    override fun query(
            uri: Uri,
            projection: Array<String>?,
            selection: String?,
            selectionArgs: Array<String>?,
            sortOrder: String?
    ): Cursor? {
        val cursor = MatrixCursor(
                arrayOf(
                        Columns.ID,
                        Columns.FAVORITE
                )

        )
        // Filtered again by country because insert appends a favorite looked up by id alone,
        // whatever its country.
        favorites
                .filter { fromCurrentCountry(it) }
                .forEach { favorite ->
                    cursor.addRow(
                            arrayOf(
                                    favorite.id,
                                    serializeFavorite(favorite)
                            )
                    )
                }

        return cursor
    }

    private fun fromCurrentCountry(it: NewFavorite) = it.country == currentCountryCode

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri? = runBlocking {
        values ?: return@runBlocking null

        // The ID value must be a String. The database decides the outcome: a found favorite is
        // appended, while a missing one removes every list entry with that id.
        val favoriteId = values.get(Columns.ID) as String
        favoriteDatabase.favoriteDao().getById(favoriteId)
                ?.let {
                    favorites.add(it)
                } ?: favorites.removeAll(favorites.filter { it.id == favoriteId })

        context?.contentResolver?.notifyChange(uri, null)

        return@runBlocking null
    }

    @Synchronized
    override fun delete(uri: Uri, selection: String?, data: Array<String>): Int {
        // The id arrives as the first selection argument. The database is left unchanged, so a
        // later reload brings the entry back. Example: ids [a, b, a] with delete a keeps [b] and
        // returns 2.
        val restaurantId = data[0]
        val newResult = favorites.filterNot { it.id == restaurantId }.toMutableList()
        val count = favorites.size - newResult.size
        favorites = newResult
        context?.contentResolver?.notifyChange(uri, null)

        return count
    }

    @Synchronized
    override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<String>?
    ): Int {
        // A non-empty selection becomes the new country code, e.g. "de" switches to it, while null
        // or "" keeps the current one; values are ignored and 1 is always returned.
        currentCountryCode = selection.takeIf { it?.isNotEmpty() == true } ?: currentCountryCode
        readFavorites()
        context?.contentResolver?.notifyChange(uri, null)
        return 1
    }

    /**
     * Blocks the caller until the DAO returns the list for currentCountryCode, then replaces the
     * whole list.
     */
    private fun readFavorites() = runBlocking {
        favorites = favoriteDatabase.favoriteDao().getAll(currentCountryCode).toMutableList()
    }

    override fun getType(uri: Uri): String = "Restaurant"

    object Columns {
        const val ID = "id"
        const val FAVORITE = "fav"
    }

    companion object {
        @JvmStatic
        fun getUri(context: Context): Uri {
            return Uri.parse(
                    "content://${context.packageName}.widget.provider"
            )
        }

        @JvmStatic
        fun serializeFavorite(newFavorite: NewFavorite): String? {
            return try {
                val bo = ByteArrayOutputStream()
                val bufferOutputStream = BufferedOutputStream(bo)
                val os = ObjectOutputStream(bufferOutputStream)
                os.writeObject(newFavorite)
                // Flush pushes the buffered bytes into bo; without it toByteArray could miss the
                // end of the object.
                os.flush()
                // Flag 0 is Base64.DEFAULT, the same flag deserializeFavorite decodes with.
                val byteArray = Base64.encode(bo.toByteArray(), 0)

                String(byteArray)
            } catch (e: IOException) {
                TakeawayLog.log(e)
                // A null return becomes a null fav column in query, which deserializeFavorite maps
                // back to null.
                null
            }
        }

        @JvmStatic
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        fun deserializeFavorite(serializedFavorite: String?): NewFavorite? {
            if (serializedFavorite == null)
                return null

            return try {
                val bis = ByteArrayInputStream(
                        Base64.decode(
                                serializedFavorite,
                                0
                        )
                )
                val bufferedInputStream = BufferedInputStream(bis)
                val ois = ObjectInputStream(bufferedInputStream)
                ois.readObject() as NewFavorite
            } catch (e: StreamCorruptedException) {
                TakeawayLog.log(e)
                null
            } catch (e: IOException) {
                TakeawayLog.log(e)
                null
            } catch (e: java.lang.ClassNotFoundException) {
                TakeawayLog.log(e)
                null
            } catch (e: java.lang.ClassCastException) {
                TakeawayLog.log(e)
                null
            }
        }
    }
}
