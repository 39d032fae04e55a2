/*
 * Holds app, device and country settings for the request helpers; currentURL is the only mutable
 * field, so the backend base can be switched at runtime.
 */
package com.telvinor.android.repositories.shared.model

class TakeawayConfiguration @JvmOverloads constructor(val systemVersion: String?,
                                                      val appName: String,
                                                      val isTablet: Boolean,
                                                      val countryCode: String,
                                                      val isDebug: Boolean,
                                                      val appVersion: String?,
                                                      val buildModel: String?,
                                                      val applicationId: String?,
                                                      var currentURL: String = "https://www.foodorder.example")
