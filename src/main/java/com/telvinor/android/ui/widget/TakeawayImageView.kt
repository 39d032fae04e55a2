/*
 * An image view that, when its context has a theme, reads three content-description strings from
 * its XML attributes. It passes them through safeLet to setTranslatableText as page, section and
 * string.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.telvinor.android.ui.R

class TakeawayImageView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context!!, attrs, defStyle) {
    init {

        context?.takeIf { it.theme != null }?.let {
            val typedArray = it.theme.obtainStyledAttributes(
                attrs,
                R.styleable.TakeawayImageView, 0, 0
            )
            typedArray?.let {
                try {
                    safeLet(
                        it.getString(R.styleable.TakeawayImageView_contentDescriptionPage),
                        it.getString(R.styleable.TakeawayImageView_contentDescriptionSection),
                        it.getString(R.styleable.TakeawayImageView_contentDescriptionString)
                    ) { page, section, string ->
                        setTranslatableText(accessibilityPage = page, accessibilitySection = section, accessibilityString = string)
                    }
                } finally {
                    // Recycling in finally releases the typed array even if reading it or
                    // setTranslatableText throws.
                    it.recycle()
                }
            }
        }
    }
}
