/*
 * Custom FrameLayout that inflates a layout holding two text views and shows a title and a
 * description in them. The constructor reads both strings from XML attributes. Each is either a
 * plain value, or a page/section/translation triple resolved through TextProvider when all three
 * parts are present. Assigning either property later replaces the shown text directly.
 */
package com.telvinor.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.telvinor.android.R
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.widget.TakeawayTextView

class TextPreferenceView : FrameLayout {
    /**
     * Inflated and attached to this layout as a property initializer, so it exists before the
     * secondary constructor body assigns title and description.
     */
    private val view: View = LayoutInflater.from(context).inflate(
            R.layout.preference_text_view,
            this,
            true
    )

    /**
     * The initial empty string is stored without running the setter, so the text view keeps its
     * layout text until the constructor assigns a value.
     */
    var title: String = ""
        set(value) {
            view.findViewById<TakeawayTextView>(R.id.textView)
                    .text = value
            field = value
        }

    var description: String = ""
        set(value) {
            view.findViewById<TakeawayTextView>(R.id.textDescription)
                    .text = value
            field = value
        }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Both style arguments are 0 here, so the defStyleAttr handed to super plays no part in
        // resolving these attributes.
        context.theme.obtainStyledAttributes(attrs, R.styleable.TextPreferenceView, 0, 0)
                .let { attributeArray ->
                    try {
                        var title = attributeArray.getString(R.styleable.TextPreferenceView_title)
                        val titlePage = attributeArray.getString(R.styleable.TextPreferenceView_titlePage)
                        val titleSection = attributeArray.getString(R.styleable.TextPreferenceView_titleSection)
                        val titleTranslation = attributeArray.getString(R.styleable.TextPreferenceView_titleTranslation)
                        var description = attributeArray.getString(R.styleable.TextPreferenceView_description)
                        val descriptionPage = attributeArray.getString(R.styleable.TextPreferenceView_descriptionPage)
                        val descriptionSection = attributeArray.getString(R.styleable.TextPreferenceView_descriptionSection)
                        val descriptionTranslation = attributeArray.getString(R.styleable.TextPreferenceView_descriptionTranslation)

                        // The translated text replaces the plain title only when all three parts
                        // are set; with, say, page and section but no translation, the plain title
                        // attribute is kept.
                        if (titlePage != null
                                && titleSection != null
                                && titleTranslation != null) {
                            title = TextProvider.get(
                                    titlePage,
                                    titleSection,
                                    titleTranslation
                            )
                        }

                        if (descriptionPage != null
                                && descriptionSection != null
                                && descriptionTranslation != null) {
                            description = TextProvider.get(
                                    descriptionPage,
                                    descriptionSection,
                                    descriptionTranslation
                            )
                        }

                        view.apply {
                            // requireNotNull throws IllegalArgumentException when neither a plain
                            // value nor a complete triple was given, which aborts construction of
                            // the view.
                            this@TextPreferenceView.title = requireNotNull(title)
                            this@TextPreferenceView.description = requireNotNull(description)
                        }
                    } finally {
                        // Runs even when requireNotNull throws, so the TypedArray is always
                        // recycled for reuse.
                        attributeArray.recycle()
                    }
                }
    }
}
