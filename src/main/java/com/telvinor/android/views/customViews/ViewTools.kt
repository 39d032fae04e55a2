package com.telvinor.android.views.customViews

/**
 * Helper functions for the views within this package
 */
object ViewTools {

    /**
     * Check if translation details for the view are provided by checking if any item of the triple is not null
     */
    fun translationsProvided(page: String?, section: String?, translation: String?): Boolean {
        return page != null || section != null || translation != null
    }

    /**
     * Check if translation details for the view are incomplete, i.e. some but not all
     * items of the triple are null.
     */
    fun translationsProvidedIncomplete(page: String?, section: String?, translation: String?): Boolean {
        // Counts null parts. One or two means incomplete; for example, only page set gives 2. Zero
        // (all set) or three (none set) is not incomplete.
        var concurrent = 0
        if (page == null) concurrent++
        if (section == null) concurrent++
        if (translation == null) concurrent++

        return concurrent > 0 && concurrent < 3
    }
}
