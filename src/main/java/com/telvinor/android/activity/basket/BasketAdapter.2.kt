package com.telvinor.android.activity.basket

import androidx.recyclerview.widget.DiffUtil

val basketDiffUtil: DiffUtil.ItemCallback<BasketListItem> = object : DiffUtil.ItemCallback<BasketListItem>() {
    // Products match on product and choice ids, discounts on title, vouchers on name. Any other
    // pair matches whenever both have the same class.
    override fun areItemsTheSame(oldItem: BasketListItem, newItem: BasketListItem): Boolean {
        return if (oldItem is BasketListItem.Product && newItem is BasketListItem.Product) {
            oldItem.product.productAndChoicesIds == newItem.product.productAndChoicesIds
        } else if (oldItem is BasketListItem.Info.Discount && newItem is BasketListItem.Info.Discount) {
            oldItem.title == newItem.title
        } else if (oldItem is BasketListItem.Info.Voucher && newItem is BasketListItem.Info.Voucher) {
            oldItem.name == newItem.name
        } else newItem::class.java.canonicalName == oldItem::class.java.canonicalName
    }

    // Only product rows can count as unchanged. Every other row is reported as changed, so
    // DiffUtil rebinds it on each update.
    override fun areContentsTheSame(oldItem: BasketListItem, newItem: BasketListItem): Boolean {
        return if (oldItem is BasketListItem.Product && newItem is BasketListItem.Product) {
            oldItem.product.productAndChoicesIds == newItem.product.productAndChoicesIds
                    && oldItem.product.name == newItem.product.name
                    && oldItem.product.remark == newItem.product.remark
                    && oldItem.quantity == newItem.quantity
                    && oldItem.price == newItem.price
        } else false
    }
}
