/*
 * Builds a text view whose visible and accessibility text come from six optional XML attributes, a
 * page, section and string key for each. They are read from the TakeawayTextView styleable and
 * passed to setTranslatableText during construction.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.telvinor.android.ui.R

open class TakeawayTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
	init {
		val typedValueTheme = context.theme
		if(typedValueTheme != null) {
			typedValueTheme.obtainStyledAttributes(attrs, R.styleable.TakeawayTextView, 0, 0)?.let {
				try {
					setTranslatableText(
							it.getString(R.styleable.TakeawayTextView_textPage),
							it.getString(R.styleable.TakeawayTextView_textSection),
							it.getString(R.styleable.TakeawayTextView_textString),
							it.getString(R.styleable.TakeawayTextView_accessibilityPage),
							it.getString(R.styleable.TakeawayTextView_accessibilitySection),
							it.getString(R.styleable.TakeawayTextView_accessibilityString)
					)
				} finally {
					// Recycling in finally returns the TypedArray even when setTranslatableText
					// throws, and the array must not be read afterwards.
					it.recycle()
				}
			}
		}
	}
}
