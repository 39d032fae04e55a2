/*
 * Parameter contract whose default serialized form is the implementing object's toString().
 */
package com.telvinor.android.repositories.service

interface IRequestParameters {
    fun getParameters() : String = toString()
}
