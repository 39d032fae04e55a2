/*
 * Ties a view's elevation to how far a RecyclerView has scrolled. It sums the vertical deltas,
 * resets the sum to zero whenever the list cannot scroll further up, and sets the elevation to a
 * quarter of that distance, capped at the dimension value.
 */
package com.telvinor.android.ui.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.ui.R

open class ElevationScrollListener(
    val recyclerView: RecyclerView,
    val elevationView: View
) : RecyclerView.OnScrollListener() {

    private var scrollY: Float = 0f

    protected val elevation8dp: Float =
        elevationView.resources.getDimensionPixelSize(R.dimen.horizontal_bar_elevation)
            .toFloat()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        scrollY += dy.toFloat()
        if (!recyclerView.canScrollVertically(-1)) {
            scrollY = 0f
        }
        // If the dimension resolves to 8 px, a 20 px scroll gives elevation 5, and anything beyond
        // 32 px stays at 8.
        if (scrollY <= elevation8dp * 4) {
            ViewCompat.setElevation(elevationView, scrollY / 4)
        } else {
            ViewCompat.setElevation(elevationView, elevation8dp)
        }
    }
}
