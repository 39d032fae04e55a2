/*
 * Lists the app variants a package can resolve to, with OTHER as the catch-all.
 */
package com.telvinor.android.core.applicationtype

enum class ApplicationType { LIEFERHELD, PIZZA_DE, JUST_EAT_CH, JUST_EAT_FR, OTHER }
