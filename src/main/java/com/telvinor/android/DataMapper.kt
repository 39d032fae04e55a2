/*
 * Two-way conversion between data and domain types; either direction may return null.
 */
package com.telvinor.android

interface DataMapper<Data, Domain> {
  fun mapToDomain(data: Data): Domain?

  fun mapToData(domain: Domain): Data?
}
