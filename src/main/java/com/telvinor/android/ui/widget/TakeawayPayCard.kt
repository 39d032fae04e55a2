/*
 * Inflates a pay-allowance card whose checkbox swaps the card background between checked and
 * unchecked drawables, and offers setters for the allowance text, company name and check state.
 * Because the listener is attached in init, setIsChecked also swaps the background whenever it
 * changes the state. setContentDescription copies the allowance label's current text, so it
 * reflects whatever setAllowance last set.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.R

class TakeawayPayCard @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attributeSet, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.tk_pay_item, this)

        findViewById<AppCompatCheckBox>(R.id.useAllowanceCheckBox).setOnCheckedChangeListener { _, b ->
            findViewById<ConstraintLayout>(R.id.tk_pay_root).background = if (b) {
                context.getDrawable(R.drawable.tk_pay_item_background_checked)
            } else {
                context.getDrawable(R.drawable.tk_pay_item_background_unchecked)
            }
        }
    }

    val isChecked: Boolean
        get() = findViewById<AppCompatCheckBox>(R.id.useAllowanceCheckBox).isChecked

    fun setIsChecked(value: Boolean) {
        findViewById<AppCompatCheckBox>(R.id.useAllowanceCheckBox).isChecked = value
    }

    fun setAllowance(value: String) {
        val rawInput = "$value ${TextProvider.get("checkout", "payment", "takeaway_pay_allowance")}"
        val allowance = SpannableStringBuilder(rawInput)
        // Only the first value.length characters, which are the passed value, get a size of 20 dp
        // and bold style. For example, value "12,50" styles characters 0 to 5 and leaves the space
        // and the localized label plain.
        allowance.setSpan(AbsoluteSizeSpan(20, true), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        allowance.setSpan(StyleSpan(Typeface.BOLD), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TakeawayTextView>(R.id.allowanceLabel).text = allowance
    }

    fun setCompanyName(value: String) {
        // An empty name hides the label without clearing its previous text.
        if (value.isNotEmpty()) {
            findViewById<TakeawayTextView>(R.id.companyNameLabel).text = value
            findViewById<TakeawayTextView>(R.id.companyNameLabel).visibility = View.VISIBLE
        } else {
            findViewById<TakeawayTextView>(R.id.companyNameLabel).visibility = View.GONE
        }
    }

    fun setContentDescription() {
        // Commas become periods, so a label reading "12,50 allowance" is announced as "12.50
        // allowance".
        contentDescription =
            findViewById<TakeawayTextView>(R.id.allowanceLabel).text.replace(",".toRegex(), ".")
    }
}
