/*
 * Wraps an inflated layout with a label, text field, link, error text and character counter inside
 * a FrameLayout, and exposes them as one input view. The constructor reads styled attributes into
 * those child views. It also installs a watcher that updates the counter and drops the error state
 * after each edit. Toggling isErrorEnabled moves the error view with an animated ConstraintSet
 * change and swaps the field's background. Instance state is saved only at this view's level, with
 * the text carried in a custom Parcelable, and focusability passes between this container and the
 * inner field as the view attaches and detaches.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.AbsSavedState
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.R
import kotlinx.android.synthetic.main.edittext.view.*

class TakeawayEditText : FrameLayout {
    // Holds the one caller-supplied watcher so it can be removed when replaced; the counter
    // watcher added in the constructor is separate and is never removed.
    private var textWatcher: TextWatcher? = null

    // The initializer writes the backing field without running the setter, so no layout work
    // happens before constraintLayout is set. Every later assignment runs the setter, even when
    // the value is unchanged.
    var isErrorEnabled = false
        set(value) {
            field = value
            if (value) {
                val constraints = ConstraintSet().apply { clone(constraintLayout) }
                // To show the error, it hangs below the field and above the parent's bottom with
                // wrap-content height, so the container grows by the error's height.
                constraints.connect(R.id.editTextError, ConstraintSet.TOP, R.id.internalEditText, ConstraintSet.BOTTOM)
                constraints.connect(R.id.editTextError, ConstraintSet.BOTTOM, constraintLayout.id, ConstraintSet.BOTTOM)
                constraints.constrainHeight(R.id.editTextError, ConstraintSet.WRAP_CONTENT)
                val changeBounds = ChangeBounds().apply { interpolator = OvershootInterpolator() }
                // The delayed transition must begin before applyTo so it captures the old bounds
                // and animates to the new ones.
                TransitionManager.beginDelayedTransition(constraintLayout, changeBounds)
                constraints.applyTo(constraintLayout)
                internalEditText.setBackgroundResource(R.drawable.edittext_background_error)
            } else {
                val constraints = ConstraintSet().apply { clone(constraintLayout) }
                // To hide the error, its top and bottom are pinned to the field's own top and
                // bottom.
                constraints.connect(R.id.editTextError, ConstraintSet.TOP, R.id.internalEditText, ConstraintSet.TOP)
                constraints.connect(R.id.editTextError, ConstraintSet.BOTTOM, R.id.internalEditText, ConstraintSet.BOTTOM)
                // A height of 0 means match-constraint in ConstraintSet, so the error view spans
                // exactly the field's height and adds nothing below it.
                constraints.constrainHeight(R.id.editTextError, 0)
                val changeBounds = ChangeBounds().apply { interpolator = FastOutSlowInInterpolator() }
                TransitionManager.beginDelayedTransition(constraintLayout, changeBounds)
                constraints.applyTo(constraintLayout)
                internalEditText.setBackgroundResource(R.drawable.edittext_background)
            }
        }

    // Set in the constructor body; the isErrorEnabled setter reads it.
    private lateinit var constraintLayout: ConstraintLayout

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, inflate returns the root, which is this FrameLayout, so child 0
        // below is the top view of the inflated layout.
        val view = inflater.inflate(R.layout.edittext, this, true) as ViewGroup
        isFocusableInTouchMode = true

        constraintLayout = view.getChildAt(0) as ConstraintLayout

        context.theme?.let {
            val a = it.obtainStyledAttributes(attrs, R.styleable.TakeawayEditText, 0, 0)
            a?.let { arr ->
                try {
                    // Theme defaults
                    val labelPage = arr.getString(R.styleable.TakeawayEditText_editTextLabelPage)
                    val labelSection = arr.getString(R.styleable.TakeawayEditText_editTextLabelSection)
                    val labelString = arr.getString(R.styleable.TakeawayEditText_editTextLabelString)
                    // The label starts hidden and is made visible only inside the safeLet block.
                    findViewById<TextView>(R.id.editTextLabel).visibility = View.GONE
                    safeLet(labelPage, labelSection, labelString) { page, section, string ->
                        findViewById<TextView>(R.id.editTextLabel).setTranslatableText(page, section, string)
                        findViewById<TextView>(R.id.editTextLabel).visibility = View.VISIBLE
                    }

                    val placeholderPage = arr.getString(R.styleable.TakeawayEditText_editTextPlaceholderPage)
                    val placeholderSection = arr.getString(R.styleable.TakeawayEditText_editTextPlaceholderSection)
                    val placeholderString = arr.getString(R.styleable.TakeawayEditText_editTextPlaceholderString)
                    safeLet(placeholderPage, placeholderSection, placeholderString) { page, section, string ->
                        findViewById<AppCompatEditText>(R.id.internalEditText).setTranslatableText(page, section, string)
                    }

                    val linkPage = arr.getString(R.styleable.TakeawayEditText_editTextLinkPage)
                    val linkSection = arr.getString(R.styleable.TakeawayEditText_editTextLinkSection)
                    val linkString = arr.getString(R.styleable.TakeawayEditText_editTextLinkString)
                    safeLet(linkPage, linkSection, linkString) { page, section, string ->
                        findViewById<TextView>(R.id.editTextLink).setTranslatableText(page, section, string)
                        findViewById<TextView>(R.id.editTextLink).visibility = View.VISIBLE
                    }

                    val errorPage = arr.getString(R.styleable.TakeawayEditText_editTextErrorPage)
                    val errorSection = arr.getString(R.styleable.TakeawayEditText_editTextErrorSection)
                    val errorString = arr.getString(R.styleable.TakeawayEditText_editTextErrorString)
                    safeLet(errorPage, errorSection, errorString) { page, section, string ->
                        findViewById<TextView>(R.id.editTextError).setTranslatableText(page, section, string)
                    }

                    val a11yPage = arr.getString(R.styleable.TakeawayEditText_accessibilityPage)
                    val a11ySection = arr.getString(R.styleable.TakeawayEditText_accessibilitySection)
                    val a11yString = arr.getString(R.styleable.TakeawayEditText_accessibilityString)
                    setTranslatableText(accessibilityPage = a11yPage, accessibilitySection = a11ySection, accessibilityString = a11yString)

                    // Apply XML Attributes
                    val maxChars = arr.getInt(R.styleable.TakeawayEditText_android_maxLength, -1).takeIf { it != -1 }

                    // Integer attributes read with a -1 default are applied only when present;
                    // otherwise the field keeps its own defaults.
                    internalEditText.run {
                        // This replaces the whole filter array, so any earlier filters are dropped
                        // in favor of the single length limit.
                        maxChars?.let { filters = arrayOf(InputFilter.LengthFilter(it)) }
                        // The counter is shown only when maxLength was given.
                        this@TakeawayEditText.findViewById<TextView>(R.id.editTextMaxCharsIndicator).visibility = if (maxChars != null) View.VISIBLE else View.GONE

                        arr.getInt(R.styleable.TakeawayEditText_android_inputType, -1).takeIf { it != -1 }?.let { inputType = it }

                        // Without an imeOptions attribute, the keyboard is kept out of extract and
                        // fullscreen mode.
                        imeOptions = arr.getInt(R.styleable.TakeawayEditText_android_imeOptions, EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN)
                        arr.getInt(R.styleable.TakeawayEditText_android_maxLines, -1).takeIf { it != -1 }?.let { maxLines = it }
                        arr.getInt(R.styleable.TakeawayEditText_android_minLines, -1).takeIf { it != -1 }?.let { minLines = it }
                        val scrollHorizontal = arr.getBoolean(R.styleable.TakeawayEditText_android_scrollHorizontally, true)
                        setHorizontallyScrolling(scrollHorizontal)

                        addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                // Any edit clears the error, including a programmatic setText. The
                                // check keeps the constraint animation from re-running on every
                                // keystroke.
                                if (isErrorEnabled) {
                                    isErrorEnabled = false
                                }
                                // The counter turns red once the length equals the limit. For
                                // example, with maxLength 50, 12 characters show "12 / 50" in
                                // brown-grey and 50 characters show "50 / 50" in light red.
                                val colorRes = if (s?.length == maxChars) R.color.light_red else R.color.brown_grey
                                this@TakeawayEditText.findViewById<TextView>(R.id.editTextMaxCharsIndicator).setTextColor(ResourcesCompat.getColor(context.resources, colorRes, null))
                                this@TakeawayEditText.findViewById<TextView>(R.id.editTextMaxCharsIndicator).text = "${s?.length} / $maxChars"
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }
                        })
                    }
                } finally {
                    // Runs whether or not reading the attributes throws, so the TypedArray is
                    // always returned.
                    arr.recycle()
                }
            }
        }
    }

    // Adds the current text to the superclass state. EMPTY_STATE is used when the superclass
    // returns null, because the saved-state constructor takes a non-null parent.
    override fun onSaveInstanceState(): Parcelable? {
        // Get the superclass' state
        val superState = super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE

        // Create our state and set the extra instance state information
        val savedState = TakeawayEditTextSavedState(superState).also {
            it.textState = text
        }

        // return saved state
        return savedState
    }

    // A state of another type goes straight to the superclass. Our own state is unwrapped first,
    // and a null saved text restores as an empty string.
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is TakeawayEditTextSavedState) {
            // If the state isn't our class's state then let the superclass handle restoring it
            super.onRestoreInstanceState(state)
            return
        }

        // Restore our superclasses state
        super.onRestoreInstanceState(state.superState)

        // Handle our own restore state
        text = state.textState ?: ""
    }

    // Both dispatch overrides freeze and thaw only this view, so children such as internalEditText
    // do not save under their own ids. Several instances of the same layout would otherwise share
    // those ids in the container; the text travels in TakeawayEditTextSavedState instead.
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        super.dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        super.dispatchThawSelfOnly(container)
    }

    // Reads and writes go straight to the inner field. Setting the text fires the watchers, so it
    // also clears any error.
    var text: String
        get() = internalEditText.text.toString()
        set(value) {
            internalEditText.setText(value)
        }

    // label
    var label: String?
        get() = findViewById<TextView>(R.id.editTextLabel).text.toString()
        set(value) {
            findViewById<TextView>(R.id.editTextLabel).tag = null
            // A null value hides the label but leaves its old text, so the getter keeps returning
            // that text.
            if (value == null) {
                findViewById<TextView>(R.id.editTextLabel).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.editTextLabel).visibility = View.VISIBLE
                findViewById<TextView>(R.id.editTextLabel).text = value
            }
        }

    // Setting the link always makes it visible.
    var link: String
        get() = findViewById<TextView>(R.id.editTextLink).text.toString()
        set(value) {
            findViewById<TextView>(R.id.editTextLink).tag = null
            findViewById<TextView>(R.id.editTextLink).text = value
            findViewById<TextView>(R.id.editTextLink).visibility = View.VISIBLE
        }

    var hint: String
        get() = internalEditText.hint.toString()
        set(value) {
            internalEditText.tag = null
            internalEditText.hint = value
        }

    // Only the inner field is enabled or disabled, and a disabled field also stops taking focus on
    // touch. The container's own enabled flag is untouched, and isEnabled reports the field's
    // state.
    override fun setEnabled(enabled: Boolean) {
        internalEditText.isEnabled = enabled
        internalEditText.isFocusableInTouchMode = enabled
    }

    override fun isEnabled(): Boolean {
        return internalEditText.isEnabled
    }

    // A null listener clears the click handler. Otherwise the lambda is wrapped in an
    // OnClickListener that receives the link view.
    fun setOnLinkClickListener(listener: ((v: View) -> Unit)?) {
        findViewById<TextView>(R.id.editTextLink).setOnClickListener(listener?.let { l -> View.OnClickListener { l(it) } })
    }

    fun setSelection(selection: Int) = internalEditText.setSelection(selection)

    // The text goes through the label property, so the same tag and visibility handling applies;
    // setHint works the same way through hint.
    fun setLabel(page: String, section: String, string: String) {
        label = TextProvider.get(page, section, string)
    }

    fun setHint(page: String, section: String, string: String) {
        hint = TextProvider.get(page, section, string)
    }

    // Converts the three string resource ids to strings and delegates to the String overload.
    @Deprecated("use setErrorText(String, String, String)")
    fun setErrorText(@StringRes page: Int, @StringRes section: Int, @StringRes string: Int, replaceWords: Map<String, String>? = null) {
        setErrorText(
                resources.getString(page),
                resources.getString(section),
                resources.getString(string),
                replaceWords
        )
    }

    // Sets the literal text with no lookup or replacements. It does not show the error, which is
    // done only through isErrorEnabled.
    fun setErrorText(string: String) {
        findViewById<TextView>(R.id.editTextError).text = string
    }

    @JvmOverloads
    fun setErrorText(page: String, section: String, string: String, replaceWords: Map<String, String>? = null) {
        findViewById<TextView>(R.id.editTextError).setTranslatableText(page, section, string)
        // Each replacement is applied after the text is set, one map entry at a time.
        replaceWords?.forEach {
            findViewById<TextView>(R.id.editTextError).setTranslatableTextValueReplacement(it.key, it.value)
        }
    }

    fun getErrorText() = findViewById<TextView>(R.id.editTextError).text

    fun setLinkText(@StringRes page: Int, @StringRes section: Int, @StringRes string: Int, replaceWords: Map<String, String>? = null) {
        setLinkText(resources.getString(page), resources.getString(section), resources.getString(string), replaceWords)
    }

    fun setLinkText(page: String, section: String, string: String, replaceWords: Map<String, String>? = null) {
        findViewById<TextView>(R.id.editTextLink).setTranslatableText(page, section, string)
        replaceWords?.forEach {
            findViewById<TextView>(R.id.editTextLink).setTranslatableTextValueReplacement(it.key, it.value)
        }
    }

    // Keeps at most one external watcher: the previous one is removed before the new one is added,
    // so repeated calls do not stack listeners.
    fun setTextChangedListener(textWatcher: TextWatcher) {
        if (this.textWatcher != null) {
            internalEditText.removeTextChangedListener(this.textWatcher)
        }

        this.textWatcher = textWatcher

        internalEditText.addTextChangedListener(textWatcher)
    }

    // Requests focus, asks the input method to show the keyboard, then moves the cursor to the end
    // 100 ms later. For example, with "hello" the selection lands at 5.
    fun focus() {
        internalEditText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(internalEditText, InputMethodManager.SHOW_FORCED)

        internalEditText.postDelayed({ internalEditText.setSelection(internalEditText.text.toString().length) }, 100)
    }

    // Focus listeners attach to the inner field, so callbacks report that view and its focus
    // changes, not the container's.
    override fun setOnFocusChangeListener(listener: OnFocusChangeListener) {
        internalEditText.onFocusChangeListener = listener
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        internalEditText.contentDescription = contentDescription
    }

    fun setInputType(inputType: Int) {
        internalEditText.inputType = inputType
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // While attached, only the inner EditText takes focus; restored on detach
        isFocusableInTouchMode = false
    }

    // Makes the container focusable again and gives it focus before detaching, reversing
    // onAttachedToWindow.
    override fun onDetachedFromWindow() {
        isFocusableInTouchMode = true
        requestFocus()
        super.onDetachedFromWindow()
    }

    // The Parcel constructor must read in the same order that writeToParcel writes: superclass
    // data first, then the text string.
    class TakeawayEditTextSavedState : BaseSavedState {
        internal var textState: String? = null

        constructor(superState: Parcelable) : super(superState)

        constructor(source: Parcel) : super(source) {
            textState = source.readString()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(textState)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            /**
             * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up.
             * It rebuilds instances through the Parcel constructor.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<TakeawayEditTextSavedState> = object : Parcelable.Creator<TakeawayEditTextSavedState> {
                override fun createFromParcel(source: Parcel): TakeawayEditTextSavedState {
                    return TakeawayEditTextSavedState(source)
                }

                override fun newArray(size: Int): Array<TakeawayEditTextSavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
