/*
 * A menu view type that also carries its product ids.
 */
package com.telvinor.android.deprecateddata

interface CategoryType : MenuViewType {
    val productIds: List<String>
}
