/*
 * Fills a restaurant card view from a Restaurant model, covering logo, name, cuisines, badge,
 * rating, four detail rows and the accessibility description. Each call sets or hides every part,
 * so a recycled card does not show an earlier restaurant's badge or details.
 */
package com.telvinor.restaurantlistui

import com.telvinor.android.core.restaurantlist.RestaurantListCard.Restaurant
import com.telvinor.android.ui.widget.TakeawayRestaurantCardView

fun TakeawayRestaurantCardView.bindRestaurant(restaurant: Restaurant) {
    setRestaurantLogo(restaurant.logoUrl)

    setRestaurantName(restaurant.name)
    setCuisines(restaurant.cuisineString)

    // The background is set even when the badge is hidden; NEW uses green, while FAVORITE and TIP
    // use the primary color.
    setBadgeVisible(restaurant.badge != null)
    val badgeBackground = if (restaurant.badge == Restaurant.Badge.NEW) {
        R.drawable.background_rounded_corners_green
    } else {
        R.drawable.background_rounded_corners_primary
    }
    setBadgeBackground(badgeBackground)
    // With no badge the text is not set, but the badge is already hidden.
    restaurant.badge?.let {
        when (it) {
            Restaurant.Badge.FAVORITE -> setBadgeText("restaurants", "restaurant", "favorite")
            Restaurant.Badge.NEW -> setBadgeText("restaurants", "restaurant", "new")
            Restaurant.Badge.TIP -> setBadgeText("restaurants", "restaurant", "tip")
        }
    }

    setRatingStars(restaurant.ratingStars)
    setRatingText(restaurant.ratingText)

    // The card has four detail rows; rows without a detail are hidden
    for (detailIndex in 0 until 4) {
        // getOrNull returns null past the end of the list, so two details fill rows 0 and 1 and
        // hide rows 2 and 3, and any details after the fourth are not shown.
        val detail = restaurant.details.getOrNull(detailIndex)
        if (detail == null) {
            setDetailView(
                detailIndex = detailIndex,
                visible = false
            )
        } else {
            setDetailView(
                detailIndex = detailIndex,
                text = detail.text,
                redColor = detail.hasRedColor,
                iconRes = when (detail.icon) {
                    Restaurant.Detail.Icon.CLOCK -> R.drawable.ic_clock_white
                    Restaurant.Detail.Icon.BIKE -> R.drawable.ic_bike_white
                    Restaurant.Detail.Icon.BAG -> R.drawable.ic_bag_white
                    Restaurant.Detail.Icon.MARKER -> R.drawable.ic_marker_white
                    Restaurant.Detail.Icon.ARROW -> R.drawable.ic_arrow_white
                    Restaurant.Detail.Icon.BOXED_ARROW -> R.drawable.ic_promoted
                },
                visible = true
            )
        }
    }

    contentDescription = restaurant.contentDescription
}
