package com.telvinor.android.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.google.android.gms.maps.GoogleMap

/**
 * Container of a map view that keeps the map and the pixel offset between a marker's anchor and
 * the bottom of its info window.
 */
class MapWrapperLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var map: GoogleMap? = null
        private set

    var bottomOffsetPixels: Int = 0
        private set

    fun init(map: GoogleMap, bottomOffsetPixels: Int) {
        this.map = map
        this.bottomOffsetPixels = bottomOffsetPixels
    }
}
