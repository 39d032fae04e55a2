/*
 * Shows a tipping panel inflated from tip_view: a row of equally weighted percentage buttons,
 * explanation texts, a pay button and payment and bank pickers. Selection is held in
 * currentTipIndex, and the items and currentTipIndex setters keep each button's selected state in
 * line with it. User actions go out only through nullable callbacks, which may be assigned after
 * construction. The index, payment method, bank and bank-row visibility survive recreation through
 * TipViewSavedState, but items do not.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.R
import kotlinx.android.synthetic.main.tip_view.view.*
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

class TipView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attributeSet, defStyleAttr)
{
	private val inflater = LayoutInflater.from(context)

	@get:JvmName("getItems")
	var items = emptyList<Int>()
		set(items) {
			field = items
			// Clearing first makes each assignment replace the buttons rather than add to them, so
			// [5, 10, 15] yields three buttons labelled 5%, 10% and 15%.
			tipOptions.removeAllViews()
			val size = items.size
			for (i in 0 until size) {
				val tip = items[i]
				val view = inflater.inflate(R.layout.tip_button, this, false) as TakeawayButton
				view.text = "$tip%"
				view.contentDescription = TextProvider.get("accessibility", "tip", "tipping_percentages").replace("%@", "$tip%")
				view.isSelected = i == currentTipIndex
				// The cast comes after addView because, inflated without attaching, the button
				// carries FrameLayout params, which the LinearLayout swaps for its own when the
				// button is added.
				tipOptions.addView(view)
				(view.layoutParams as LinearLayout.LayoutParams).weight = 1f
			}

			tipOptions.children.forEachIndexed { index, child ->
				child.setOnClickListener {
					currentTipIndex = index
					// Reads the items captured by this setter call, so tapping index 2 of [5, 10,
					// 15] reports 15.
					selectTipListener?.invoke(items[index])
					updateSelection()
				}
			}
		}

	private fun updateSelection() {
		tipOptions.children.forEachIndexed { index, view ->
			view.isSelected = index == currentTipIndex
		}
	}

	var selectTipListener: ((Int) -> Unit)? = null
	var onPayTipClickListener: (() -> Unit)? = null
	var onPaymentSpinnerClickListener: (() -> Unit)? = null
	var onBankSpinnerClickListener: (() -> Unit)? = null
	/**
	 * Falls back to 0 when the index has no matching item, for example before any items are set.
	 */
	var currentTipPercentage: Int
		get() = items.getOrNull(currentTipIndex) ?: 0
		set(value) {
			// Throws IllegalStateException for a value not in items, and with duplicates indexOf
			// picks the first match, so 10 on [5, 10, 15] selects index 1.
			check(value in items) { "$value is not in $items" }
			currentTipIndex = items.indexOf(value)
		}

	var isRestaurantResponsibleForTipDistribution = true
		set(value) {
			field = value
			// Any assignment shows the explanation, but the default true never passes through this
			// setter, so no text appears until the property is set.
			tipExplanation.isVisible = true
			tipExplanation.text = when (value) {
				true -> TextProvider.get("order_details", "tipping", "explanation_restaurant_responsible_true")
				false -> TextProvider.get("order_details", "tipping", "explanation_restaurant_responsible_false")
			}
		}

	var orderAmount: String? = null
		set(value) {
			field = value
			// A null value leaves the previous text, and otherwise the $amount placeholder is
			// replaced with the string.
			value?.let {
				tipAmountExplanation.text = TextProvider.get("order_details", "tipping", "amount_explanation").replace("\$amount", it)
			}
		}

	var tipAmount: String? = null
		set(value) {
			field = value
			value?.let {
				payTipButton.text = TextProvider.get("order_details", "tipping", "cta_text").replace("\$amount", it)
			}
		}

	var paymentMethod: String? = null
		set(value) {
			field = value
			value?.let {
				paymentSpinner.text = it
			}
		}

	var bank: String? = null
		set(value){
			field = value
			value?.let {
				bankSpinner.text = it
			}
		}

	/**
	 * No bounds check is made, so an index with no button leaves every button unselected.
	 */
	var currentTipIndex = 0
		set(value) {
			field = value
			updateSelection()
		}

	init {
		// Turns on the save and restore hooks below, though the framework also needs the view to
		// have an id before it stores the state.
		isSaveEnabled = true
		inflater.inflate(R.layout.tip_view, this)
		payTipButton.setOnClickListener { onPayTipClickListener?.invoke() }
		paymentSpinner.setOnClickListener { onPaymentSpinnerClickListener?.invoke() }
		bankSpinner.setOnClickListener { onBankSpinnerClickListener?.invoke() }
		labelChoosePaymentMethod.text = TextProvider.get("checkout", "payment", "choose_payment")
		labelChooseBank.text = TextProvider.get("checkout", "payment", "ideal_banks")
	}

	fun setBankOptionsVisible(visible : Boolean){
		parentBankView.isVisible = visible
	}

	override fun onSaveInstanceState(): Parcelable? {
		val superState = super.onSaveInstanceState()
		val ss = TipViewSavedState(superState!!)
		ss.currentTipIndexState = currentTipIndex
		ss.paymentMethodState = paymentMethod
		ss.bankState = bank
		ss.bankVisibility = parentBankView.visibility
		return ss
	}

	override fun onRestoreInstanceState(state: Parcelable?) {
		if (state is TipViewSavedState) {
			val ss: TipViewSavedState = state
			// Restoring through the setters also refreshes the button selection and the picker
			// labels.
			currentTipIndex = ss.currentTipIndexState
			paymentMethod = ss.paymentMethodState
			bank = ss.bankState
			parentBankView.visibility = ss.bankVisibility
			super.onRestoreInstanceState(ss.superState)
		} else super.onRestoreInstanceState(state)
	}

	class TipViewSavedState : BaseSavedState {
		internal var currentTipIndexState = 1
		internal var bankVisibility = View.GONE
		internal var paymentMethodState: String? = null
		internal var bankState: String? = null

		constructor(superState: Parcelable) : super(superState)

		/**
		 * Reads the fields in the order writeToParcel writes them (int, string, string, int), so
		 * both sides must change together.
		 */
		constructor(source: Parcel) : super(source) {
			currentTipIndexState = source.readInt()
			paymentMethodState = source.readString()
			bankState = source.readString()
			bankVisibility = source.readInt()
		}

		override fun writeToParcel(out: Parcel, flags: Int) {
			super.writeToParcel(out, flags)
			out.writeInt(currentTipIndexState)
			out.writeString(paymentMethodState)
			out.writeString(bankState)
			out.writeInt(bankVisibility)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<TipViewSavedState> = object : Parcelable.Creator<TipViewSavedState> {
				override fun createFromParcel(source: Parcel): TipViewSavedState {
					return TipViewSavedState(source)
				}

				override fun newArray(size: Int): Array<TipViewSavedState?> {
					return arrayOfNulls(size)
				}
			}
		}
	}

	/**
	 * While loading, the pickers and tip buttons are disabled so the choices stay fixed, and false
	 * enables them again.
	 */
	fun setCtaLoading(loading: Boolean) {
		payTipButton.isLoading = loading
		bankSpinner.isEnabled = !loading
		paymentSpinner.isEnabled = !loading
		tipOptions.children.forEach {
			it.isEnabled = !loading
		}
	}
}
