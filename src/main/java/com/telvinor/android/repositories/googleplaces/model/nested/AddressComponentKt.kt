/*
 * Lookups over address part lists that return the first part tagged with a type.
 */
@file:JvmName("AddressComponentKt")

package com.telvinor.android.repositories.googleplaces.model.nested

/**
 * Parts whose types list is null never match.
 */
fun List<AddressComponent>.getComponent(type: String): AddressComponent? = this.firstOrNull { it.types?.contains(type) ?: false }

fun List<AddressComponent>.getShortName(type: String): String? = this.getComponent(type)?.shortName

fun List<AddressComponent>.getLongName(type: String): String? = this.getComponent(type)?.longName
