package com.telvinor.android.additivesallergens

/**
 * Placeholder for an item row while the data loads.
 */
class AdditivesAllergensItemSkeleton : AdditivesAllergensRow
