// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout ordermode_switch.
package kotlinx.android.synthetic.main.ordermode_switch.view

import android.view.View
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.R

val View.textState1: TakeawayTextView get() = findViewById(R.id.textState1)
val View.textState2: TakeawayTextView get() = findViewById(R.id.textState2)
val View.handle: View get() = findViewById(R.id.handle)
