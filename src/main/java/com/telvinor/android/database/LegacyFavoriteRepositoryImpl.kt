/*
 * Reads the legacy favorites map by Java deserialization of a file in the app's files directory
 * and deletes that file on request. A missing file, an unreadable file or a stored object of the
 * wrong type all give an empty map. Errors are logged and never thrown.
 */
package com.telvinor.android.database

import android.content.Context

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.data.Favorite

import java.io.BufferedInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.util.HashMap

class LegacyFavoriteRepositoryImpl(
    val context: Context
) : LegacyFavoriteRepository {

    override fun getFavorites(): HashMap<String, Favorite> {
        // Starts empty so that every failure path below still returns a usable map.
        var tempFavorites = hashMapOf<String, Favorite>()

        try {
            val file = File(context.filesDir, LegacyFavoriteRepository.FAVORITES_SAVE_FILE)
            if (file.exists()) {
                ObjectInputStream(BufferedInputStream(FileInputStream(file))).use {
                    try {
                        // Because of type erasure, the cast only checks that the object is a
                        // HashMap; the key and value types are not verified here.
                        tempFavorites = it.readObject() as HashMap<String, Favorite>
                    } catch (e: ClassNotFoundException) {
                        TakeawayLog.log(e)
                    } catch (e: ClassCastException) {
                        TakeawayLog.log(e)
                    } catch (e: EOFException) {
                        TakeawayLog.log(e)
                    }
                }
                // file input stream is closed too
            }
        } catch (e: IOException) {
            // IOExceptions from opening, reading or closing the streams end up here, and the empty
            // map is returned.
            TakeawayLog.log(e)
        }

        return tempFavorites
    }

    override fun delete() {
        // Context.deleteFile reports a missing file through its boolean result, which is ignored
        // here.
        context.deleteFile(LegacyFavoriteRepository.FAVORITES_SAVE_FILE)
    }
}
