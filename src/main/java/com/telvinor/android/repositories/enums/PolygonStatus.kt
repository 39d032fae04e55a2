/*
 * Decodes integer polygon status codes 0 to 5 into constants, falling back to NO_POLYGON.
 */
package com.telvinor.android.repositories.enums

enum class PolygonStatus constructor(var type: Int) {
    NO_POLYGON(0),
    POLYGON_DELIVERY(1),
    POLYGON_NO_DELIVERY(2),
    POLYGON_NO_COORDINATES(3),
    POLYGON_DIFFERENT_ID(4),
    UNKNOWN_ERROR(5);

    private fun compare(id: Int): Boolean {
        return type == id
    }

    companion object {
        @JvmStatic
        fun getValue(id: Int): PolygonStatus {
            // An unknown code such as 9 prints a notice and returns NO_POLYGON, so the result
            // cannot be told apart from code 0.
            return values().find { it.compare(id) } ?: run {
                println("Value not found, use default")
                NO_POLYGON
            }
        }
    }
}
