package com.telvinor.android.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import com.telvinor.android.ui.R

/**
 * Toolbar with a search field. Outside search mode the navigation button opens the drawer and the
 * field is hidden; in search mode the button turns into an up arrow and the field is shown.
 */
class SearchableToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    private val navigationDrawable = DrawerArrowDrawable(context)

    private val searchInput = AppCompatEditText(context).apply {
        background = null
        isSingleLine = true
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    private val clearButton = AppCompatImageButton(context).apply {
        setImageResource(R.drawable.ic_close)
        background = null
        visibility = View.GONE
        layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    private val searchContainer = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        visibility = View.GONE
        addView(searchInput)
        addView(clearButton)
    }

    private var searchModeEnabled = false

    private var onDrawerButtonClickListener: (() -> Unit)? = null
    private var onUpButtonClickListener: (() -> Unit)? = null
    private var onSearchQueryChangeListener: ((String, Int, Int, Int) -> Unit)? = null
    private var afterTextChangedListener: ((String) -> Unit)? = null
    private var trackingListener: ((String) -> Unit)? = null
    private var onSearchQueryConfirmListener: ((String) -> Unit)? = null

    val searchQuery: String
        get() = searchInput.text?.toString().orEmpty()

    var hint: CharSequence?
        get() = searchInput.hint
        set(value) {
            searchInput.hint = value
        }

    init {
        addView(searchContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))

        navigationIcon = navigationDrawable
        setNavigationOnClickListener(null)

        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                onSearchQueryChangeListener?.invoke(s?.toString().orEmpty(), start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                afterTextChangedListener?.invoke(s?.toString().orEmpty())
            }
        })

        searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                onSearchQueryConfirmListener?.invoke(searchQuery)
                true
            } else {
                false
            }
        }

        // Clearing ends the current search, so the query is tracked before it is dropped.
        clearButton.setOnClickListener {
            trackingListener?.invoke(searchQuery)
            clear()
            focusSearchView()
        }
    }

    /** The button keeps its own listener: AppCompat's setSupportActionBar would set one that sends android.R.id.home. */
    override fun setNavigationOnClickListener(listener: OnClickListener?) {
        super.setNavigationOnClickListener {
            if (searchModeEnabled) {
                onUpButtonClickListener?.invoke()
            } else {
                onDrawerButtonClickListener?.invoke()
            }
        }
    }

    fun setOnDrawerButtonClickListener(listener: () -> Unit) {
        onDrawerButtonClickListener = listener
    }

    fun setOnUpButtonClickListener(listener: () -> Unit) {
        onUpButtonClickListener = listener
    }

    fun setOnSearchQueryChangeListener(listener: (query: String, start: Int, before: Int, count: Int) -> Unit) {
        onSearchQueryChangeListener = listener
    }

    fun setAfterTextChangedListener(listener: (query: String) -> Unit) {
        afterTextChangedListener = listener
    }

    fun setTrackingListener(listener: (query: String) -> Unit) {
        trackingListener = listener
    }

    fun setOnSearchQueryConfirmListener(listener: (query: String) -> Unit) {
        onSearchQueryConfirmListener = listener
    }

    /**
     * Replaces the query and puts the cursor at its end. The change listeners are called as for
     * typed text.
     */
    fun setSearchQuery(query: String) {
        searchInput.setText(query)
        searchInput.setSelection(searchInput.length())
    }

    /**
     * The position is clamped to the query's length.
     */
    fun setSearchInputCursorPosition(position: Int) {
        searchInput.setSelection(position.coerceIn(0, searchInput.length()))
    }

    /**
     * Shows or hides the search field and turns the navigation button into an up arrow or back
     * into the drawer button. [requestFocus] focuses the field and opens the keyboard when search
     * mode is turned on.
     */
    fun setSearchModeEnabled(enabled: Boolean, animate: Boolean, requestFocus: Boolean) {
        searchModeEnabled = enabled
        val progress = if (enabled) 1f else 0f
        if (animate) {
            ValueAnimator.ofFloat(navigationDrawable.progress, progress).apply {
                duration = NAVIGATION_ANIMATION_DURATION
                addUpdateListener { navigationDrawable.progress = it.animatedValue as Float }
            }.start()
        } else {
            navigationDrawable.progress = progress
        }

        searchContainer.visibility = if (enabled) View.VISIBLE else View.GONE
        if (enabled && requestFocus) {
            focusSearchView()
        } else if (!enabled) {
            searchInput.clearFocus()
        }
    }

    fun clear() {
        searchInput.setText("")
    }

    /**
     * Focuses the search field and opens the keyboard, entering search mode first if needed.
     */
    fun focusSearchView() {
        if (!searchModeEnabled) {
            setSearchModeEnabled(true, animate = false, requestFocus = false)
        }
        searchInput.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT)
    }

    companion object {
        private const val NAVIGATION_ANIMATION_DURATION = 300L
    }
}
