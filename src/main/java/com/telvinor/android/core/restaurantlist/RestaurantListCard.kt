/*
 * Turns restaurant list items into card models for a list screen: `Restaurant` cards, optional
 * `SectionHeader` entries and argument-less `Skeleton` cards. `toCardList` maps every item through
 * `toCard` and can splice one header in front of the first closed restaurant. `toCard` builds two
 * outputs side by side: the visible detail rows, and a spoken content description made of
 * sentences ending in ". ". Its choices depend on badge flags, rating, opening status and order
 * mode. Localized templates come from `TextProvider`, and placeholders such as `$stars`, `$time`
 * or `$costs` are replaced with plain string substitution.
 */
package com.telvinor.android.core.restaurantlist

import com.telvinor.android.asCurrencyString
import com.telvinor.android.asDistanceString
import com.telvinor.android.asRatingString
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.enums.OpeningStatus
import com.telvinor.android.repositories.enums.OrderMode
import com.telvinor.android.repositories.restaurant.model.RestaurantList
import com.telvinor.android.repositories.restaurant.model.RestaurantListItem

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Sealed, so a `when` over a card must handle `Restaurant`, `SectionHeader` and `Skeleton` and
 * needs no else branch.
 */
public sealed class RestaurantListCard {

    /**
     * `contentDescription` is the accessibility summary assembled in `toCard`, and `details` keeps
     * the row order in which `toCard` added them.
     */
    public data class Restaurant(
        val id: String,
        val name: String,
        val logoUrl: String,
        val badge: Badge?,
        val cuisineString: String,
        val ratingStars: Float,
        val ratingText: String,
        val details: List<Detail>,
        val contentDescription: String,
    ) : RestaurantListCard() {

        public enum class Badge { FAVORITE, NEW, TIP }

        /**
         * In this file `hasRedColor` is set to true only for the row that reports a closed
         * restaurant.
         */
        public data class Detail(
            val icon: Icon,
            val text: String,
            val hasRedColor: Boolean = false,
        ) {
            public enum class Icon { CLOCK, BIKE, BAG, MARKER, ARROW, BOXED_ARROW }
        }
    }

    public class SectionHeader(
        val title: String,
    ) : RestaurantListCard()

    public class Skeleton : RestaurantListCard()
}

/**
 * With `addHeader` false, or with no closed item, the mapped cards come back unchanged. For
 * example, statuses OPEN, PREORDER, CLOSED, CLOSED give a header at index 2 and five entries in
 * all. The header title is the raw enum name of `orderMode`.
 */
internal fun RestaurantList.toCardList(
    country: Country,
    language: Language,
    orderMode: OrderMode,
    addHeader: Boolean = false
): List<RestaurantListCard> {
    val cards = map { it.toCard(country, language, orderMode) }

    if (!addHeader) return cards

    // The index is taken from the source items, and it lines up with `cards` because `map` keeps
    // order one to one.
    val spliceIndex = indexOfFirst { it.getOpeningStatus(orderMode) == OpeningStatus.CLOSED }
    if (spliceIndex == -1) return cards

    // The explicit type argument widens the list from `Restaurant` to `RestaurantListCard`, so a
    // `SectionHeader` can be inserted.
    val listWithHeader = cards.toMutableList<RestaurantListCard>()
    listWithHeader.add(spliceIndex, RestaurantListCard.SectionHeader(orderMode.name))

    return listWithHeader.toList()
}

/**
 * The description is appended in a fixed order: badge, name, cuisines, rating, opening status,
 * then mode details. Screen readers speak it in that order. Throws `IllegalStateException` when
 * the restaurant is not closed and `orderMode` is `DELIVERY_AND_PICKUP`.
 */
fun RestaurantListItem.toCard(
    country: Country,
    language: Language,
    orderMode: OrderMode
): RestaurantListCard.Restaurant {
    val details = mutableListOf<RestaurantListCard.Restaurant.Detail>()
    var desc = StringBuilder()

    // At most one badge is set, with favorite winning over new and new over tip. An item flagged
    // both new and tip gets `NEW`.
    val badge = when {
        isFavorite -> {
            desc.append(TextProvider.get("restaurants", "restaurant", "favorite"))
            desc.append(". ")
            RestaurantListCard.Restaurant.Badge.FAVORITE
        }
        isNew -> {
            desc.append(TextProvider.get("restaurants", "restaurant", "new"))
            desc.append(". ")
            RestaurantListCard.Restaurant.Badge.NEW
        }
        isTip -> {
            desc.append(TextProvider.get("restaurants", "restaurant", "tip"))
            desc.append(". ")
            RestaurantListCard.Restaurant.Badge.TIP
        }
        else -> null
    }

    // The same cuisine text feeds both the description and `cuisineString`. The "." appended after
    // it has no trailing space, so the rating text follows it directly.
    val cuisinesText = getSubCuisinesText(language, 3)
    desc.append(name)
    desc.append(". ")
    desc.append(cuisinesText)
    desc.append(".")

    // Only exactly zero stars counts as "no rating". Otherwise the value is formatted with at most
    // one decimal in the default locale, for example 4.0 becomes "4" and 4.36 becomes "4.4".
    if (ratingStars == .0F) {
        desc.append(TextProvider.get("accessibility", "review", "no_rating"))
        desc.append(". ")
    } else {
        val ratingValue = DecimalFormat("#.#").format(ratingStars)
        desc.append(
            TextProvider.get("accessibility", "restaurant_list", "rating")
                .replace("\$stars", ratingValue)
        )
        // The star text and the review count form one sentence, joined with a comma.
        desc.append(", ")
        desc.append(
            TextProvider.get("menu", "review", "total_reviews")
                .replace("\$number", ratingCount.toString())
        )
        desc.append(". ")
    }

    val openingStatus = getOpeningStatus(orderMode)
    when (openingStatus) {
        OpeningStatus.OPEN -> {
            // The minutes row is added only for open restaurants in delivery mode. Every "$" in
            // the template is replaced by the minutes plus a space, so "$min" with 30 gives "30
            // min".
            if (orderMode == OrderMode.DELIVERY) {
                details.add(
                    RestaurantListCard.Restaurant.Detail(
                        icon = RestaurantListCard.Restaurant.Detail.Icon.CLOCK,
                        text = TextProvider.get("restaurants", "restaurant", "minutes_abbreviation")
                            .replace("\$", "$estimatedDeliveryTime ")
                    )
                )
            }
        }
        OpeningStatus.PREORDER -> {
            // The opening time is parsed as "HH:mm:ss" and shown as "HH:mm", so "17:30:00" becomes
            // "17:30". A null, blank or unparsable value leaves `formattedTime` null, and the
            // generic preorder texts are used instead.
            val inputDf = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
            val outputDf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
            var formattedTime: String? = null
            getOpeningTime(orderMode)?.let {
                if (it.isNotBlank()) {
                    try {
                        formattedTime = outputDf.format(inputDf.parseObject(it))
                    } catch (e: ParseException) {
                        formattedTime = null
                    }
                }
            }

            if (formattedTime == null) {
                details.add(
                    RestaurantListCard.Restaurant.Detail(
                        icon = RestaurantListCard.Restaurant.Detail.Icon.CLOCK,
                        text = TextProvider.get("restaurants", "restaurant", "preorder")
                    )
                )
                desc.append(
                    TextProvider.get("accessibility", "restaurant_list", "order_ahead_unknown")
                )
                desc.append(". ")
            } else {
                details.add(
                    RestaurantListCard.Restaurant.Detail(
                        RestaurantListCard.Restaurant.Detail.Icon.CLOCK,
                        TextProvider.get("restaurants", "restaurant", "preorder_time_abbrev").replace(
                            "\$time",
                            formattedTime ?: ""
                        )
                    )
                )
                desc.append(
                    TextProvider.get("accessibility", "restaurant_list", "order_ahead")
                        .replace("\$time", formattedTime ?: "")
                )
                desc.append(". ")
            }
        }
        OpeningStatus.CLOSED -> {
            // Every mode other than `PICKUP` uses the delivery key. The same key is read from two
            // sections: restaurants/general for the red row and accessibility/general for the
            // description.
            val textKey = if (orderMode == OrderMode.PICKUP) {
                "closed_for_pickup"
            } else {
                "closed_for_delivery"
            }

            details.add(
                RestaurantListCard.Restaurant.Detail(
                    icon = RestaurantListCard.Restaurant.Detail.Icon.CLOCK,
                    text = TextProvider.get("restaurants", "general", textKey),
                    hasRedColor = true
                )
            )
            desc.append(TextProvider.get("accessibility", "general", textKey))
            desc.append(". ")
        }
    }

    // No need for further details if the restaurant is closed
    if (openingStatus != OpeningStatus.CLOSED) {
        when (orderMode) {
            OrderMode.PICKUP -> {
                // The distance row is always added, but the distance is spoken only when it is
                // above zero.
                val distanceText = distance.asDistanceString(language)
                details.add(
                    RestaurantListCard.Restaurant.Detail(
                        icon = RestaurantListCard.Restaurant.Detail.Icon.ARROW,
                        text = distanceText
                    )
                )
                if (distance > 0) {
                    desc.append(distanceText)
                    desc.append(". ")
                }

                // The address row is added even when the address is blank, while the description
                // below includes it only when it has content.
                details.add(
                    RestaurantListCard.Restaurant.Detail(
                        icon = RestaurantListCard.Restaurant.Detail.Icon.MARKER,
                        text = address.formattedAddress
                    )
                )
                // This local shadows the item's `address` property for the rest of the branch.
                val address = address.formattedAddress
                if (address.isNotBlank()) {
                    desc.append(TextProvider.get("accessibility", "checkout", "address_button"))
                    desc.append(", ")
                    desc.append(address)
                    desc.append(". ")
                }
            }
            OrderMode.DELIVERY -> {
                // `compareTo` is used so that zero with any scale, such as 0.00, counts as free.
                // `BigDecimal.equals` would also compare the scale.
                val costsText = minimumDeliveryCosts.asCurrencyString(country, language)
                details.add(
                    RestaurantListCard.Restaurant.Detail(
                        icon = RestaurantListCard.Restaurant.Detail.Icon.BIKE,
                        text = if (minimumDeliveryCosts.compareTo(BigDecimal.ZERO) == 0) TextProvider.get(
                            "basket",
                            "basket",
                            "free"
                        ) else costsText
                    )
                )
                // The average delivery time is always spoken in delivery mode, even for preorder
                // restaurants, which get no minutes row.
                desc.append(
                    TextProvider.get("accessibility", "restaurant_list", "average_delivery_time")
                        .replace("\$minutes", estimatedDeliveryTime.toString())
                )
                desc.append(". ")

                // The cost is spoken only when it is above zero. The visible row says "free"
                // instead.
                if (minimumDeliveryCosts.compareTo(BigDecimal.ZERO) > 0) {
                    desc.append(
                        TextProvider.get("accessibility", "restaurant_list", "delivery_costs")
                            .replace("\$costs", costsText)
                    )
                    desc.append(". ")
                }

                // Both the bag row and its spoken text are added only for a minimum order above
                // zero.
                if (minimumOrderCosts.compareTo(BigDecimal.ZERO) > 0) {
                    val minDeliveryCosts = minimumOrderCosts.asCurrencyString(country, language)
                    details.add(
                        RestaurantListCard.Restaurant.Detail(
                            icon = RestaurantListCard.Restaurant.Detail.Icon.BAG,
                            text = TextProvider.get("menu", "header", "minimum_costs") + " " +
                                minDeliveryCosts
                        )
                    )
                    desc.append(
                        TextProvider.get("accessibility", "restaurant_list", "minimum_order_amount")
                            .replace("\$costs", minDeliveryCosts)
                    )
                    desc.append(". ")
                }
            }
            // Other order modes fall through to the empty else branch and add no mode-specific
            // rows.
            OrderMode.DELIVERY_AND_PICKUP -> {
                throw IllegalStateException("delivery type should not be DELIVERY_AND_PICKUP")
            }
            else -> {
            }
        }

        // The promoted row always comes last and is never added for closed restaurants.
        if (isPromoted()) {
            details.add(
                RestaurantListCard.Restaurant.Detail(
                    icon = RestaurantListCard.Restaurant.Detail.Icon.BOXED_ARROW,
                    text = TextProvider.get("restaurants", "restaurant", "promoted")
                )
            )
        }
    }

    return RestaurantListCard.Restaurant(
        id = id,
        name = name,
        logoUrl = logoImageUrl,
        badge = badge,
        cuisineString = cuisinesText,
        ratingStars = ratingStars,
        ratingText = ratingCount.asRatingString(language),
        details = details,
        contentDescription = desc.toString()
    )
}
