/*
 * A FrameLayout that shows one side-dish group of a product either as a column of checkbox rows or
 * as one list-picker button that opens a selection dialog. Assigning sideDish rebuilds the rows.
 * For CHECKBOX groups the checked state lives in the row views themselves. For SPINNER and SIZE
 * groups it lives in selectedSideDishSpinnerItemIndex. The host reads the selection back through
 * getSelectedPrice and getSelectedChoices, restores it with setSelectedChoices and
 * restoreShowMoreState, and must pass dialog results to onSideDishItemSelected. The listener
 * properties report picks, food-info taps, scroll requests and show-more toggles to the host.
 */
package com.telvinor.android.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.FragmentActivity

import com.telvinor.android.common.TextProvider
import com.telvinor.android.ui.R
import com.telvinor.android.ui.animation.HideOnAnimationEnd
import com.telvinor.android.ui.animation.ShowOnAnimationStart
import com.telvinor.android.ui.dialog.TakeawayListPickerDialog
import com.telvinor.android.ui.widget.model.Choice
import com.telvinor.android.ui.widget.model.SideDish

import java.math.BigDecimal

class TakeawayProductSideDishItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Threshold for splitting checkbox rows. The split happens only with five or more choices, so
     * exactly four choices are all shown. For example, six choices give three visible rows and
     * three rows in the "more" container.
     */
    private val SHOW_MORE_COUNT = 4
    private val ROWS_SHOWN_BEFORE_SHOW_MORE = 3
    /**
     * Position in sideDish.choices of the current spinner or size pick. Price lookup, the returned
     * choices and the dialog's preselected row all read it. Every rebuild resets it to 0.
     */
    private var selectedSideDishSpinnerItemIndex = 0
    /**
     * Assigned when a SPINNER or SIZE picker is built. While it is null, onSideDishItemSelected
     * stores the index but updates no UI and fires no listeners.
     */
    var listPickerView: TakeawayProductSideDishSpinnerItemView? = null

    /**
     * Receives the side dish name and the ShowMoreShowLess state value. The host can keep the
     * value and hand it back to restoreShowMoreState.
     */
    var onShowMoreLessListener: ((String?, Int) -> Unit)? = null
    /**
     * Formats every price shown in row and picker labels; by default it uses the plain BigDecimal
     * string. Labels are built during a rebuild, so a new formatter only shows up after the next
     * sideDish change.
     */
    internal var currencyStringCreator: (BigDecimal) -> String = { it.toString() }

    var onItemSelectedListener: ((Choice, Boolean) -> Unit)? = null
    var onFoodInfoClickListener: ((View, Choice) -> Unit)? = null
    /**
     * Receives the title's on-screen Y position when collapsing the list leaves the title out of
     * view.
     */
    var onScrollBy: ((Int) -> Unit)? = null
    /**
     * Fired with this view just before the picker dialog is shown.
     */
    var onListPickerOpenedListener: ((TakeawayProductSideDishItemView) -> Unit)? = null

    var sideDish: SideDish? = null
        set(value) {
            // An equal side dish skips the rebuild, so the current checkbox states and spinner
            // index survive the reassignment.
            if (field == value) return
            field = value
            updateChoices()
        }

    private fun updateChoices() {
        val sidedishTitle = findViewById<TakeawayTextView>(R.id.sidedishTitle)
        sidedishTitle.text = sideDish?.name
        // Only checkbox groups get 8dp of bottom padding under the title; picker groups get none.
        sidedishTitle.setPadding(sidedishTitle.paddingLeft,
                sidedishTitle.paddingTop,
                sidedishTitle.paddingRight,
                if (sideDish?.type == SideDish.Type.CHECKBOX) resources.getDimensionPixelSize(R.dimen.padding8dp) else 0)

        // Both containers are cleared before new rows are added. Otherwise rows from the previous
        // side dish would remain and the index mapping in getSelectedCheckboxView would no longer
        // match.
        if (findViewById<LinearLayout>(R.id.sidedishChoiceContainer).childCount != 0) findViewById<LinearLayout>(R.id.sidedishChoiceContainer).removeAllViews()
        findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer).removeAllViews()
        // The reset keeps an index from the previous side dish from pointing into the new choice
        // list.
        selectedSideDishSpinnerItemIndex = 0

        // With null choices both containers stay empty and the show-more row keeps whatever
        // visibility it had.
        sideDish?.choices?.let {
            when (sideDish!!.type) {
                SideDish.Type.CHECKBOX -> addCheckboxView()
                SideDish.Type.SPINNER,
                SideDish.Type.SIZE -> {
                    listPickerView = createListPickerView(it).also { view ->
                        findViewById<LinearLayout>(R.id.sidedishChoiceContainer).addView(view)
                    }
                    // A picker has no overflow rows, so the show-more toggle is hidden.
                    findViewById<LinearLayout>(R.id.showMoreTextViewContainer).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so the inflater exists
     * before the init block below uses it.
     */
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    init {
        // The layout is inflated into this view, so every findViewById in this class searches the
        // inflated hierarchy.
        layoutInflater.inflate(R.layout.product_sidedish_item, this)
        initClickListener()
    }

    private fun initClickListener() {
        // The "more" container starts hidden and fully transparent, so the first expand fades it
        // in from alpha 0.
        findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer).alpha = 0F
        findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer).visibility = View.GONE

        findViewById<TakeawayTextView>(R.id.textViewShowLess).text =
                TextProvider.get("menu", "menu", "show_less")

        // Expanding fades the "more" container to alpha 1 over 400 ms. Collapsing fades it to 0
        // and may also ask the host to scroll. The new state is reported in both cases.
        findViewById<ShowMoreShowLess>(R.id.showMoreShowLessView).onShowMoreLessListener = { state ->
            if (state == ShowMoreShowLess.STATE.EXPANDED) {
                //show more
                findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer)
                    .animate()
                    .alpha(1F)
                    .setListener(ShowOnAnimationStart(findViewById(R.id.sidedishChoiceMoreContainer)))
                    .setDuration(400L)
                    .start()
            } else {
                //show less
                findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer)
                    .animate()
                    .alpha(0F)
                    .setListener(HideOnAnimationEnd(findViewById(R.id.sidedishChoiceMoreContainer)))
                    .setDuration(400L)
                    .start()

                val sideDishTitle = findViewById<TakeawayTextView>(R.id.sidedishTitle)
                // The position is read before the visibility check, so it can be handed to
                // onScrollBy unchanged.
                val sideDishTitleYPositionOnScreen = sideDishTitle.getYPositionOnScreen()

                val r = Rect()
                // The hit rect fills r only temporarily, because getLocalVisibleRect overwrites r.
                rootView.getHitRect(r)
                // getLocalVisibleRect returns false when no part of the title is visible on
                // screen, for example after a long expanded list was scrolled past.
                val isSideDishTitleVisibleOnScreen = findViewById<TakeawayTextView>(R.id.sidedishTitle).getLocalVisibleRect(r)

                if (!isSideDishTitleVisibleOnScreen) {
                    // The title's screen Y is passed to the host as is; the host decides how to
                    // scroll by it.
                    val dy = sideDishTitleYPositionOnScreen
                    onScrollBy?.invoke(dy)
                }
            }

            onShowMoreLessListener?.invoke(sideDish?.name, state.value)
        }
    }

    private fun addCheckboxView() {
        sideDish?.choices?.let { choices ->
            if (sideDish?.type == SideDish.Type.CHECKBOX) {
                val size = choices.size
                // More than SHOW_MORE_COUNT choices means the first ROWS_SHOWN_BEFORE_SHOW_MORE
                // rows go into the main container and the rest go into the collapsible one.
                if (size > SHOW_MORE_COUNT) {
                    //show the first 3 if there are more than 4 items
                    for (i in 0 until ROWS_SHOWN_BEFORE_SHOW_MORE) {
                        choices[i].let { item ->
                            findViewById<LinearLayout>(R.id.sidedishChoiceContainer).addView(createCheckboxView(item))
                        }
                    }
                    //hide other items
                    for (i in ROWS_SHOWN_BEFORE_SHOW_MORE until size) {
                        choices[i].let { item ->
                            findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer).addView(createCheckboxView(item))
                        }
                    }
                    findViewById<LinearLayout>(R.id.showMoreTextViewContainer).visibility = View.VISIBLE
                    // For example, seven choices leave four hidden rows, and "4" replaces {amount}
                    // in the show-more label.
                    val remaining = size - ROWS_SHOWN_BEFORE_SHOW_MORE
                    findViewById<TakeawayTextView>(R.id.textViewShowMore).text =
                            TextProvider.get("menu", "menu", "show_more").replace("{amount}", remaining.toString())
                } else {
                    choices.forEach { item ->
                        findViewById<LinearLayout>(R.id.sidedishChoiceContainer).addView(createCheckboxView(item))
                    }
                    findViewById<LinearLayout>(R.id.showMoreTextViewContainer).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Maps a choice index to its row by using the same split as addCheckboxView. For example, with
     * size 6 and index 4 it returns child 1 of the "more" container. The rows must have been built
     * for the current sideDish, or the lookup or the cast fails.
     */
    private fun getSelectedCheckboxView(size: Int, index: Int): TakeawayProductSideDishCheckboxItemView {
        return if (size > SHOW_MORE_COUNT) {
            if (index < ROWS_SHOWN_BEFORE_SHOW_MORE) {
                findViewById<LinearLayout>(R.id.sidedishChoiceContainer).getChildAt(index) as TakeawayProductSideDishCheckboxItemView
            } else {
                findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer).getChildAt(index - ROWS_SHOWN_BEFORE_SHOW_MORE) as TakeawayProductSideDishCheckboxItemView
            }
        } else {
            findViewById<LinearLayout>(R.id.sidedishChoiceContainer).getChildAt(index) as TakeawayProductSideDishCheckboxItemView
        }
    }

    /**
     * Returns null without a side dish. For CHECKBOX it adds up the prices of checked rows, so
     * checked rows at 1.50 and 0.75 give 2.25 and no checked rows give zero. For pickers it
     * returns the price at the stored index.
     */
    fun getSelectedPrice(): BigDecimal? {
        var selectedPrice: BigDecimal = BigDecimal.ZERO
        when (sideDish?.type ?: return null) {
            SideDish.Type.CHECKBOX -> {
                sideDish?.choices?.let { choices ->
                    choices.forEachIndexed { index, item ->
                        getSelectedCheckboxView(choices.size, index).let {
                            if (it.checked) {
                                selectedPrice += item.price
                            }
                        }
                    }
                }
            }
            SideDish.Type.SIZE,
            SideDish.Type.SPINNER -> {
                sideDish?.choices?.let {
                    // getOrNull turns an out-of-range index into a zero price instead of an
                    // exception.
                    selectedPrice = it.getOrNull(selectedSideDishSpinnerItemIndex)?.price ?: BigDecimal.ZERO
                }
            }
        }
        return selectedPrice
    }

    /**
     * Checked choices come back in the order of sideDish.choices, not the order in which they were
     * checked. Pickers return at most one choice.
     */
    fun getSelectedChoices(): List<Choice> {
        val selectedChoices = mutableListOf<Choice>()
        when (sideDish?.type ?: return emptyList()) {
            SideDish.Type.CHECKBOX -> {
                sideDish?.choices?.let { choices ->
                    choices.forEachIndexed { index, item ->
                        getSelectedCheckboxView(choices.size, index).let {
                            if (it.checked) {
                                selectedChoices.add(item)
                            }
                        }
                    }
                }
            }
            SideDish.Type.SIZE,
            SideDish.Type.SPINNER -> {
                sideDish?.choices?.getOrNull(selectedSideDishSpinnerItemIndex)?.let {
                    selectedChoices.add(it)
                }
            }
        }
        return selectedChoices
    }

    /**
     * Does nothing when there are no choices. For CHECKBOX it sets every row to whether the list
     * contains its choice, so a null list unchecks all rows.
     */
    fun setSelectedChoices(selectedChoices: List<Choice>?) {
        val sidedishChoices = sideDish?.choices ?: return
        when (sideDish?.type ?: throw IllegalStateException("type should be checkbox or spinner")) {
            SideDish.Type.CHECKBOX -> {
                for ((index, item) in sidedishChoices.withIndex()) {
                    getSelectedCheckboxView(sidedishChoices.size, index).let {
                        it.checked = selectedChoices?.contains(item) ?: false
                    }
                }
            }
            SideDish.Type.SIZE,
            SideDish.Type.SPINNER -> {
                // Only the first entry counts for a picker. If it matches no choice, the index and
                // label stay unchanged.
                val choice = selectedChoices?.firstOrNull() ?: return
                for ((index, item) in sidedishChoices.withIndex()) {
                    if (item == choice) {
                        selectedSideDishSpinnerItemIndex = index
                        // findViewById searches descendants, so this reaches the button inside the
                        // picker view.
                        findViewById<TakeawayButton>(R.id.sideDishListPicker).text = getFormattedTitleWithPrice(item)
                    }
                }
            }
        }
    }

    /**
     * Only checkbox groups with choices are affected. Any value other than EXPANDED's value,
     * including null, collapses the group. The container is set directly, without the fade
     * animation.
     */
    fun restoreShowMoreState(value: Int?) {
        if (sideDish?.choices == null || sideDish?.type != SideDish.Type.CHECKBOX)
            return

        val expanded = ShowMoreShowLess.STATE.EXPANDED.value

        if (value == null || value != expanded) {
            findViewById<ShowMoreShowLess>(R.id.showMoreShowLessView).setViewState(ShowMoreShowLess.STATE.COLLAPSED)
            findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer).alpha = 0F
        } else {
            findViewById<ShowMoreShowLess>(R.id.showMoreShowLessView).setViewState(ShowMoreShowLess.STATE.EXPANDED)
            findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer).alpha = 1F
            findViewById<LinearLayout>(R.id.sidedishChoiceMoreContainer).visibility = View.VISIBLE
        }
    }

    private fun createCheckboxView(item: Choice): TakeawayProductSideDishCheckboxItemView {
        // Inflated without a parent, so the XML layout params of the row root are not applied;
        // addView later gives it default params.
        val productSidedishItemView = layoutInflater.inflate(R.layout.product_sidedish_checkbox_item_view, null) as TakeawayProductSideDishCheckboxItemView
        productSidedishItemView.text = getFormattedTitleWithPrice(item)

        // SIZE groups never show the food-info icon and never get a food-info click handler.
        val showFoodInfoImage = item.showFoodInfoImage && sideDish?.type != SideDish.Type.SIZE
        productSidedishItemView.showFoodInfoImage = showFoodInfoImage

        productSidedishItemView.apply {
            // Each check change reports the choice to the host and updates the spoken selected or
            // unselected prefix on the row.
            findViewById<AppCompatCheckBox>(R.id.checkBoxSidedish).setOnCheckedChangeListener { buttonView, isChecked ->
                onItemSelectedListener?.invoke(item, isChecked)
                setSelectedSideDishChoiceAccessibility(buttonView, isChecked)
            }
            findViewById<TakeawayTextView>(R.id.sideDishCheckboxInfoWarning).let { view ->
                view.text = item.infoWarning
                view.visibility = if (item.infoWarning.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            findViewById<TakeawayTextView>(R.id.sideDishCheckboxExcludedFromMinimum).let { view ->
                view.visibility = if (item.excludedFromMinimum) View.VISIBLE else View.GONE
            }

            // The description is set on the checkbox's parent, which is where
            // setSelectedSideDishChoiceAccessibility later rewrites its prefix.
            findViewById<AppCompatCheckBox>(R.id.checkBoxSidedish).parent.let {
                (it as ViewGroup).contentDescription = item.contentDescription
            }

            if (sideDish?.type != SideDish.Type.SIZE)
                onFoodInformationClickListener = {
                    onFoodInfoClickListener?.invoke(it, item)
                }
            else
                onFoodInformationClickListener = null
        }
        return productSidedishItemView
    }

    /**
     * Expects at least one choice, because items[0] is read. The button first shows the choice at
     * index 0, and the dialog is created fresh on every click.
     */
    private fun createListPickerView(items: List<Choice>): TakeawayProductSideDishSpinnerItemView {
        val listPickerView = layoutInflater.inflate(R.layout.product_sidedish_spinner_item_view, null) as TakeawayProductSideDishSpinnerItemView
        listPickerView.apply {
            findViewById<TakeawayButton>(R.id.sideDishListPicker).let {
                it.contentDescription = sideDish?.name
                it.text = getFormattedTitleWithPrice(items[0])
                it.setOnClickListener {
                    onListPickerOpenedListener?.invoke(this@TakeawayProductSideDishItemView)

                    // The side dish hash code acts as the dialog's id. onSideDishItemSelected
                    // compares its type argument with this value and ignores results meant for
                    // other groups.
                    val title = sideDish?.hashCode() ?: 0
                    val data = sideDish?.name ?: ""
                    val fields = ArrayList(items.map { item -> getFormattedTitleWithPrice(item) })
                    val negativeButton = TextProvider.get("takeaway", "dialog", "cancel_dialog")
                    val positiveButton = TextProvider.get("takeaway", "dialog", "select_dialog")
                    val selectedIndex = selectedSideDishSpinnerItemIndex
                    val dialog = TakeawayListPickerDialog.newInstance(title, data, fields,
                            negativeButton, positiveButton, selectedIndex)
                    // The view's context must be a FragmentActivity, or the cast throws.
                    dialog.show((it.context as FragmentActivity).supportFragmentManager, "dialog")
                }
            }
            // The food-info icon and its click target follow the first choice until a selection
            // replaces them.
            items[0].let { item ->
                val showFoodInfoImage = item.showFoodInfoImage
                this.showFoodInfoImage = showFoodInfoImage
                onFoodInformationClickListener = {
                    onFoodInfoClickListener?.invoke(it, item)
                }
            }
            this.items = items.map { item -> getFormattedTitleWithPrice(item) }

            // Reports the current pick, index 0 after a rebuild, so the host registers a default
            // without any user action.
            val choice = items[selectedSideDishSpinnerItemIndex]
            choice.let { onItemSelectedListener?.invoke(it, true) }
        }
        return listPickerView
    }

    fun onSideDishItemSelected(index: Int, type: Int) {
        // A result whose id does not match this side dish's hash code is ignored.
        if (type != sideDish.hashCode())
            return
        selectedSideDishSpinnerItemIndex = index

        sideDish?.choices?.let { choices ->
            val choice = choices[index]
            val listPicker = listPickerView ?: return@let

            listPicker.apply {
                findViewById<TakeawayButton>(R.id.sideDishListPicker).text = getFormattedTitleWithPrice(choice)
                showFoodInfoImage = choice.showFoodInfoImage

                findViewById<TakeawayTextView>(R.id.sideDishSpinnerInfoWarning).let { view ->
                    view.text = choice.infoWarning
                    view.visibility = if (choice.infoWarning.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                findViewById<TakeawayTextView>(R.id.sideDishSpinnerExcludedFromMinimum).let { view ->
                    view.visibility = if (choice.excludedFromMinimum) View.VISIBLE else View.GONE
                }
            }

            // The food-info handler is re-bound, so the icon opens info for the newly picked
            // choice instead of the first one.
            onItemSelectedListener?.invoke(choice, true)
            listPicker.onFoodInformationClickListener = {
                onFoodInfoClickListener?.invoke(it, choice)
            }
            sideDish?.let { sideDish ->
                // Accessibility
                context.apply {
                    // "$sidedish" in the text is replaced with the group name followed by the
                    // chosen choice's name.
                    val sideDishESelectedMessage = TextProvider.get(getString(R.string.accessibility_page),
                            getString(R.string.accessibility_menu_section),
                            getString(R.string.accessibility_menu_sidedish_selected))
                            .replace("\$sidedish", "${sideDish.name} ${sideDish.choices!![index].name}")
                    announceForAccessibility(sideDishESelectedMessage)
                    // The focus event moves accessibility focus back to the picker after the
                    // dialog closes.
                    listPicker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        }
    }

    /**
     * Keeps a selected or unselected prefix on the row's description. An unprefixed "Fries"
     * becomes "<selected>: Fries" when checked. Later toggles swap only the first occurrence of
     * the prefix, and repeated states leave the text unchanged.
     */
    private fun setSelectedSideDishChoiceAccessibility(buttonView: CompoundButton?, isChecked: Boolean) {
        // Accessibility
        val checked = TextProvider.get(context.getString(R.string.accessibility_page),
                context.getString(R.string.accessibility_general_section),
                context.getString(R.string.accessibility_general_selected))
        val unchecked = TextProvider.get(context.getString(R.string.accessibility_page),
                context.getString(R.string.accessibility_general_section),
                context.getString(R.string.accessibility_general_unselected))
        buttonView?.parent?.let { parent ->
            val vgParent = parent as ViewGroup?
            if (vgParent?.contentDescription == null) return@let
            if (vgParent.contentDescription.startsWith(checked)) {
                if (!isChecked)
                    vgParent.contentDescription = vgParent.contentDescription.toString().replaceFirst(checked, unchecked)
            } else if (vgParent.contentDescription.startsWith(unchecked)) {
                if (isChecked)
                    vgParent.contentDescription = vgParent.contentDescription.toString().replaceFirst(unchecked, checked)
            } else {
                vgParent.contentDescription = "${if (isChecked) checked else unchecked}: ${vgParent.contentDescription}"
            }
        }
    }

    /**
     * SIZE labels always show the bare price, even zero. Other labels show "(+ x)" for positive
     * prices, "(- x)" for negative ones using the absolute value, and only the name for zero. With
     * the default formatter, a price of 1.00 gives "Cheese   (+ 1.00)".
     */
    private fun getFormattedTitleWithPrice(choice: Choice): String {
        return when {
            (sideDish?.type == SideDish.Type.SIZE) ->
                "${choice.name}   ${currencyStringCreator.invoke(choice.price)}"
            (choice.price > BigDecimal.ZERO) ->
                "${choice.name}   (+ ${currencyStringCreator.invoke(choice.price.abs())})"
            (choice.price < BigDecimal.ZERO) ->
                "${choice.name}   (- ${currencyStringCreator.invoke(choice.price.abs())})"
            else -> choice.name
        }
    }
}
