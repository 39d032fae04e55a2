// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout fragment_verification.
package kotlinx.android.synthetic.main.fragment_verification.view

import android.view.View
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayEditText
import com.telvinor.android.ui.widget.TakeawayTextView

/**
 * Each getter searches the receiver and its descendants on every read, so call it on the inflated
 * verification layout or an ancestor.
 */
val View.verificationInfo: TakeawayTextView get() = findViewById(R.id.verificationInfo)
val View.verificationCode: TakeawayEditText get() = findViewById(R.id.verificationCode)
val View.signInButton: TakeawayButton get() = findViewById(R.id.signInButton)
val View.resendButton: TakeawayButton get() = findViewById(R.id.resendButton)
/**
 * These two are typed only as View, so any view class under their ids passes without a narrower
 * cast.
 */
val View.verificationCodeSent: View get() = findViewById(R.id.verificationCodeSent)
val View.verificationCodeResend: View get() = findViewById(R.id.verificationCodeResend)
