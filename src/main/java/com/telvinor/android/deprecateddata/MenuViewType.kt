package com.telvinor.android.deprecateddata

/**
 * A row of the menu list: a category, a product group, a size or the colophon.
 */
interface MenuViewType
