package com.telvinor.android.repositories.userinfo.datasources

import com.telvinor.android.repositories.addresses.model.TakeawayPayAllowance
import com.telvinor.android.repositories.userinfo.models.UserInfo

/**
 * The response object which is returned by the UserInfoRepository
 * The response object contains two optional properties: takeawayPay and userInfo
 */
data class UserInfoResponse(
    val takeawayPay: List<TakeawayPayAllowance>?,
    val userInfo: UserInfo?
)
