/*
 * Shows a titled switch row with an optional description and a progress bar that can stand in for
 * the switch. checked mirrors the Switch and changes only through setChecked, which also fires
 * preferenceChangeListener when asked. The init block fills the title, description and initial
 * state from styled attributes. It then installs listeners, so a row click toggles the switch with
 * a callback, while direct Switch changes only resync checked.
 */
package com.telvinor.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Switch
import androidx.core.view.isInvisible
import com.telvinor.android.R
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.widget.TakeawayTextView

class SwitchPreferenceView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.preference_switch_view, this, true)

    var title: String = ""
        set(value) {
            view.findViewById<TakeawayTextView>(R.id.switchTitle).text = value
            field = value
        }

    var description: String = ""
        set(value) {
            view.findViewById<TakeawayTextView>(R.id.switchDescription).text = value
            field = value
        }

    /**
     * Each assignment re-runs the TextProvider lookup; description changes only when the page and
     * section names are also set, otherwise it stays as it was.
     */
    var descriptionStringName: String? = null
        set(value) {
            field = value
            updateDescription()
        }

    private var descriptionPageName: String? = null
    private var descriptionSectionName: String? = null

    var checked: Boolean = false
        private set

    /**
     * Called with the new checked state when [setChecked] runs with invokeCallback set,
     * e.g. when the view is clicked.
     */
    var preferenceChangeListener: (Boolean) -> Unit = {}

    var inProgress: Boolean = false
        set(value) {
            // Exactly one of the progress bar and the switch is visible; isInvisible keeps the
            // hidden one's space in the layout.
            view.findViewById<ProgressBar>(R.id.switchProgress).isInvisible = value.not()
            view.findViewById<Switch>(R.id.switchView).isInvisible = value
            field = value
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.SwitchPreferenceView, 0, 0
        ).apply {
            try {
                var titleText = getString(6)
                val titlePageName = getString(7)
                val titleSectionName = getString(8)
                val titleStringName = getString(9)
                // The page and section names are read before the string name, because assigning
                // descriptionStringName triggers the lookup that needs them.
                descriptionPageName = getString(2)
                descriptionSectionName = getString(3)
                descriptionStringName = getString(4)
                setChecked(getBoolean(0, false),
                    animate = false,
                    invokeCallback = false)
                inProgress = getBoolean(5, false)

                if (titlePageName != null && titleSectionName != null && titleStringName != null) {
                    titleText = TextProvider.get(titlePageName, titleSectionName, titleStringName)
                }
                // A title must come from the plain attribute or the lookup; when neither yields
                // one, the !! throws.
                title = titleText!!
            } finally {
                recycle()
            }
        }

        // Runs when the Switch state changes, including changes made by setChecked itself; it
        // passes invokeCallback false, so one toggle never fires the listener twice.
        view.findViewById<Switch>(R.id.switchView)
            .setOnCheckedChangeListener { _, isChecked ->
                setChecked(isChecked, true, false)
            }

        view.setOnClickListener {
            // The two-argument call resolves to this view's setChecked because Switch has no such
            // overload. A click therefore flips the state and invokes preferenceChangeListener
            // once; for example, unchecked becomes true and the listener receives true.
            view.findViewById<Switch>(R.id.switchView).apply { setChecked(isChecked.not(), true) }
        }

    }

    fun setChecked(checked: Boolean, animate: Boolean, invokeCallback: Boolean = true) {
        view.findViewById<Switch>(R.id.switchView).isChecked = checked
        this.checked = checked
        // Without animation, jumpDrawablesToCurrentState skips the thumb transition; init uses
        // this for the initial state.
        if (animate.not()) {
            view.findViewById<Switch>(R.id.switchView).jumpDrawablesToCurrentState()
        }
        if (invokeCallback) {
            preferenceChangeListener(checked)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        view.findViewById<Switch>(R.id.switchView).isEnabled = enabled
    }

    override fun isEnabled(): Boolean = view.findViewById<Switch>(R.id.switchView).isEnabled

    private fun updateDescription() {
        val pageName = descriptionPageName
        val sectionName = descriptionSectionName
        val stringName = descriptionStringName
        val description = if (pageName != null && sectionName != null && stringName != null) {
            TextProvider.get(pageName, sectionName, stringName)
        } else {
            null
        }
        description?.let {
            this.description = it
        }
    }
}
