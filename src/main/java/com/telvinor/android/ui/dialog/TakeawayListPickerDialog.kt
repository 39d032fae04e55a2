/*
 * A dialog fragment shows a single-choice list of strings in a RecyclerView and reports the chosen
 * index to the hosting activity. The activity must implement OnDialogItemClickedListener.
 * newInstance packs the title, options, button labels, type and optional preselection into the
 * arguments. onCreateDialog reads them back and builds an AlertDialog around the list. Taps in the
 * adapter call clickOnItem, which stores the index and enables the positive button. The positive
 * button then forwards that index together with the type.
 */
package com.telvinor.android.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.ui.R

class TakeawayListPickerDialog : AppCompatDialogFragment() {

    interface OnDialogItemClickedListener {
        fun onDialogListItemClicked(optionIndex: Int, dialogType: Int)
    }

    /**
     * Null means no option is picked yet; Bundles hold it as -1 instead.
     */
    private var currentSelectedIndex: Int? = null

    private lateinit var dialogInstance: AlertDialog

    /**
     * Falls back to -1 when the fragment has no arguments.
     */
    private val dialogType: Int
        get() = arguments?.getInt(TYPE) ?: -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val initSelectedIndex = arguments?.getInt(SELECTED_INDEX, -1)
        currentSelectedIndex = if (initSelectedIndex != -1) initSelectedIndex else null

        // A saved index overrides the one from the arguments, so a pick made before recreation is
        // kept. For example, an argument index of 1 and a saved index of 3 restore 3.
        savedInstanceState?.getInt(SELECTED_INDEX, -1)?.let {
            currentSelectedIndex = if (it != -1) it else null
        }

        val builder = AlertDialog.Builder(requireContext())
        // Throws ClassCastException if the hosting activity does not implement the listener.
        val listener = activity as OnDialogItemClickedListener

        builder.setTitle(arguments?.getString(TITLE, ""))

        arguments?.getString(POSITIVE_BUTTON_TEXT)?.let {
            // If nothing is selected, the click only closes the dialog without reporting anything.
            builder.setPositiveButton(it) { _, _ ->
                currentSelectedIndex?.let { optionIndex ->
                    listener.onDialogListItemClicked(optionIndex, dialogType)
                }
            }
        }

        arguments?.getString(NEGATIVE_BUTTON_TEXT)?.let {
            // A null listener still lets the button close the dialog.
            builder.setNegativeButton(it, null)
        }

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_list_picker, null)
        val recyclerview = view.findViewById<RecyclerView>(R.id.dialogRecyclerView)
        val listPickerOptions = arguments?.getStringArrayList(OPTIONS) as List<String>
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        // The method reference routes row taps back into this fragment. The adapter gets its own
        // copy of the starting selection so it can check the right row.
        recyclerview.adapter = TakeawayListPickerDialogAdapter(listPickerOptions, ::clickOnItem, currentSelectedIndex)
        builder.setView(view)

        // Must be assigned before clickOnItem or the show listener call setPositiveButtonEnabled.
        dialogInstance = builder.create()

        // The positive button stays disabled until an option has been picked
        dialogInstance.setOnShowListener {
            // The button can only be fetched once the dialog is shown, which is why this check
            // runs in the show listener.
            if (currentSelectedIndex == null) {
                setPositiveButtonEnabled(false)
            }
        }

        currentSelectedIndex?.let {
            recyclerview.smoothScrollToPosition(it)
        }

        return dialogInstance
    }

    private fun clickOnItem(index: Int) {
        currentSelectedIndex = index
        setPositiveButtonEnabled(true)
    }

    private fun setPositiveButtonEnabled(enabled: Boolean) {
        dialogInstance.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = enabled
    }

    /**
     * Only a real selection is saved; when the key is missing it is read back as -1 and becomes
     * null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        currentSelectedIndex?.let {
            outState.putInt(SELECTED_INDEX, it)
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val OPTIONS = "options"
        const val TYPE = "type"
        const val TITLE = "title"
        const val POSITIVE_BUTTON_TEXT = "positiveButtonText"
        const val NEGATIVE_BUTTON_TEXT = "negativeButtonText"
        const val SELECTED_INDEX = "selectedIndex"

        @JvmStatic
        fun newInstance(
            type: Int = 0,
            title: String,
            options: List<String>,
            negativeButtonText: String,
            positiveButtonText: String,
            selectedIndex: Int? = null,
        ): TakeawayListPickerDialog {
            val dialogFragment = TakeawayListPickerDialog()
            val args = Bundle()
            args.putInt(TYPE, type)
            args.putString(TITLE, title)
            args.putStringArrayList(OPTIONS, ArrayList(options))
            args.putString(NEGATIVE_BUTTON_TEXT, negativeButtonText)
            args.putString(POSITIVE_BUTTON_TEXT, positiveButtonText)
            // Out-of-range indexes are dropped. With three options, an index of 3 is not stored
            // and the dialog opens with nothing selected.
            selectedIndex?.let { if (it < options.size) args.putInt(SELECTED_INDEX, it) }
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
