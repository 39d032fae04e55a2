/*
 * Holds a flat, mixed list of Category and ProductGroup entries and treats each entry as belonging
 * to the nearest Category at or before its index. Filtering drops empty groups and categories in
 * place, and search builds a new list.
 */
package com.telvinor.android.repositories.menu.model

import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.menu.model.products.ProductGroup

class MenuList(menuObjectList: List<Any>) : ArrayList<Any>(menuObjectList) {

    constructor(menuObjectList: List<Any>, orderMode: OrderMode) : this(menuObjectList) {
        filter(orderMode)
    }

    fun filter(orderMode: OrderMode) {
        // Iterates over a clone so that removing from this list during the loop cannot break the
        // iteration.
        val copy = clone() as MenuList
        for (item in copy) {
            if (item is ProductGroup && item.productSizesIds.isEmpty()) {
                remove(item)
            }
            if (item is Category && item.productIds.isEmpty()) {
                remove(item)
            }
        }
    }

    fun getPositionOfCagegoryForObject(position: Int): Int {
        // Any index at or past the end yields -1.
        if (position >= size) {
            return -1
        }
        val objectForPosition = get(position)
        if (objectForPosition is Category) {
            return position
        }
        // For example, in [CatA, P1, P2, CatB, P3], position 2 walks 2, 1, 0 and returns 0, while
        // position 4 returns 3.
        for (search in position downTo 0) {
            val thisObject = get(search)
            if (thisObject is Category) {
                return search
            }
        }
        return -1
    }

    fun getPositionForCategory(category: Category): Int {
        for ((index, item) in this.withIndex()) {
            // Categories are matched by id rather than by reference.
            if (item is Category && item.id == category.id) {
                return index
            }
        }
        return -1
    }

    fun getCategoryForPosition(objectPosition: Int): Category? {
        val categoryForPosition: Int = getPositionOfCagegoryForObject(objectPosition)
        if (categoryForPosition == -1) {
            return null
        }
        if (get(categoryForPosition) is Category) {
            return get(categoryForPosition) as Category?
        }
        return null
    }

    fun searchByQuery(query: String): MenuList {
        if (query.isEmpty()) {
            // An empty query returns this same list, not a copy.
            return this
        }
        val result = mutableListOf<Any>()
        for (item in this) {
            // Both the name and the query are lower-cased, so matching ignores case;
            // categories never match.
            val addToList = (item as? ProductGroup)?.name?.toLowerCase()?.contains(query.toLowerCase()) ?: false
            if (addToList) {
                result.add(item)
            }
        }
        return MenuList(result)
    }
}
