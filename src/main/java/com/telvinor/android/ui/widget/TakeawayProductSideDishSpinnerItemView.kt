/*
 * Inflates a side-dish spinner row and manages its food information icon. showFoodInfoImage stores
 * the flag and toggles the icon's visibility, while a click on the icon is passed to
 * onFoodInformationClickListener.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.telvinor.android.ui.R

class TakeawayProductSideDishSpinnerItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr) {

    var items: List<String>? = null
    var showFoodInfoImage = false
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.additivesImage).isVisible = value
        }

    var onFoodInformationClickListener: ((View) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.product_sidedish_spinner_item, this)
        findViewById<AppCompatImageView>(R.id.additivesImage).setOnClickListener {
            // The listener is read when the click happens, so it can be set or replaced after
            // construction.
            onFoodInformationClickListener?.invoke(it)
        }
    }
}
