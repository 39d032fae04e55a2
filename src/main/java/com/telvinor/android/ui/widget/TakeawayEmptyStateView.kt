/*
 * Builds an empty-state panel by inflating a layout with a title, message, button, icon and
 * loader, then filling those children from styled XML attributes. Each text slot accepts either a
 * direct string or a page, section and string triple that is handed to setTranslatableText. Each
 * child's visibility follows its input: null text hides the slot, and showing the icon or the
 * loader hides the other. setVisible fades the whole view in or out, and setBackground is
 * redirected to the inner ConstraintLayout.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.telvinor.android.ui.R
import com.telvinor.android.ui.animation.HideOnAnimationEnd
import com.telvinor.android.ui.animation.ShowOnAnimationStart

@Suppress("unused", "MemberVisibilityCanBePrivate")
class TakeawayEmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // The layout is inflated before the attributes are read because every setter below looks
        // up its inflated child with findViewById.
        LayoutInflater.from(context).inflate(R.layout.emptystate, this, true)
        context.theme?.obtainStyledAttributes(attrs, R.styleable.TakeawayEmptyStateView, 0, 0)?.apply {
            try {
                val titleStringDirect = getString(R.styleable.TakeawayEmptyStateView_emptyStateTitle)
                val titlePage = getString(R.styleable.TakeawayEmptyStateView_emptyStateTitlePage)
                val titleSection = getString(R.styleable.TakeawayEmptyStateView_emptyStateTitleSection)
                val titleString = getString(R.styleable.TakeawayEmptyStateView_emptyStateTitleString)

                titleStringDirect?.let { setTitle(it) }
                // The triple form runs after the direct string, so if XML supplies both, any
                // translatable text set here is the last one applied.
                safeLet(titlePage, titleSection, titleString, ::setTitle)

                val messageStringDirect = getString(R.styleable.TakeawayEmptyStateView_emptyStateMessage)
                val messagePage = getString(R.styleable.TakeawayEmptyStateView_emptyStateMessagePage)
                val messageSection = getString(R.styleable.TakeawayEmptyStateView_emptyStateMessageSection)
                val messageString = getString(R.styleable.TakeawayEmptyStateView_emptyStateMessageString)

                messageStringDirect?.let { setMessage(it) }
                safeLet(messagePage, messageSection, messageString, ::setMessage)

                val buttonTextStringDirect = getString(R.styleable.TakeawayEmptyStateView_emptyStateButtonText)
                val buttonTextPage = getString(R.styleable.TakeawayEmptyStateView_emptyStateButtonTextPage)
                val buttonTextSection = getString(R.styleable.TakeawayEmptyStateView_emptyStateButtonTextSection)
                val buttonTextString = getString(R.styleable.TakeawayEmptyStateView_emptyStateButtonTextString)

                buttonTextStringDirect?.let { setButtonText(it) }
                safeLet(buttonTextPage, buttonTextSection, buttonTextString, ::setButtonText)

                // A missing attribute gives false. setLoaderVisible(false) hides only the loader
                // and leaves the icon for setIcon to decide.
                val loaderVisible = getBoolean(R.styleable.TakeawayEmptyStateView_emptyStateLoaderVisible, false)
                setLoaderVisible(loaderVisible)

                val drawableRes = getResourceId(R.styleable.TakeawayEmptyStateView_emptyStateIcon, 0)
                // A resource id of 0 means the attribute is absent. It is mapped to null so
                // setIcon hides the icon. Because setIcon runs after the loader step, XML with
                // both loaderVisible=true and an icon ends with the icon shown and the loader
                // gone.
                val drawable: Int? = if (drawableRes == 0) null else drawableRes
                setIcon(drawable)
            } finally {
                // Recycling sits in finally so the TypedArray is released even if a setter throws.
                recycle()
            }
        }
    }

    fun setTitle(text: String?) {
        with(findViewById<TakeawayTextView>(R.id.emptyStateTitle)) {
            // Only null hides the title; an empty string still leaves it visible.
            visibility = if (text == null) View.GONE else View.VISIBLE
            this.text = text
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setTitle(page: String, section: String, string: String) {
        with(findViewById<TakeawayTextView>(R.id.emptyStateTitle)) {
            // The translatable overload always shows the title, whatever text setTranslatableText
            // produces.
            visibility = View.VISIBLE
            setTranslatableText(page, section, string)
        }
    }

    fun setMessage(text: String?) {
        with(findViewById<TakeawayTextView>(R.id.emptyStateMessage)) {
            visibility = if (text == null) View.GONE else View.VISIBLE
            this.text = text
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setMessage(page: String, section: String, string: String) {
        with(findViewById<TakeawayTextView>(R.id.emptyStateMessage)) {
            visibility = View.VISIBLE
            setTranslatableText(page, section, string)
        }
    }

    fun setLoaderVisible(visible: Boolean) {
        with(findViewById<LottieAnimationView>(R.id.emptyStateLoader)) {
            visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                // Showing the loader hides the icon, but hiding the loader does not bring the icon
                // back.
                this@TakeawayEmptyStateView.findViewById<AppCompatImageView>(R.id.emptyStateIcon).visibility = View.GONE
            }
        }
    }

    fun setIcon(@DrawableRes icon: Int?) {
        with(findViewById<AppCompatImageView>(R.id.emptyStateIcon)) {
            visibility = if (icon == null) View.GONE else View.VISIBLE
            if (icon != null) {
                this@TakeawayEmptyStateView.findViewById<AppCompatImageView>(R.id.emptyStateIcon).setImageResource(icon)
                // A non-null icon hides the loader, so a later setIcon call overrides an earlier
                // setLoaderVisible(true).
                with(this@TakeawayEmptyStateView.findViewById<LottieAnimationView>(R.id.emptyStateLoader)) {
                    visibility = View.GONE
                }
            }
        }
    }

    fun setButtonText(text: String?) {
        with(findViewById<TakeawayButton>(R.id.emptyStateButton)) {
            visibility = if (text == null) View.GONE else View.VISIBLE
            this.text = text
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun setButtonText(page: String, section: String, string: String) {
        with(findViewById<TakeawayButton>(R.id.emptyStateButton)) {
            visibility = View.VISIBLE
            setTranslatableText(page, section, string)
        }
    }

    fun setOnButtonClickListener(listener: ((View) -> Unit)?) {
        // The lambda is wrapped, so passing null still installs a click listener on the button; it
        // simply does nothing when tapped.
        findViewById<TakeawayButton>(R.id.emptyStateButton).setOnClickListener { listener?.invoke(it) }
    }

    fun setVisible(visible: Boolean, fade: Boolean = true) {
        // Any running fade is stopped first so that two alpha animations do not overlap on this
        // view.
        animate().cancel()

        if (visible) {
            if (fade) {
                // If not yet visible, start fully transparent so the fade-in begins from zero alpha
                if (visibility != View.VISIBLE) {
                    alpha = 0f
                    visibility = View.VISIBLE
                }

                // When the view is already visible, the fade starts from the current alpha. For
                // example, a fade-out interrupted at 0.4 climbs back to 1 from 0.4.
                animate()
                    .alpha(1f)
                    .setDuration(350L)
                    .setInterpolator(AccelerateInterpolator())
                    .setListener(ShowOnAnimationStart(this))
                    .start()
            } else {
                visibility = View.VISIBLE
                // Alpha is reset here because an earlier fade-out may have left it at 0.
                alpha = 1f
            }
        } else {
            if (fade) {
                // This animates alpha to 0 over 350 ms. Visibility is not changed here and is left
                // to the listener passed below.
                animate()
                    .alpha(0f)
                    .setDuration(350L)
                    .setInterpolator(AccelerateInterpolator())
                    .setListener(HideOnAnimationEnd(this))
                    .start()
            } else {
                // Alpha is left unchanged here. A later setVisible(true) with fade still starts
                // from 0, because visibility is no longer VISIBLE.
                visibility = View.GONE
            }
        }
    }

    override fun setBackground(background: Drawable?) {
        // super is not called, so the FrameLayout itself never gets a background. The safe call
        // covers lookups made before the layout is inflated, and a background set at that point is
        // dropped.
        findViewById<ConstraintLayout>(R.id.emptyStateConstraintLayout)?.background = background
    }
}
