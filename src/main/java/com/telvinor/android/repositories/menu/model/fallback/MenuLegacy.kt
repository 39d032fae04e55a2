/*
 * Maps the "mc" XML menu element to objects and flattens its tree for callers. Parsing fills only
 * _plasticBag and container. The other properties are computed on every read by walking
 * container's categories down to products, sizes, addition groups and additions, with each level
 * feeding the next. Nothing is cached, so each read builds a fresh list. A missing "cs" element
 * makes every flattened list come back empty.
 */
package com.telvinor.android.repositories.menu.model.fallback

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * strict = false lets unknown child elements be skipped instead of failing the parse.
 */
@Root(name = "mc", strict = false)
class MenuLegacy : RequestResult() {
    /**
     * The get and set annotations must carry matching names so Simple XML treats the pair as one
     * property. If "ap" is missing, this stays null.
     */
    @get:ElementList(name = "ap", required = false)
    @set:ElementList(name = "ap", required = false)
    var _plasticBag: ArrayList<PlasticBagLegacy>? = null
    @get:Element(name = "cs", required = false)
    @set:Element(name = "cs", required = false)
    var container: Container? = null

    // Read from the parsed container; the setter only keeps a local value.
    var categories: ArrayList<CategoryLegacy>? = null
        get() {
            // Gives null when the "cs" element was missing, because container is
            // optional in the XML. The getters below check for null.
            return container?.categories
        }

    /**
     * Only the first bag is used. The result is null when "ap" is missing or its list is empty.
     */
    val plasticBag: PlasticBagLegacy?
        get() = if ((_plasticBag != null)) _plasticBag!!.firstOrNull() else null

    // Read from the parsed container; the setter only keeps a local value.
    var discounts: ArrayList<DiscountLegacy>? = null
        get() {
            // Reads the "ak" list, not the "ks" list held next to it in the container.
            return container?.allDiscounts
        }

    val products: ArrayList<ProductLegacy>
        get() {
            val result = ArrayList<ProductLegacy>()
            if (categories != null) {
                for (categoryLegacy in (categories)!!) {
                    if ((categoryLegacy.products != null)) result.addAll(categoryLegacy.products!!)
                }
            }
            return result
        }

    /**
     * Each product is followed by its own sizes, one level deep: product A with sizes A1 and A2,
     * then product B, gives A, A1, A2, B. Sizes of sizes are not added.
     */
    val productsAndSizes: ArrayList<ProductLegacy>
        get() {
            val result = ArrayList<ProductLegacy>()
            if ((categories != null)) {
                for (categoryLegacy in (categories)!!) {
                    if ((categoryLegacy.products != null)) {
                        for (productLegacy in categoryLegacy.products!!) {
                            result.add(productLegacy)
                            if ((productLegacy.sizes != null)) result.addAll(productLegacy.sizes!!)
                        }
                    }
                }
            }
            return result
        }

    /**
     * Takes groups from products and sizes alike, so a group held by several of them appears once
     * per holder, with no de-duplication.
     */
    val additionGroups: ArrayList<AdditionGroupLegacy>
        get() {
            val result = ArrayList<AdditionGroupLegacy>()
            for (productLegacy in productsAndSizes) {
                if ((productLegacy.additionGroups != null)) {
                    result.addAll(productLegacy.additionGroups!!)
                }
            }
            return result
        }

    val additions: ArrayList<AdditionProductLegacy>
        get() {
            val result = ArrayList<AdditionProductLegacy>()
            for (additionGroupLegacy in additionGroups) {
                if ((additionGroupLegacy.additions != null)) {
                    result.addAll(additionGroupLegacy.additions!!)
                }
            }
            return result
        }

    /**
     * Because categories is inline, "ct" entries sit directly inside "cs". Each discount list has
     * its own wrapper ("ks" or "ak") whose entries are "kk".
     */
    @Root(name = "cs", strict = false)
    class Container {
        @get:ElementList(entry = "ct", inline = true, required = false)
        @set:ElementList(entry = "ct", inline = true, required = false)
        var categories: ArrayList<CategoryLegacy>? = null

        @get:ElementList(entry = "kk", name = "ks", required = false)
        @set:ElementList(entry = "kk", name = "ks", required = false)
        var currentDiscounts: ArrayList<DiscountLegacy>? = null

        @get:ElementList(entry = "kk", name = "ak", required = false)
        @set:ElementList(entry = "kk", name = "ak", required = false)
        var allDiscounts: ArrayList<DiscountLegacy>? = null
    }
}
