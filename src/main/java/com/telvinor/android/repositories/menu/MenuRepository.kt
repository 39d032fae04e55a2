/*
 * Loads a restaurant's menu from a remote source, keeping the last good response in memory and,
 * when a database is given, in a request cache keyed by the remote URL. Each request sends the
 * stored Last-Modified date, and a 304 reply is answered from memory first, then from the database
 * row. Without a database, every call goes to the network and only the memory copy is updated.
 */
package com.telvinor.android.repositories.menu

import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.CoroutineRequestRepository
import com.telvinor.android.repositories.database.TakeawayDatabase
import com.telvinor.android.repositories.database.fastly.cache.RequestCache
import com.telvinor.android.repositories.menu.datasources.MenuParameters
import com.telvinor.android.repositories.menu.datasources.MenuRemoteDataSource
import com.telvinor.android.repositories.menu.datasources.MenuResponse
import com.telvinor.android.repositories.service.RequestResponse
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.net.HttpURLConnection

class MenuRepository(
  private val fastlyDataSource: MenuRemoteDataSource,
  private val database: TakeawayDatabase?
) :
  CoroutineRequestRepository<MenuParameters, MenuResponse> {

  var memoryCache: MenuResponse? = null
    private set

  suspend fun get(args: MenuParameters, tryWithoutRequest: Boolean): RequestResponse<MenuResponse> {
    // A matching restaurant id returns 304 with the in-memory copy and makes no network call.
    if (tryWithoutRequest && memoryCache?.restaurant?.id == args.restaurantId)
      return RequestResponse(HttpURLConnection.HTTP_NOT_MODIFIED, memoryCache)

    return get(args)
  }

  override suspend fun get(args: MenuParameters): RequestResponse<MenuResponse> {
    database ?: return with(fastlyDataSource.request(args)) {
      cacheResponse(this, args)
      return this
    }

    // Looked up under the same URL that cacheResponse stores under, so the remote source can send
    // a conditional request.
    args.lastModifiedDate = database.requestCacheDao()
      .getLastModifiedDate(fastlyDataSource.getFastlyUrl(args.restaurantId, args.language.iso))

    // Clear memory cache when restaurantId changed
    memoryCache?.let {
      // A cached response with a null restaurant is kept here.
      if (it.restaurant != null && it.restaurant?.id != args.restaurantId)
        memoryCache = null
    }

    val requestResponse = fastlyDataSource.request(args)

    if (requestResponse.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
      val menu = memoryCache?.menu
      val restaurant = memoryCache?.restaurant

      if (menu != null && restaurant != null) {
        TakeawayLog.log("Load getrestaurantdata from memory cache.")
        return RequestResponse(
          HttpURLConnection.HTTP_NOT_MODIFIED,
          MenuResponse(restaurant, menu)
        )
      }
    }

    val dbRequestCache =
      database.requestCacheDao().query(fastlyDataSource.getFastlyUrl(args.restaurantId, args.language.iso))
    // Uses the cached row only on a 304 and only when its stored result is a MenuResponse;
    // otherwise the value is null and the live response is used.
    val menuResponse =
      dbRequestCache?.requestResult
        ?.takeIf { requestResponse.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED }
        ?.takeIf { it is MenuResponse } as? MenuResponse

    // Cached menu has no categories: remove it from the database
    if (menuResponse != null && (menuResponse.menu.categories.isNullOrEmpty())) {
      // Returns 400 with no body rather than serving a menu with no categories.
      database.requestCacheDao().delete(dbRequestCache)
      return RequestResponse(HttpURLConnection.HTTP_BAD_REQUEST)
    } else if (menuResponse != null) {
      TakeawayLog.log("Load getrestaurantdata from DB.")
      menuResponse.menu.restore()

      memoryCache = menuResponse
      return RequestResponse(HttpURLConnection.HTTP_NOT_MODIFIED, menuResponse)
    }

    TakeawayLog.log("Load getrestaurantdata HTTP_OK.")
    // Reached for any status not answered from a cache, including errors, which cacheResponse
    // filters out.
    cacheResponse(requestResponse, args)

    return requestResponse
  }

  private fun cacheResponse(
    requestResponse: RequestResponse<MenuResponse>,
    args: MenuParameters
  ) {
    val body = requestResponse.successBody
    if (requestResponse.isSuccessful() && requestResponse.emergencyMessage == null && body != null
      && body.menu?.categories?.isNotEmpty() == true
    ) {
      memoryCache = body

      // Only store in the database when the serialized size is below 1 MB
      memoryCache?.let {
        // Size comes from Java-serializing the response, and 1048576 bytes is 1 MiB. A
        // 900,000-byte result is stored in the database, while a 1,100,000-byte one stays in
        // memory only.
        if (it.convertToByte().size.toDouble() / 1048576 < 1) {
          RequestCache(
              url = fastlyDataSource.getFastlyUrl(args.restaurantId, args.language.iso),
              lastModifiedDate = requestResponse.headers?.get("Last-Modified") ?: "",
              requestResult = body
          ).also { dbCache ->
            database?.requestCacheDao()?.insert(dbCache)
          }
        }
      }
    }
  }

  /**
   * Writes the whole object graph into a memory buffer; a field that cannot be serialized makes
   * writeObject throw NotSerializableException.
   */
  private fun MenuResponse.convertToByte(): ByteArray {
    val outputStream = ByteArrayOutputStream()
    val out = ObjectOutputStream(outputStream)
    out.writeObject(this)
    return outputStream.toByteArray()
  }
}
