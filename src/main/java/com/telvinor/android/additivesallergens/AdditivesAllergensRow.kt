package com.telvinor.android.additivesallergens

/**
 * A row of the additives and allergens list.
 */
interface AdditivesAllergensRow
