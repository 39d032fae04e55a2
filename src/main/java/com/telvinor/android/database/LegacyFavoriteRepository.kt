/*
 * Contract for reading and deleting the legacy favorites save file, whose name is fixed in the
 * companion, plus a factory returning the file-backed implementation.
 */
package com.telvinor.android.database

import android.content.Context

import com.telvinor.android.data.Favorite

import java.util.HashMap

interface LegacyFavoriteRepository {

    fun getFavorites(): HashMap<String, Favorite>

    fun delete()

    companion object {
        fun create(context: Context): LegacyFavoriteRepository {
            return LegacyFavoriteRepositoryImpl(context)
        }

        const val FAVORITES_SAVE_FILE = "favoriterestv4.dat"
    }
}
