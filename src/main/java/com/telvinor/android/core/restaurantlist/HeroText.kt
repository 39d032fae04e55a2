package com.telvinor.android.core.restaurantlist

/**
 * Header of the restaurant page
 */
interface HeroText {
    /**
     * Header state without restaurant data; unlike Restaurants it carries no count.
     */
    enum class State: HeroText {
        LOADING
    }

    /**
     * Restaurants information that is ready to display
     * @param count amount of restaurants currently being displayed
     * @param cuisineName name of the currently selected cuisine
     */
    data class Restaurants(val count: Int, val cuisineName : String?) : HeroText
}
