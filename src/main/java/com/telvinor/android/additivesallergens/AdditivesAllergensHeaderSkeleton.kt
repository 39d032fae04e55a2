package com.telvinor.android.additivesallergens

/**
 * Placeholder for a section header while the data loads.
 */
class AdditivesAllergensHeaderSkeleton : AdditivesAllergensRow
