package com.telvinor.android.deprecateddata

interface CategoryType : MenuViewType {
    /**
     * Returns a MutableList, so callers can change the result in place.
     */
    fun getProductIds(): MutableList<String>
}
