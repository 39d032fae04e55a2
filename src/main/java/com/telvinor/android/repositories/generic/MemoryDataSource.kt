/*
 * Keeps one value per key in a map created on first access.
 */
package com.telvinor.android.repositories.generic

abstract class MemoryDataSource<Key : Any, ResponseType> {

	private val store: MutableMap<Key, ResponseType> by lazy {
		mutableMapOf<Key, ResponseType>()
	}

	/**
	 * Replaces any value already stored for the key.
	 */
	fun set(key: Key, obj: ResponseType) {
		store[key] = obj
	}

	fun get(key: Key): ResponseType? =
			store[key]

	fun remove(key: Key): ResponseType? =
			store.remove(key)
}
