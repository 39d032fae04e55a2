package com.telvinor.android.repositories.userinfo.datasources

import com.telvinor.android.repositories.TraceableDataSource
import com.telvinor.android.repositories.addresses.fallback.UserInfoLegacy
import com.telvinor.android.repositories.addresses.model.TakeawayPayAllowance
import com.telvinor.android.repositories.service.CoroutineDataSource
import com.telvinor.android.repositories.service.DataSourceAbstract
import com.telvinor.android.repositories.service.RequestResponse
import com.telvinor.android.repositories.service.api.ApiRequestManager
import com.telvinor.android.repositories.service.requests.RequestErrorParser
import com.telvinor.android.repositories.shared.request.RequestHelper
import com.telvinor.android.repositories.shared.request.result.RequestResult
import com.telvinor.android.repositories.userinfo.fallback.TakeawayPayAllowanceConverter
import com.telvinor.android.repositories.userinfo.fallback.UserInfoConverter
import com.telvinor.android.repositories.userinfo.models.UserInfo
import retrofit2.Response
import java.util.concurrent.CancellationException

/**
 * The UserInfoRemoteDataSource is responsible For Converts the [Response] object to a [RequestResponse]
 * Businesslogic is delegated to higher tiers in the [UserInfoRepository]
 */
class UserInfoRemoteDataSource @JvmOverloads constructor(
    private val requestHelper: RequestHelper,
    override val traceKey: String = ""
) : DataSourceAbstract, CoroutineDataSource<UserInfoParameters, UserInfoResponse>, TraceableDataSource<UserInfoResponse>  {

    /**
     * Assigned in request() and read in processWsResponse(). Reading it before any request() call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var countryCode: String

    //Use for request to backend to get user info
    override suspend fun request(params: UserInfoParameters): RequestResponse<UserInfoResponse> {
        // Must be set before tracedRequest runs, because the response conversion needs it.
        countryCode = params.countryCode
        val retrofit = requestHelper.getRetrofitUserInfo(params.emailAddress ,
                                                                           params.token,
                                                                           params.countryCode,
                                                                           params.siteCode)
        return try {
            val responseTask = retrofit.create(ApiRequestManager::class.java).deferred
            tracedRequest(responseTask)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
                // Any other Throwable from building or running the call becomes a response with code -1
                // and a parsed error instead of propagating.
                RequestResponse(-1, requestError = RequestErrorParser.parse(e))
        }
    }

    //Converts the [Response] object to a [RequestResponse]
    override fun processWsResponse(response: Response<RequestResult>): RequestResponse<UserInfoResponse> {
        val responseCode = response.code()

        val requestResponse = if (response.isSuccessful) {
            // Take body or throw if it is missing
            val result = response.body() as RequestResult
            val requestError = result.requestError?.let { convertRequestError(it) }
            val emergencyMessage = result.emergencyMessage?.let { convertEmergencyMessage(it) }

            // Both stay null unless there is no request error, no emergency message, and the body
            // is UserInfoLegacy. In that case the response still carries the code, but its data
            // holds two nulls.
            var userInfo: UserInfo? = null
            var takeawayPay: List<TakeawayPayAllowance>? = null

            //continue with checking if we have other messages
            if(requestError == null && emergencyMessage == null && result is UserInfoLegacy) {
                userInfo = UserInfoConverter.convert(result, countryCode)
                takeawayPay = TakeawayPayAllowanceConverter.convert(result.takeawayPayAllowance,
                    EMPTY_COMPANY_NAME)
            }

           RequestResponse(responseCode,
                   successBody= UserInfoResponse(takeawayPay, userInfo),
                   requestError = requestError,
                   emergencyMessage = emergencyMessage)
        }
        else {
           // A response outside the 2xx range carries only the raw error body, with no data and no
           // parsed error.
           RequestResponse(responseCode, errorBody = response.errorBody())
        }

        return requestResponse
    }

    companion object {
        // Company name passed to the allowance converter
        const val EMPTY_COMPANY_NAME = ""
    }
}
