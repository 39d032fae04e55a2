// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout edittext.
package kotlinx.android.synthetic.main.edittext.view

import androidx.appcompat.widget.AppCompatEditText
import android.view.View
import com.telvinor.android.R

val View.internalEditText: AppCompatEditText get() = findViewById(R.id.internalEditText)
