/*
 * Shows a non-cancelable progress dialog, with an optional title and message, through a
 * DialogFragment added to the activity's support fragment manager under a fixed tag. The
 * builder-style setters write straight into the fragment's fields, and onCreateDialog reads them,
 * so call the setters before show. The fragment saves both texts and restores them when it is
 * recreated, and it dismisses itself whenever it pauses. A dismiss from the wrapper does nothing
 * unless the activity is at least STARTED.
 */
package com.telvinor.android.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.ui.R
import com.telvinor.android.ui.widget.TakeawayTextView

/**
 * HOW TO USE
 *
 * USING IT FROM AN ACTIVITY OR FRAGMENT
 *
 * progress = TakeawayProgressDialog(activity).setTitle("Example title")
 * progress.show()
 *
 * progress.dismiss()
 */
class TakeawayProgressDialog(private val fragmentActivity: FragmentActivity) {

    /**
     * There is one fragment per wrapper, and both show and dismiss act on this same instance.
     */
    private val progressDialogFragment: ProgressDialogFragment = ProgressDialogFragment()

    fun setTitle(title: String): TakeawayProgressDialog {
        progressDialogFragment.title = title
        return this
    }

    fun setMessage(message: String): TakeawayProgressDialog {
        progressDialogFragment.message = message
        return this
    }

    fun show() {
        // A missing message is only reported as a logged Throwable; the dialog is still shown,
        // with the layout's default message text.
        if (progressDialogFragment.message == null) {
            TakeawayLog.log(Throwable("Progress dialog shown without message!"))
        }

        progressDialogFragment.show(fragmentActivity.supportFragmentManager, PROGRESS_DIALOG_FRAGMENT_TAG)
    }

    /**
     * This method will only do something if it's called when the activity or fragment is in or past the STARTED lifecycle state
     */
    fun dismiss() {
        val lifecycle = fragmentActivity.lifecycle
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) progressDialogFragment.dismiss()
    }

    class ProgressDialogFragment : DialogFragment() {
        internal var title: String? = null
        internal var message: String? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
            val builder = AlertDialog.Builder(requireContext())
            val view = activity?.layoutInflater?.inflate(R.layout.dialog_progress, null)
            builder.setView(view)
            // When the fragment is recreated, the saved values replace whatever the fields hold,
            // and a key that was never saved restores as null.
            savedInstanceState?.let {
                title = savedInstanceState.getString(TITLE)
                message = savedInstanceState.getString(MESSAGE)
            }
            title?.let {
                builder.setTitle(it)
            }
            message?.let {
                view?.findViewById<TakeawayTextView>(R.id.progressDialogMessage)?.text = it
            }
            // isCancelable blocks dismissal by the back key, and setCanceledOnTouchOutside blocks
            // dismissal by touches outside the dialog, so only code can close it.
            isCancelable = false
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        /**
         * The dialog closes itself as soon as the host pauses, so it never stays up behind a
         * backgrounded screen.
         */
        override fun onPause() {
            super.onPause()
            dismiss()
        }

        override fun onDestroyView() {
            // For a retained instance, the dismiss message is cleared before the view is torn
            // down, so destroying the view does not also dismiss the fragment.
            dialog?.let { dialog ->
                if (retainInstance) dialog.setDismissMessage(null)
            }
            super.onDestroyView()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            // Only non-null texts are stored, which is what lets onCreateDialog skip the title or
            // message on restore.
            title?.let {
                outState.putString(TITLE, it)
            }
            message?.let {
                outState.putString(MESSAGE, it)
            }
            super.onSaveInstanceState(outState)
        }

        companion object {
            const val TITLE = "title"
            const val MESSAGE = "message"
        }
    }

    companion object {
        /**
         * Every show uses this one tag.
         */
        const val PROGRESS_DIALOG_FRAGMENT_TAG = "progress_dialog_fragment"
    }
}
