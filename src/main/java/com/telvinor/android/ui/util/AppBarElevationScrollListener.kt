/*
 * Adds an on/off switch to the scroll-driven elevation. While it is off, each scroll pins the
 * elevation at zero, and hideElevation flattens it at once. showElevation only turns the
 * computation back on, so the elevation comes back on the next scroll.
 */
package com.telvinor.android.ui.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class AppBarElevationScrollListener(recyclerView: RecyclerView, elevationView: View) :
    ElevationScrollListener(recyclerView, elevationView) {

    private var showElevation = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (showElevation) {
            super.onScrolled(recyclerView, dx, dy)
        } else {
            ViewCompat.setElevation(elevationView, 0f)
        }
    }

    fun showElevation() {
        showElevation = true
    }

    fun hideElevation() {
        showElevation = false
        ViewCompat.setElevation(elevationView, 0f)
    }
}
