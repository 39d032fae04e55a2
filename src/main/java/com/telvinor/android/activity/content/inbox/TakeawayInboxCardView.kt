/*
 * A FrameLayout that inflates the inbox card layout into itself; callers fill it through setData.
 */
package com.telvinor.android.activity.content.inbox

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.telvinor.android.R
import com.telvinor.android.ui.widget.TakeawayTextView

/**
 * One inbox row: icon, title, subtitle and date. Unread messages show a bold title.
 */
class TakeawayInboxCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        // Passing this as the root attaches the inflated views to the card, so the ids looked up
        // in setData exist from construction on.
        LayoutInflater.from(context).inflate(R.layout.inbox_card_view, this)
    }

    /**
     * Each call looks the three views up again. Null strings clear the texts. The typeface is set
     * on every call, so a reused card loses an earlier bold title.
     */
    fun setData(title: String?, subtitle: String?, isRead: Boolean, date: String?) {
        findViewById<TakeawayTextView>(R.id.inboxTitle).apply {
            text = title
            setTypeface(null, if (isRead) Typeface.NORMAL else Typeface.BOLD)
        }
        findViewById<TakeawayTextView>(R.id.inboxSubtitle).text = subtitle
        findViewById<TakeawayTextView>(R.id.inboxDate).text = date
    }
}
