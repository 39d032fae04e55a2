/*
 * Base parameters that add a mutable last-modified string; getParameters still returns toString().
 */
package com.telvinor.android.repositories.service

abstract class FastlyRequestParameters : IRequestParameters {
    override fun getParameters(): String {
        return super.getParameters()
    }

    var lastModifiedDate: String? = null
}
