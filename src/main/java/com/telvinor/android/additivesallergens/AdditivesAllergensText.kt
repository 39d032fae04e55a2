/*
 * Plain list row holding an already resolved display string.
 */
package com.telvinor.android.additivesallergens

open class AdditivesAllergensText(override val text: String) : AdditivesAllergensTextRow
