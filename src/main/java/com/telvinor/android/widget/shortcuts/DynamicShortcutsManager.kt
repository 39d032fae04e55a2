/*
 * Publishes launcher shortcuts for the user's newest favorites in the current country, each
 * opening RestaurantListActivity with that restaurant's details as extras. updateDynamicShortcuts
 * filters and clears shortcuts on the calling thread, then starts a new thread that sorts the
 * favorites, builds intents through getShortcutIntent, loads each icon and replaces the dynamic
 * shortcut set. Nothing runs below API 25, where ShortcutManager is unavailable.
 */
package com.telvinor.android.widget.shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.telvinor.android.R
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.favorite.model.NewFavorite

object DynamicShortcutsManager {
    @JvmStatic
    fun updateDynamicShortcuts(context: Context, favoritesList: List<NewFavorite>, currentCountry: Country) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return
        }

        // With an empty list or a blank country code, the method returns early and the existing
        // shortcuts are left as they were.
        if (favoritesList.isNotEmpty() && !TextUtils.isEmpty(currentCountry.countryInternalCode)) {
            val currentCountryFavourites = favoritesList.filter {
                it.country == currentCountry.countryInternalCode
            }

            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            // Clearing happens at once on the caller's thread, so no shortcuts exist until the
            // background thread sets the new list.
            shortcutManager!!.removeAllDynamicShortcuts()

            // Icons are loaded with Glide's blocking get(), so the shortcuts are built off the calling thread
            val setShortcutsExecutor = Runnable {
                // The favorites are ordered newest first by dateAdded and capped at MAX_SHORTCUTS,
                // so six matching favorites yield the four most recently added.
                val shortcuts = currentCountryFavourites
                    .sortedByDescending { it.dateAdded }
                    .take(MAX_SHORTCUTS)
                    .map { favorite ->
                        val intent = Intent(context, RestaurantListActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtras(getShortcutIntent(favorite.id, favorite))
                        intent.action = Intent.ACTION_VIEW

                        // If the logo URL fails to load, the bundled logo is used instead,
                        // requested at the same 192 by 192 size.
                        val icon: Bitmap = try {
                            Glide.with(context)
                                .asBitmap()
                                .load(favorite.logoURL)
                                .submit(MAX_ICON_SIZE, MAX_ICON_SIZE)
                                .get()
                        } catch (e: Exception) {
                            Glide.with(context)
                                .asBitmap()
                                .load(R.drawable.logo_orange)
                                .submit(MAX_ICON_SIZE, MAX_ICON_SIZE)
                                .get()
                        }

                        // The favorite id is also used as the shortcut id.
                        ShortcutInfo.Builder(context, favorite.id)
                            .setShortLabel(favorite.name!!)
                            .setIntent(intent)
                            .setIcon(Icon.createWithBitmap(icon))
                            .build()
                    }

                shortcutManager.dynamicShortcuts = shortcuts
            }
            Thread(setShortcutsExecutor).start()
        }
    }

    private fun getShortcutIntent(favoriteKey: String, newFavorite: NewFavorite): Bundle {
        val bundle = Bundle()
        val postcode = newFavorite.postcode

        bundle.putString("favoriteId", favoriteKey)
        bundle.putString("restpc", postcode)
        bundle.putString("restname", newFavorite.name)
        bundle.putString("restid", newFavorite.id)
        // City and district are always sent as empty strings; only the id, name and postcode come
        // from the favorite.
        bundle.putString("restcity", "")
        bundle.putString("districtid", "")

        return bundle
    }

    private const val MAX_SHORTCUTS = 4
    private const val MAX_ICON_SIZE = 192
}
