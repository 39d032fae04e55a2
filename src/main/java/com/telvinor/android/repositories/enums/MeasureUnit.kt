/*
 * Lists the two units in which a product quantity can be measured.
 */
package com.telvinor.android.repositories.enums

enum class MeasureUnit{
    KILOGRAM,
    LITER;
}
