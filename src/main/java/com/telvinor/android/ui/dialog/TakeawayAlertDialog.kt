/*
 * Builds an alert dialog whose content survives rotation by keeping every text, callback code and
 * data bundle in the fields of a DialogFragment rather than in the dialog itself. The wrapper's
 * chained setters fill those fields, then show() logs any missing parts and attaches the fragment
 * only while the activity is usable. The fragment writes its fields to the saved state and reads
 * them back in onCreateDialog, because the system recreates it through the no-argument constructor
 * and builder-set fields would otherwise be lost. Button clicks, dismiss and cancel pass an
 * integer code and optional bundle to the hosting activity if it implements Callback.
 */
package com.telvinor.android.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.telvinor.android.common.TextProvider
import com.telvinor.android.common.logs.TakeawayLog

/**
 * Wrapper around the Android AlertDialog: Handles the quirks of not losing the dialog on rotate.
 * Returns callbacks and data to the activity via [Callback] interface.
 */
class TakeawayAlertDialog(
	private val callbackActivity: FragmentActivity
) {
	/**
	 * Every dialog is shown under this one tag.
	 */
	companion object {
		const val DIALOG_FRAGMENT_TAG = "dialog_fragment"
	}

	/**
	 * The setters write straight into this fragment, and the dialog reads those fields only in
	 * onCreateDialog, so all setters must run before show().
	 */
	private val dialogFragment = TakeawayDialogFragment()

	/**
	 * Sets alert dialog's title
	 */
	fun setTitle(title: String) = apply {
		// apply returns this wrapper, so calls can be chained, e.g.
		// setTitle(..).setMessage(..).show().
		dialogFragment.title = title
	}

	/**
	 * Sets alert dialog's title through [TextProvider]
	 */
	fun setTitle(page: String, section: String, string: String) = setTitle(TextProvider.get(page, section, string))

	/**
	 * Sets alert dialog's message
	 */
	fun setMessage(message: String) = apply {
		dialogFragment.message = message
	}

	/**
	 * Sets alert dialog's message through [TextProvider]
	 */
	fun setMessage(page: String, section: String, string: String) = setMessage(TextProvider.get(page, section, string))

	/**
	 * Sets alert dialog's positive button with optional callback and data bundle
	 */
	@JvmOverloads
	fun setPositiveButton(buttonText: String, buttonCallback: Int? = null, data: Bundle? = null) = apply {
		// All three fields are overwritten together, so calling with text only resets any earlier
		// callback and data for this button to null.
		dialogFragment.positiveButtonText = buttonText
		dialogFragment.positiveButtonCallback = buttonCallback
		dialogFragment.positiveButtonData = data
	}

	/**
	 * Sets alert dialog's positive button (through [TextProvider]) with optional callback and data bundle
	 */
	@JvmOverloads
	fun setPositiveButton(page: String, section: String, string: String, buttonCallback: Int? = null, data: Bundle? = null) =
		setPositiveButton(TextProvider.get(page, section, string), buttonCallback, data)

	/**
	 * Sets alert dialog's negative button with optional callback and data bundle
	 */
	@JvmOverloads
	fun setNegativeButton(buttonText: String, buttonCallback: Int? = null, data: Bundle? = null) = apply {
		dialogFragment.negativeButtonText = buttonText
		dialogFragment.negativeButtonCallback = buttonCallback
		dialogFragment.negativeButtonData = data
	}

	/**
	 * Sets alert dialog's negative button (through [TextProvider]) with optional callback and data bundle
	 */
	@JvmOverloads
	fun setNegativeButton(page: String, section: String, string: String, buttonCallback: Int? = null, data: Bundle? = null) =
		setNegativeButton(TextProvider.get(page, section, string), buttonCallback, data)

	/**
	 * Sets alert dialog's neutral button with optional callback and data bundle
	 */
	@JvmOverloads
	fun setNeutralButton(buttonText: String, buttonCallback: Int? = null, data: Bundle? = null) = apply {
		dialogFragment.neutralButtonText = buttonText
		dialogFragment.neutralButtonCallback = buttonCallback
		dialogFragment.neutralButtonData = data
	}

	/**
	 * Sets alert dialog's neutral button (through [TextProvider]) with optional callback and data bundle
	 */
	@JvmOverloads
	fun setNeutralButton(page: String, section: String, string: String, buttonCallback: Int? = null, data: Bundle? = null) =
		setNeutralButton(TextProvider.get(page, section, string), buttonCallback, data)

	/**
	 * Sets callback for dismissing the dialog
	 */
	@JvmOverloads
	fun setDismissCallback(callback: Int, data: Bundle? = null) = apply {
		// The platform dismisses the dialog after a button click and after a cancel too, so this
		// code arrives after those events as well.
		dialogFragment.dismissCallback = callback
		dialogFragment.dismissData = data
	}

	/**
	 * Sets callback for canceling the dialog
	 */
	@JvmOverloads
	fun setCancelCallback(callback: Int, data: Bundle? = null) = apply {
		dialogFragment.cancelCallback = callback
		dialogFragment.cancelData = data
	}

	/**
	 * Shows the dialog.
	 * If activity is already finished/destroyed or the state is incompatible, nothing is shown.
	 */
	fun show() {
		// Missing title, message or buttons are only logged; the dialog is still shown.
		if (dialogFragment.title == null) TakeawayLog.log(DialogException("Dialog shown without title!"))

		if (dialogFragment.message == null) TakeawayLog.log(DialogException("Dialog shown without message!"))

		if (dialogFragment.positiveButtonText == null &&
			dialogFragment.negativeButtonText == null &&
			dialogFragment.neutralButtonText == null) {
			TakeawayLog.log(DialogException("Dialog shown without buttons!"))
		}

		// A finishing or destroyed activity cannot host the fragment; in that case nothing is
		// shown and nothing is logged.
		if (callbackActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) &&
			!callbackActivity.isFinishing &&
			!callbackActivity.isDestroyed) {
			try {
				// showNow commits at once and throws IllegalStateException once the activity's
				// state has been saved; that case is logged and the dialog is dropped.
				dialogFragment.showNow(callbackActivity.supportFragmentManager, DIALOG_FRAGMENT_TAG)
			} catch (e: IllegalStateException) {
				TakeawayLog.log(e)
			}
		}
		// ignore if state is not ok, dialog is lost.
	}

	/**
	 * Implement this [Callback] in Activity to retrieve callback events
	 */
	interface Callback {
		/**
		 * callbackCode is whatever Int the caller passed to a setter, so the activity tells events
		 * apart by comparing codes.
		 */
		fun onDialogResult(callbackCode: Int, data: Bundle? = null)
	}

	/**
	 * Nested rather than inner, with no constructor arguments, so the fragment manager can
	 * recreate it on its own.
	 */
	class TakeawayDialogFragment : DialogFragment() {

		/**
		 * A null field means the part was never set; a button is added only when its text is
		 * non-null.
		 */
		@VisibleForTesting
		internal var title: String? = null

		@VisibleForTesting
		internal var message: String? = null

		@VisibleForTesting
		internal var positiveButtonText: String? = null
		@VisibleForTesting
		internal var positiveButtonCallback: Int? = null
		@VisibleForTesting
		internal var positiveButtonData: Bundle? = null

		@VisibleForTesting
		internal var negativeButtonText: String? = null
		@VisibleForTesting
		internal var negativeButtonCallback: Int? = null
		@VisibleForTesting
		internal var negativeButtonData: Bundle? = null

		@VisibleForTesting
		internal var neutralButtonText: String? = null
		@VisibleForTesting
		internal var neutralButtonCallback: Int? = null
		@VisibleForTesting
		internal var neutralButtonData: Bundle? = null

		@VisibleForTesting
		internal var dismissCallback: Int? = null
		@VisibleForTesting
		internal var dismissData: Bundle? = null

		@VisibleForTesting
		internal var cancelCallback: Int? = null
		@VisibleForTesting
		internal var cancelData: Bundle? = null

		/**
		 * Keys for the saved-state bundle; each one pairs with one field below.
		 */
		companion object {
			const val TITLE = "title"
			const val MESSAGE = "message"
			const val POSITIVE_BUTTON_TEXT = "pos_btn_text"
			const val POSITIVE_BUTTON_CALLBACK = "pos_btn_callback"
			const val POSITIVE_BUTTON_DATA = "pos_btn_data"
			const val NEGATIVE_BUTTON_TEXT = "neg_btn_text"
			const val NEGATIVE_BUTTON_CALLBACK = "neg_btn_callback"
			const val NEGATIVE_BUTTON_DATA = "neg_btn_data"
			const val NEUTRAL_BUTTON_TEXT = "neu_btn_text"
			const val NEUTRAL_BUTTON_CALLBACK = "neu_btn_callback"
			const val NEUTRAL_BUTTON_DATA = "neu_btn_data"
			const val DISMISS_CALLBACK = "dismiss_callback"
			const val DISMISS_DATA = "dismiss_data"
			const val CANCEL_CALLBACK = "cancel_callback"
			const val CANCEL_DATA = "cancel_data"
		}

		override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
			val builder = AlertDialog.Builder(requireContext())

			// On first creation savedInstanceState is null and the builder-set fields are used;
			// after recreation they are rebuilt from here. The value -1 means "no callback" when
			// reading back, so a saved code of -1 is restored as null; codes other than -1 come
			// back unchanged.
			savedInstanceState?.apply {
				title = getString(TITLE)
				message = getString(MESSAGE)
				positiveButtonText = getString(POSITIVE_BUTTON_TEXT)
				positiveButtonCallback = getInt(POSITIVE_BUTTON_CALLBACK, -1).takeIf { it != -1 }
				positiveButtonData = getBundle(POSITIVE_BUTTON_DATA)
				negativeButtonText = getString(NEGATIVE_BUTTON_TEXT)
				negativeButtonCallback = getInt(NEGATIVE_BUTTON_CALLBACK, -1).takeIf { it != -1 }
				negativeButtonData = getBundle(NEGATIVE_BUTTON_DATA)
				neutralButtonText = getString(NEUTRAL_BUTTON_TEXT)
				neutralButtonCallback = getInt(NEUTRAL_BUTTON_CALLBACK, -1).takeIf { it != -1 }
				neutralButtonData = getBundle(NEUTRAL_BUTTON_DATA)
				dismissCallback = getInt(DISMISS_CALLBACK, -1).takeIf { it != -1 }
				dismissData = getBundle(DISMISS_DATA)
				cancelCallback = getInt(CANCEL_CALLBACK, -1).takeIf { it != -1 }
				cancelData = getBundle(CANCEL_DATA)
			}

			// The activity is read once here and captured by the click listeners; if it does not
			// implement Callback, clicks only close the dialog.
			val callbackActivity = requireActivity() as? Callback

			title?.apply {
				builder.setTitle(this)
			}

			message?.apply {
				builder.setMessage(this)
			}

			// Inside apply, this is the button text; in the inner apply it is the callback code.
			// Both the code and the bundle are read from the fields when the click happens.
			positiveButtonText?.apply {
				builder.setPositiveButton(this) { _, _ ->
					positiveButtonCallback?.apply {
						callbackActivity?.onDialogResult(this, positiveButtonData)
					}
				}
			}

			negativeButtonText?.apply {
				builder.setNegativeButton(this) { _, _ ->
					negativeButtonCallback?.apply {
						callbackActivity?.onDialogResult(this, negativeButtonData)
					}
				}
			}

			neutralButtonText?.apply {
				builder.setNeutralButton(this) { _, _ ->
					neutralButtonCallback?.apply {
						callbackActivity?.onDialogResult(this, neutralButtonData)
					}
				}
			}

			return builder.create()
		}

		/**
		 * The activity is looked up when the event fires and may be null once the fragment is
		 * detached; in that case no callback is sent.
		 */
		override fun onDismiss(dialog: DialogInterface) {
			dismissCallback?.apply {
				(activity as? Callback)?.onDialogResult(this, dismissData)
			}
			super.onDismiss(dialog)
		}

		/**
		 * Cancel comes from the back key or an outside touch, and the platform follows it with
		 * onDismiss, so both cancel and dismiss codes are delivered.
		 */
		override fun onCancel(dialog: DialogInterface) {
			cancelCallback?.apply {
				(activity as? Callback)?.onDialogResult(this, cancelData)
			}
			super.onCancel(dialog)
		}

		override fun onDestroyView() {
			// Only for retained fragments: this clears the dialog's dismiss message, so destroying
			// the view on a configuration change does not dismiss the dialog or trigger onDismiss.
			dialog?.takeIf { retainInstance }?.setDismissMessage(null)
			super.onDestroyView()
		}

		/**
		 * Only non-null fields are written; on restore a missing string or bundle reads back as
		 * null and a missing code as -1, which then becomes null.
		 */
		override fun onSaveInstanceState(outState: Bundle) {
			title?.apply { outState.putString(TITLE, this) }
			message?.apply { outState.putString(MESSAGE, this) }
			positiveButtonText?.apply { outState.putString(POSITIVE_BUTTON_TEXT, this) }
			positiveButtonCallback?.apply { outState.putInt(POSITIVE_BUTTON_CALLBACK, this) }
			positiveButtonData?.apply { outState.putBundle(POSITIVE_BUTTON_DATA, this) }
			negativeButtonText?.apply { outState.putString(NEGATIVE_BUTTON_TEXT, this) }
			negativeButtonCallback?.apply { outState.putInt(NEGATIVE_BUTTON_CALLBACK, this) }
			negativeButtonData?.apply { outState.putBundle(NEGATIVE_BUTTON_DATA, this) }
			neutralButtonText?.apply { outState.putString(NEUTRAL_BUTTON_TEXT, this) }
			neutralButtonCallback?.apply { outState.putInt(NEUTRAL_BUTTON_CALLBACK, this) }
			neutralButtonData?.apply { outState.putBundle(NEUTRAL_BUTTON_DATA, this) }
			dismissCallback?.apply { outState.putInt(DISMISS_CALLBACK, this) }
			dismissData?.apply { outState.putBundle(DISMISS_DATA, this) }
			cancelCallback?.apply { outState.putInt(CANCEL_CALLBACK, this) }
			cancelData?.apply { outState.putBundle(CANCEL_DATA, this) }
			super.onSaveInstanceState(outState)
		}
	}

	/**
	 * Passed only to TakeawayLog to record incomplete dialogs; it is never thrown here.
	 */
	class DialogException(message: String): Throwable(message)
}
