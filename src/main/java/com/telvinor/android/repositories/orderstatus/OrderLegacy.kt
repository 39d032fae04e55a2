package com.telvinor.android.repositories.orderstatus

import com.telvinor.android.repositories.shared.request.result.RequestResult
import org.simpleframework.xml.Root

/**
 * Answer of the post-order-status request; only the envelope (error, emergency message) is read.
 */
@Root(strict = false)
class OrderLegacy : RequestResult()
