/*
 * Maps integer status codes to opening states (for example, 2 gives PREORDER); any unknown code
 * prints a notice and yields CLOSED.
 */
package com.telvinor.android.repositories.enums

enum class OpeningStatus constructor(val status: Int) {
    CLOSED(0),
    OPEN(1),
    PREORDER(2);

    companion object {
        @JvmStatic
        fun getValue(id: Int): OpeningStatus {
            return values().firstOrNull { it.status == id } ?: run {
                println("Value not found, use default")
                CLOSED
            }
        }
    }
}
