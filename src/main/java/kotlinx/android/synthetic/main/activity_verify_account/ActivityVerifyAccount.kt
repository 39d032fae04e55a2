// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout activity_verify_account.
package kotlinx.android.synthetic.main.activity_verify_account

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayTextView

/**
 * Each read calls findViewById on the activity again and caches nothing, so use these only once
 * the layout holding these ids is the content view.
 */
val Activity.verifyAccountToolbar: Toolbar get() = findViewById(R.id.verifyAccountToolbar)
val Activity.verifyAccountInfo: TakeawayTextView get() = findViewById(R.id.verifyAccountInfo)
val Activity.verifyAccountResendButton: TakeawayButton get() = findViewById(R.id.verifyAccountResendButton)
