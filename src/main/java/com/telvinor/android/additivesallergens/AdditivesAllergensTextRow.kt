/*
 * Row contract for entries that show a single text string.
 */
package com.telvinor.android.additivesallergens

interface AdditivesAllergensTextRow : AdditivesAllergensRow {
    val text: String
}
