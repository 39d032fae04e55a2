package com.telvinor.android.repositories.featureurls

import com.google.gson.annotations.SerializedName
import com.telvinor.android.repositories.shared.request.result.RequestResult

/**
 * Result of the feature urls request, cached by the repository
 */

data class FeatureUrlsResult constructor(
  @SerializedName("apis")
  val list: List<FeatureUrl>
): RequestResult() {

  /**
   * One entry of the JSON "apis" array, pairing a feature name with its url.
   */
  data class FeatureUrl constructor(
    val name: String,
    val url: String
  )
}
