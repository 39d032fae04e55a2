package com.telvinor.android.core.restaurantlist

public sealed class RestaurantListCard {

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

        public data class Detail(
            val icon: Icon,
            val text: String,
            val hasRedColor: Boolean = false,
        ) {
            public enum class Icon { CLOCK, BIKE, BAG, MARKER, ARROW, BOXED_ARROW }
        }
    }

    /**
     * Not a data class, so two headers with the same title are still unequal; equality is by
     * instance.
     */
    public class SectionHeader(
        val title: String,
    ) : RestaurantListCard()

    /**
     * Plain class: every Skeleton instance equals only itself.
     */
    public class Skeleton : RestaurantListCard()
}
