/*
 * Austrian delivery details, which fill only entrance, stock and door of the shared base.
 */
package com.telvinor.android.repositories.userinfo.models

data class AustriaExtraDeliveryInfo (
    override val entrance: String?,
    override val stock: String?,
    override val door: String?
) : ExtraDeliveryInfo(entrance = entrance, stock = stock, door = door)
