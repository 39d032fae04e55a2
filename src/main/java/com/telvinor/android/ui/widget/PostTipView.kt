/*
 * Shows the outcome of a tip payment as one card whose title, description, icon, progress bar and
 * retry button are switched by a single state value. Assigning cardState re-renders the card
 * through setViewState, which dispatches to one show method per state. Each show method sets
 * visibilities and pulls its texts from TextProvider by three keys. tipAmount is read only when
 * the success state is rendered, so it has to be set before cardState becomes SUCCESS. Button
 * clicks are forwarded to onButtonClickListener together with the state current at click time.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.R
import kotlinx.android.synthetic.main.post_tip_view.view.*

class PostTipView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attributeSet, defStyleAttr) {

    // Text inserted into the success message and bolded there; null hides the description in that
    // state. Changing it later does not re-render the card.
    var tipAmount: String? = null

    // The initial PENDING is stored without running the setter, so the card shows the layout's own
    // defaults until the first assignment; every assignment re-renders, even with an unchanged
    // value.
    var cardState = CardState.PENDING
        set(value) {
            field = value
            setViewState(value)
        }

    var onButtonClickListener: ((state: CardState) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.post_tip_view, this)

        // Reads cardState at click time; the button is shown by the cancelled and failed states
        // and hidden by the pending and success states.
        postTipButton.setOnClickListener {
            onButtonClickListener?.invoke(cardState)
        }
    }

    private fun setViewState(value: CardState) {
        when (value) {
            CardState.PENDING -> showPendingView()
            CardState.SUCCESS -> showSuccessView()
            CardState.CANCELLED -> showCancelledView()
            CardState.FAILED -> showPaymentFailedView()
            else -> {}
        }
    }

    // Only the progress bar and title are shown; the icon is made invisible and the description
    // and button are removed from layout.
    private fun showPendingView() {
        setProgressBarVisible(true)
        setIconVisible(false)
        setDescriptionVisible(false)
        setButtonVisible(false)
        setTitle(TextProvider.get("order_details", "tipping", "processing_payment"))
    }

    private fun showSuccessView() {
        setButtonVisible(false)
        setIcon(R.drawable.ic_validated)
        setIconVisible(true)
        setTitle(
            TextProvider.get(
                "order_details",
                "tipping",
                "confirmation_title"
            )
        )
        setProgressBarVisible(false)
        tipAmount?.let {
            // The literal $amount placeholder in the message is replaced by the amount text.
            val description = TextProvider.get("order_details", "tipping", "confirmation_message")
                .replace("\$amount", it)
            val styledMessage = SpannableStringBuilder(description).apply {
                val boldSpan = StyleSpan(Typeface.BOLD)
                // Bolds the first occurrence of the amount, e.g. message "Tip of 2.00 received"
                // with amount "2.00" gives start 7 and end 11; if the amount is absent, indexOf
                // returns -1 and no span is set.
                val start = description.indexOf(it)
                val end = start + it.length
                if (start >= 0) setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            setDescriptionVisible(true)
            setDescription(styledMessage)
        } ?: run {
            setDescriptionVisible(false)
        }
    }

    // Cancelled and failed differ only in title text; both show the cancel icon, the retry
    // description and the button.
    private fun showCancelledView() {
        setButtonVisible(true)
        setProgressBarVisible(false)
        setIconVisible(true)
        setIcon(R.drawable.ic_canceled)
        setTitle(TextProvider.get("order_details", "tipping", "tipping_cancelled"))
        setDescription(TextProvider.get("order_details", "tipping", "try_again_new_payment"))
        setDescriptionVisible(true)
    }

    private fun showPaymentFailedView() {
        setButtonVisible(true)
        setIconVisible(true)
        setProgressBarVisible(false)
        setIcon(R.drawable.ic_canceled)
        setTitle(TextProvider.get("order_details", "tipping", "tipping_failed"))
        setDescription(TextProvider.get("order_details", "tipping", "try_again_new_payment"))
        setDescriptionVisible(true)
    }

    private fun setTitle(title: CharSequence) {
        postTipTitle.text = title
    }

    private fun setDescription(message: CharSequence) {
        postTipDescription.text = message
    }

    private fun setDescriptionVisible(visible: Boolean) {
        postTipDescription.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setIcon(@DrawableRes icon: Int) {
        postTipStateIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
    }

    private fun setIconVisible(visible: Boolean) {
        // INVISIBLE keeps the icon's and the progress bar's space in the layout, unlike the GONE
        // used for the description and button.
        postTipStateIcon.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun setProgressBarVisible(visible: Boolean) {
        postTipProgressBar.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun setButtonVisible(visible: Boolean) {
        postTipButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setButtonText(text: CharSequence) {
        postTipButton.text = text
    }
}
