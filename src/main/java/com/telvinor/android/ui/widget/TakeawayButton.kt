/*
 * Extends the app-compat button with a loading state, attribute-driven text set through
 * setTranslatableText, and an optional leading icon. Setting isLoading to true starts an
 * asynchronous Lottie asset load. Only when that load completes is the label hidden, the looping
 * animation shown above it and clicking turned off. Setting it to false cancels a pending load,
 * removes the drawables and restores the saved label. The dark-button attribute read in init
 * chooses which animation asset is loaded.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton

import com.airbnb.lottie.Cancellable
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.OnCompositionLoadedListener
import com.telvinor.android.ui.R
import com.telvinor.android.ui.util.CenteredImageSpan

/**
 * Custom button with translatable text and a loading state.
 *
 * @param[context] Context you want to create with
 * @param[attrs] AttributeSet necessary for translatable text
 */
class TakeawayButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.buttonStyle) :
    AppCompatButton(context, attrs, defStyleAttr) {

    private var textCache: CharSequence? = null
    private var compositionLoading: Cancellable? = null
    /**
     * Only transitions act: false to true starts loading, and true to false tears down. Setting
     * the same value again does nothing. The field is updated at once, even though the visible
     * change waits for the load callback.
     */
    var isLoading: Boolean = false
        set(value) {
            if (!field && value) {
                compositionLoading = LottieComposition.Factory.fromAssetFileName(
                    context,
                    if (isDarkButton) "loading_white.json" else "loading_black.json",
                    OnCompositionLoadedListener { composition ->
                        val animation = LottieDrawable()
                        animation.setComposition(composition)
                        animation.repeatMode = LottieDrawable.RESTART
                        animation.repeatCount = LottieDrawable.INFINITE
                        animation.scale = 0.65F
                        animation.playAnimation()
                        setCompoundDrawablesWithIntrinsicBounds(null, animation, null, null)
                        // The label is saved before it is cleared so the true-to-false branch can
                        // put it back; while textCache is still null, that restore step is
                        // skipped.
                        textCache = text
                        text = ""
                        isClickable = false
                    }
                )
            } else if (field && !value) {
                compositionLoading?.cancel()
                (compoundDrawables[1] as? LottieDrawable)?.cancelAnimation()
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                textCache?.let { text = it }
                isClickable = true
            }
            field = value
        }

    private var isDarkButton: Boolean = false
    init {
        context.theme?.let { theme ->
            theme.obtainStyledAttributes(attrs, R.styleable.TakeawayButton, 0, 0)?.apply {
                try {
                    val contextPart = getString(R.styleable.TakeawayButton_textPage)
                    val descriptionPart = getString(R.styleable.TakeawayButton_textSection)
                    val elementKey = getString(R.styleable.TakeawayButton_textString)
                    val contextDescriptionPart = getString(R.styleable.TakeawayButton_accessibilityPage)
                    val descriptionDescriptionPart = getString(R.styleable.TakeawayButton_accessibilitySection)
                    val descriptionKey = getString(R.styleable.TakeawayButton_accessibilityString)

                    // Defaults to true when the attribute is absent, which selects the white
                    // loading animation.
                    isDarkButton = getBoolean(R.styleable.TakeawayButton_isDarkButton, true)

                    setTranslatableText(
                        contextPart,
                        descriptionPart,
                        elementKey,
                        contextDescriptionPart,
                        descriptionDescriptionPart,
                        descriptionKey
                    )
                } finally {
                    // The typed array is recycled even if reading the attributes or setting the
                    // text throws.
                    recycle()
                }
            }
        }
    }

    /**
     * Sets an icon for login types.
     *
     * @param[socialLoginIcon] Id of icon which left of the text
     */
    fun setIcon(@DrawableRes socialLoginIcon: Int) {
        // Four spaces are prefixed so the first one can be covered by the image span. For example,
        // "Pay" becomes "    Pay", with the icon on index 0 followed by three spaces before the
        // label.
        val spannable: Spannable = SpannableString("    $text")
        spannable.setSpan(
            CenteredImageSpan(context, socialLoginIcon),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setText(spannable)
    }

    /**
     * Does the same as setTranslatableText()
     */
    fun setText(page: String, section: String, string: String) {
        setTranslatableText(page, section, string)
    }

    /**
     * Does the same as setTranslatableText() but does not change the text, only the content description
     */
    fun setContentDescription(
        page: String,
        section: String,
        string: String
    ) {
        setTranslatableText(null, null, null, page, section, string)
    }
}
