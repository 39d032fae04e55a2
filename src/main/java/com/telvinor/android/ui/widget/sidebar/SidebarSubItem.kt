/*
 * Builds one sub-row of a sidebar item. The constructor inflates the sub-row layout directly into
 * this view, then reads the title and accessibility name attributes and applies them. Unlike
 * SidebarItem, all setup happens synchronously in the constructor, so the title view exists as
 * soon as the object is created.
 */
package com.telvinor.android.ui.widget.sidebar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.telvinor.android.ui.R
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.ui.widget.safeLet
import com.telvinor.android.ui.widget.setTranslatableText

class SidebarSubItem : LinearLayout {

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.sidebarSubItemStyle) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // This inflation, with attachToRoot true, must come first so that the findViewById for the
        // title below can find the text view.
        LayoutInflater.from(context).inflate(R.layout.sidebar_sub_item, this@SidebarSubItem, true)

        var titlePageName: String? = null
        var titleSectionName: String? = null
        var titleStringName: String? = null
        var accessibilityPageName: String? = null
        var accessibilitySectionName: String? = null
        var accessibilityStringName: String? = null

        // With a null context or theme no attribute is read, and both the accessibility text and
        // the title stay unset.
        context?.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.SidebarSubItem,
            0, 0
        )?.apply {
            try {
                titlePageName = getString(R.styleable.SidebarSubItem_sidebarSubItemTitlePageName)
                titleSectionName = getString(R.styleable.SidebarSubItem_sidebarSubItemTitleSectionName)
                titleStringName = getString(R.styleable.SidebarSubItem_sidebarSubItemTitleStringName)
                accessibilityPageName = getString(R.styleable.SidebarSubItem_accessibilityPage)
                accessibilitySectionName = getString(R.styleable.SidebarSubItem_accessibilitySection)
                accessibilityStringName = getString(R.styleable.SidebarSubItem_accessibilityString)

                // Accessibility text goes on the whole sub-row rather than on the title view,
                // matching how SidebarItem applies it to its row wrapper.
                this@SidebarSubItem.setTranslatableText(null, null, null, accessibilityPageName, accessibilitySectionName, accessibilityStringName)

                safeLet(titlePageName, titleSectionName, titleStringName) { titlePageName, titleSectionName, titleStringName ->

                    val title = findViewById<TakeawayTextView>(R.id.sidebarSubItemText)
                    title.setTranslatableText(titlePageName, titleSectionName, titleStringName)
                }

            } finally {
                recycle()
            }
        }
    }

}
