// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout tip_view.
package kotlinx.android.synthetic.main.tip_view.view

import android.widget.LinearLayout
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayTextView
import android.view.View
import com.telvinor.android.R

/**
 * Each getter searches the receiver and its descendants on every read, so the receiver must
 * contain this layout's ids.
 */
val View.tipOptions: LinearLayout get() = findViewById(R.id.tipOptions)
val View.tipExplanation: TakeawayTextView get() = findViewById(R.id.tipExplanation)
val View.tipAmountExplanation: TakeawayTextView get() = findViewById(R.id.tipAmountExplanation)
val View.payTipButton: TakeawayButton get() = findViewById(R.id.payTipButton)
/**
 * Both spinners are declared as TakeawayButton, so each id must hold that class or a subclass, or
 * the cast fails when read.
 */
val View.paymentSpinner: TakeawayButton get() = findViewById(R.id.paymentSpinner)
val View.bankSpinner: TakeawayButton get() = findViewById(R.id.bankSpinner)
val View.labelChoosePaymentMethod: TakeawayTextView get() = findViewById(R.id.labelChoosePaymentMethod)
val View.labelChooseBank: TakeawayTextView get() = findViewById(R.id.labelChooseBank)
/**
 * This LinearLayout is looked up by its own id on each read.
 */
val View.parentBankView: LinearLayout get() = findViewById(R.id.parentBankView)
