/*
 * Builds a collapsible sidebar row. The constructor reads the icon, title, accessibility and
 * accessory-layout attributes. On the first global layout pass it inflates the row layout and
 * fills it. It then moves the children declared inside this view into the row's sub-item container
 * and inserts the row at index 0. When such children existed, tapping the row switches between
 * expand and collapse, and both animate the container's height through slideAnimator. The inner
 * views exist only after that pass, so setOnClickListener defers itself until then, and
 * setContentDescription, expand and collapse expect the row to be present already.
 */
package com.telvinor.android.ui.widget.sidebar

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.telvinor.android.ui.R
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.ui.widget.children
import com.telvinor.android.ui.widget.safeLet
import com.telvinor.android.ui.widget.setTranslatableText

class SidebarItem : LinearLayout {

    private var collapseListener: (() -> Unit)? = null
    private var expandListener: (() -> Unit)? = null

    /**
     * Records whether the sub-items were last expanded or collapsed. collapse guards on this flag,
     * while expand guards on the container's visibility instead. Assigning it directly runs no
     * animation.
     */
    var expanded = false

    /**
     * Inflated in the constructor from the accessory layout attribute, not attached to this view,
     * and moved into the accessory container on the first layout pass. It stays null when no
     * accessory layout is set.
     */
    var accessoryView: View? = null
        private set

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.sidebarItemStyle) : super(context, attrs, defStyleAttr) {

        @DrawableRes
        var icon: Int? = null
        @LayoutRes
        var accessoryViewId: Int? = null
        var titlePageName: String? = null
        var titleSectionName: String? = null
        var titleStringName: String? = null
        var accessibilityPageName: String? = null
        var accessibilitySectionName: String? = null
        var accessibilityStringName: String? = null

        // If the context or its theme is null, no attribute is read and every local below stays
        // null.
        context?.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.SidebarItem,
            0, 0
        )?.apply {
            try {
                icon = getResourceId(R.styleable.SidebarItem_sidebarItemIcon, 0)
                accessoryViewId = getResourceId(R.styleable.SidebarItem_sidebarItemAccessoryView, 0)
                titlePageName = getString(R.styleable.SidebarItem_sidebarItemTitlePageName)
                titleSectionName = getString(R.styleable.SidebarItem_sidebarItemTitleSectionName)
                titleStringName = getString(R.styleable.SidebarItem_sidebarItemTitleStringName)
                accessibilityPageName = getString(R.styleable.SidebarItem_accessibilityPage)
                accessibilitySectionName = getString(R.styleable.SidebarItem_accessibilitySection)
                accessibilityStringName = getString(R.styleable.SidebarItem_accessibilityString)

                // getResourceId returns the default 0 when the attribute is absent, so 0 is turned
                // into null to mean "no accessory layout".
                if (accessoryViewId == 0) { accessoryViewId = null }
                if (accessoryViewId != null) {
                    // attachToRoot is false, so the accessory gets layout params from this view
                    // but is attached only later, inside the accessory container.
                    accessoryView = LayoutInflater.from(context).inflate(accessoryViewId!!, this@SidebarItem, false)
                }
            } finally {
                recycle()
            }
        }

        // The item layout is built on the first layout pass, once the declared children are attached
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {

                val view = LayoutInflater.from(context).inflate(R.layout.sidebar_item, this@SidebarItem, false)

                val sidebarItemWrapper = view.findViewById<LinearLayout>(R.id.sidebarItem)
                sidebarItemWrapper.setTranslatableText(null, null, null, accessibilityPageName, accessibilitySectionName, accessibilityStringName)

                icon?.let { view.findViewById<ImageView>(R.id.sidebarItemIcon).setImageResource(it) }

                safeLet(titlePageName, titleSectionName, titleStringName) { titlePageName, titleSectionName, titleStringName ->
                    val title = view.findViewById<TakeawayTextView>(R.id.sidebarItemTitle)
                    title.setTranslatableText(titlePageName, titleSectionName, titleStringName)
                }

                if (accessoryView == null) {
                    view.findViewById<FrameLayout>(R.id.sidebarItemAccessoryViewContainer).visibility = View.GONE
                } else {
                    view.findViewById<FrameLayout>(R.id.sidebarItemAccessoryViewContainer).addView(accessoryView)
                }

                // Hide the last divider
                val parent = parent as? ViewGroup
                if (parent != null) {
                    // Compares against the parent's last child at the time of this layout pass. An
                    // item that is last then has its divider hidden, even if siblings are added
                    // afterwards.
                    val lastChild = parent.getChildAt(parent.childCount - 1)
                    if (lastChild == this@SidebarItem) {
                        val divider = view.findViewById<View>(R.id.sidebarItemDivider)
                        divider.visibility = View.GONE
                    }
                }

                // Enable the click listener if children aren't empty
                if (childCount > 0) {
                    // childCount here counts only the children declared inside this view, because
                    // the row is added after the move below. An item with no declared children
                    // gets no toggle and a hidden arrow.
                    view.findViewById<LinearLayout>(R.id.sidebarItem).setOnClickListener {
                        if (expanded) {
                            collapse()
                        } else {
                            expand()
                        }
                    }
                    val arrow = view.findViewById<AppCompatImageView>(R.id.sidebarItemExpandIcon)
                    arrow.visibility = View.VISIBLE
                } else {
                    val arrow = view.findViewById<AppCompatImageView>(R.id.sidebarItemExpandIcon)
                    arrow.visibility = View.GONE
                }

                // Move all children to a custom view container
                for (child in this@SidebarItem.children) {
                    // Each child is detached from this view before being added to the sub-item
                    // container, because a view can have only one parent.
                    removeView(child)
                    view.findViewById<LinearLayout>(R.id.sidebarItemSubItemContainer).addView(child)
                }

                // Setup the UI
                addView(view, 0)

                // Removing the listener makes the inflation run once. Without it, every later
                // layout pass would inflate and insert another row.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Sends the click listener to the inner row wrapper rather than to this view. Once the row
     * exists, this replaces the expand/collapse toggle installed on that wrapper.
     */
    override fun setOnClickListener(listener: OnClickListener?) {

        // Until the item layout is inflated, defer to the next layout pass
        var sidebarItem = findViewById<LinearLayout>(R.id.sidebarItem)
        if (sidebarItem == null) {

            // Runs on the next layout pass, by which time the inflation listener is expected to
            // have added the row.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    findViewById<LinearLayout>(R.id.sidebarItem).setOnClickListener(listener)
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

        } else {
            sidebarItem.setOnClickListener(listener)
        }
    }

    /**
     * Sets the wrapper's accessibility text from page, section and string names. The wrapper
     * exists only after the first layout pass, so calling this earlier finds no view.
     */
    fun setContentDescription(page: String, section: String, string: String) {

        val sidebarItemWrapper = findViewById<LinearLayout>(R.id.sidebarItem)
        sidebarItemWrapper.setTranslatableText(null, null, null, page, section, string)
    }

    fun setOnExpandListener(listener: () -> Unit) {
        expandListener = listener
    }

    fun setOnCollapseListener(listener: () -> Unit) {
        collapseListener = listener
    }

    /**
     * Reveals the sub-item container by animating its height from 0 to its natural height over 250
     * ms and flipping the arrow vertically. It returns early unless the container is GONE, so a
     * tap during the 200 ms collapse animation, while the container is still visible, does
     * nothing.
     */
    internal fun expand() {

        val subItems = findViewById<LinearLayout>(R.id.sidebarItemSubItemContainer)
        if (subItems.visibility != View.GONE) {
            return
        }

        expanded = true
        findViewById<LinearLayout>(R.id.sidebarItemSubItemContainer).visibility = View.VISIBLE
        // Fixing the width and leaving the height unspecified yields the container's full content
        // height. For example, three 48 px sub-items with no padding give measuredHeight 144, so
        // the animation runs from 0 to 144 and leaves layoutParams.height at 144.
        findViewById<LinearLayout>(R.id.sidebarItemSubItemContainer).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

        val animator = slideAnimator(0, findViewById<LinearLayout>(R.id.sidebarItemSubItemContainer).measuredHeight)
        animator.interpolator = FastOutSlowInInterpolator()
        animator.duration = 250
        animator.start()

        findViewById<AppCompatImageView>(R.id.sidebarItemExpandIcon).animate().scaleY(-1f).setDuration(250).setInterpolator(animator.interpolator).start()

        // The expand listener fires right after the animation starts, not when it ends.
        expandListener?.invoke()
    }

    /**
     * Shrinks the container from its current height to 0 over 200 ms and sets it GONE only when
     * that animation ends. The arrow scale is restored over 250 ms, and the collapse listener is
     * called immediately after the animations start.
     */
    fun collapse() {

        if (!expanded) {
            return
        }

        expanded = false
        val animator = slideAnimator(findViewById<LinearLayout>(R.id.sidebarItemSubItemContainer).height, 0)
        animator.interpolator = FastOutSlowInInterpolator()
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationEnd(animator: Animator) {
                findViewById<LinearLayout>(R.id.sidebarItemSubItemContainer).visibility = View.GONE
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
        animator.duration = 200
        animator.start()

        findViewById<AppCompatImageView>(R.id.sidebarItemExpandIcon).animate().scaleY(1f).setDuration(250).setInterpolator(animator.interpolator).start()

        collapseListener?.invoke()
    }

    /**
     * Builds an int animator whose every frame writes the current value into the container's
     * layoutParams.height. Reassigning layoutParams makes the view request a new layout, so each
     * height change is applied.
     */
    private fun slideAnimator(start: Int, end: Int): ValueAnimator {

        val animator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                //Update Height
                val value = valueAnimator.animatedValue as Int
                val layoutParams = findViewById<LinearLayout>(R.id.sidebarItemSubItemContainer).layoutParams
                layoutParams.height = value
                findViewById<LinearLayout>(R.id.sidebarItemSubItemContainer).layoutParams = layoutParams
            }
        })

        return animator
    }
}
