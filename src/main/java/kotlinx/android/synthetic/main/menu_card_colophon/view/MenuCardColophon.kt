// Stand-in for the removed kotlin-android-extensions synthetic accessors of layout menu_card_colophon.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.menu_card_colophon.view

import android.view.View
import android.widget.TextView
import com.telvinor.android.R

val View.menucardColophonHeader: TextView get() = findViewById(R.id.menucardColophonHeader)
val View.menucardColophonText: TextView get() = findViewById(R.id.menucardColophonText)
