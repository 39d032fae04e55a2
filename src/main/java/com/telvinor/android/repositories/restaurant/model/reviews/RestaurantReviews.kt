/*
 * Wraps an "rr" response whose repeated inline "rv" elements are collected into an ArrayList of
 * review items. With no reviews, the list stays null.
 */
package com.telvinor.android.repositories.restaurant.model.reviews

import com.telvinor.android.repositories.shared.request.result.RequestResult

import java.util.ArrayList

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "rr", strict = false)
class RestaurantReviews : RequestResult() {

    @field:ElementList(name = "rv", inline = true, required = false)
    var reviewItems: ArrayList<RestaurantReviewItem>? = null
}
