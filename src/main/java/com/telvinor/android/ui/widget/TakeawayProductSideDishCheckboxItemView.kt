/*
 * Inflates a side-dish row with a name, a checkbox and a food information icon, and maps its
 * properties onto those children. text and showFoodInfoImage keep a backing field and copy each
 * new value into their view. checked has no field and reads or writes the checkbox directly. A tap
 * on the row toggles the checkbox.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.telvinor.android.ui.R

class TakeawayProductSideDishCheckboxItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The initial null goes straight into the backing field without running the setter, which
     * matters because the layout is only inflated later, in init.
     */
    var text: String? = null
        set(value) {
            field = value
            findViewById<TakeawayTextView>(R.id.sidedishName).text = value
        }
    var showFoodInfoImage = false
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.additivesImage).isVisible = value
        }

    var checked: Boolean
        get() = findViewById<AppCompatCheckBox>(R.id.checkBoxSidedish).isChecked
        set(value) {
            findViewById<AppCompatCheckBox>(R.id.checkBoxSidedish).isChecked = value
        }

    var onFoodInformationClickListener: ((View) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.product_sidedish_checkbox_item, this)
        findViewById<AppCompatImageView>(R.id.additivesImage).setOnClickListener {
            // The listener is read at click time, so it can be assigned after construction; while
            // it is null, a tap does nothing.
            onFoodInformationClickListener?.invoke(it)
        }
        findViewById<LinearLayout>(R.id.sidedishItem).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.checkBoxSidedish).toggle()
        }
    }
}
