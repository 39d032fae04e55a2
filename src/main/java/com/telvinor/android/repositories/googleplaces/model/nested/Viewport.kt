package com.telvinor.android.repositories.googleplaces.model.nested

/**
 * The viewport bounding box of the geocoded address. Suitable for displaying on a map.
 */
class Viewport {
    /**
     * Either corner stays null if the response leaves it out.
     */
    var northeast: Location? = null
    var southwest: Location? = null
}
