// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout activity_edit_note.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_edit_note

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayEditText

/**
 * Each read looks the view up again in the activity's current content, so read it only after the
 * layout with these ids is set.
 */
val Activity.noteToolbar: Toolbar get() = findViewById(R.id.noteToolbar)
val Activity.noteInput: TakeawayEditText get() = findViewById(R.id.noteInput)
val Activity.noteConfirmButton: TakeawayButton get() = findViewById(R.id.noteConfirmButton)
/**
 * Nothing is kept between reads, so a replaced view is found afresh.
 */
val Activity.noteDeleteButton: TakeawayButton get() = findViewById(R.id.noteDeleteButton)
