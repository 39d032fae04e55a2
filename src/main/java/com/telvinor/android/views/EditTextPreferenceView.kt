/*
 * Wraps an inflated layout holding a title, a description and a TakeawayEditText, and exposes them
 * as properties whose setters write straight through to those child views. The init block reads
 * the styled attributes and fills title, description and hint. For each, text looked up through
 * TextProvider by page, section and string name takes priority over plain text. Enabled state
 * lives on the edit text: setEnabled copies it there and isEnabled reads it back.
 */
package com.telvinor.android.views

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.telvinor.android.R
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.widget.TakeawayEditText
import com.telvinor.android.ui.widget.TakeawayTextView

class EditTextPreferenceView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * Declared before the properties and the init block, so it is inflated before any setter runs;
     * attachToRoot true makes the layout a child of this FrameLayout.
     */
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.preference_edittext_view, this, true)

    var title: String = ""
        set(value) {
            // Blank text, including whitespace only, hides the title view instead of showing an
            // empty line.
            view.findViewById<TakeawayTextView>(R.id.editTextTitleView).isVisible =
                value.isNotBlank()
            view.findViewById<TakeawayTextView>(R.id.editTextTitleView).text = value
            field = value
        }

    var description: String = ""
        set(value) {
            view.findViewById<TakeawayTextView>(R.id.editTextDescription).isVisible =
                value.isNotBlank()
            view.findViewById<TakeawayTextView>(R.id.editTextDescription).text = value
            field = value
        }

    var text: String
        get() = view.findViewById<TakeawayEditText>(R.id.editText).text
        set(value) {
            view.findViewById<TakeawayEditText>(R.id.editText).text = value
        }

    var changeListener: TextWatcher? = null
        set(value) {
            // Only a non-null watcher is passed on; assigning null clears the field but leaves the
            // previous watcher attached to the edit text.
            field = value
            value?.let {
                view.findViewById<TakeawayEditText>(R.id.editText).setTextChangedListener(it)
            }
        }

    /**
     * The initializer stores these flags without running the setter, so they reach the edit text
     * only when this property is assigned.
     */
    var inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_FLAG_CAP_WORDS
        set(value) {
            view.findViewById<TakeawayEditText>(R.id.editText).setInputType(value)
            field = value
        }

    var hint = ""
        set(value) {
            field = value
            view.findViewById<TakeawayEditText>(R.id.editText).label = value
        }

    var error: String? = null
        set(value) {
            field = value
            // null turns the error display off; any string, even an empty one, turns it on and
            // shows that text.
            if (value == null) {
                view.findViewById<TakeawayEditText>(R.id.editText).isErrorEnabled = false
            } else {
                view.findViewById<TakeawayEditText>(R.id.editText).isErrorEnabled = true
                view.findViewById<TakeawayEditText>(R.id.editText).setErrorText(value)
            }
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.EditTextPreferenceView, 0, 0
        ).apply {
            // The TypedArray is recycled in finally, so it is returned even when a lookup throws.
            try {
                val titleText = getString(8)
                val titlePageName = getString(9)
                val titleSectionName = getString(10)
                val titleStringName = getString(11)
                val descriptionText = getString(0)
                val descriptionPageName = getString(1)
                val descriptionSectionName = getString(2)
                val descriptionStringName = getString(3)
                val hintText = getString(4)
                val hintPageName = getString(5)
                val hintSectionName = getString(6)
                val hintStringName = getString(7)

                // The lookup is used only when all three names are set; if any is missing it falls
                // back to the plain attribute text, then to an empty string.
                title = if (titlePageName != null && titleSectionName != null && titleStringName != null) {
                    TextProvider.get(titlePageName, titleSectionName, titleStringName)
                } else titleText ?: ""

                description = if (descriptionPageName != null && descriptionSectionName != null && descriptionStringName != null) {
                    TextProvider.get(descriptionPageName, descriptionSectionName, descriptionStringName)
                } else descriptionText ?: ""

                hint = if (hintPageName != null && hintSectionName != null && hintStringName != null) {
                    TextProvider.get(hintPageName, hintSectionName, hintStringName)
                } else hintText ?: ""

                // The content description comes from the plain title attribute, not from a
                // TextProvider result, and stays unset when that attribute is absent.
                titleText?.let {
                    view.findViewById<TakeawayEditText>(R.id.editText).contentDescription = it
                }
            } finally {
                recycle()
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        view.findViewById<TakeawayEditText>(R.id.editText).isEnabled = enabled
    }

    override fun isEnabled(): Boolean = view.findViewById<TakeawayEditText>(R.id.editText).isEnabled
}
