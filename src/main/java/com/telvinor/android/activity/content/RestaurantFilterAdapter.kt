/*
 * Drives the restaurant filter page by flattening filter transformations into one RecyclerView
 * list. submitFilterList puts a title row before each transformation except the stamp-card one and
 * adds a reset button at the end. getItemViewType maps each item class to a layout, and
 * onCreateViewHolder inflates that layout. onBindViewHolder fills labels, counters and checked
 * state, and its listeners report choices back through the view model's setFilterValue and
 * resetFilters. The plain submitList is blocked, so every list has to go through submitFilterList.
 */
package com.telvinor.android.activity.content

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.telvinor.android.R
import com.telvinor.android.core.restaurantlist.CheckboxTransformation
import com.telvinor.android.core.restaurantlist.DeliveryCostFilterTransformation
import com.telvinor.android.core.restaurantlist.DiscountFilterTransformation
import com.telvinor.android.core.restaurantlist.FilterPageListItem
import com.telvinor.android.core.restaurantlist.FilterPageListTitle
import com.telvinor.android.core.restaurantlist.FilterPageResetButton
import com.telvinor.android.core.restaurantlist.MinimumOrderAmountFilterTransformation
import com.telvinor.android.core.restaurantlist.RadioTransformation
import com.telvinor.android.core.restaurantlist.RatingBarTransformation
import com.telvinor.android.core.restaurantlist.RatingFilterTransformation
import com.telvinor.android.core.restaurantlist.RestaurantListTransformation
import com.telvinor.android.core.restaurantlist.RestaurantListViewModel
import com.telvinor.android.core.restaurantlist.SortingTransformation
import com.telvinor.android.core.restaurantlist.SpinnerTransformation
import com.telvinor.android.core.restaurantlist.StampCardTransformation
import com.telvinor.android.repositories.enums.SortingValue
import com.telvinor.android.ui.util.CheckboxFilterViewHolder
import com.telvinor.android.ui.util.FilterResetButtonViewHolder
import com.telvinor.android.ui.util.FilterTitleViewHolder
import com.telvinor.android.ui.util.FilterViewHolder
import com.telvinor.android.ui.util.RadioFilterViewHolder
import com.telvinor.android.ui.util.RadioGroupFilterViewHolder
import com.telvinor.android.ui.util.RatingBarFilterViewHolder
import com.telvinor.android.ui.util.SpinnerFilterViewHolder
import com.telvinor.android.ui.widget.TakeawayTextView
import com.telvinor.android.ui.widget.setTranslatableText
import com.telvinor.android.ui.widget.setTranslatableTextValueReplacement

import java.math.BigDecimal

/**
 * Items match when they have the same class, and titles must also have the same filterClass. For
 * non-title items both safe casts give null, so the class check alone decides. Because
 * areContentsTheSame always returns false, every matched row is rebound on each submission, which
 * is how counters and checked states refresh.
 */
val filterDiffCallback = object : DiffUtil.ItemCallback<FilterPageListItem>() {
    override fun areItemsTheSame(oldItem: FilterPageListItem, newItem: FilterPageListItem) = oldItem.javaClass == newItem.javaClass && (oldItem as? FilterPageListTitle)?.filterClass == (newItem as? FilterPageListTitle)?.filterClass
    override fun areContentsTheSame(oldItem: FilterPageListItem, newItem: FilterPageListItem) = false
}

// Fades the counter out, swaps the text and fades it back in when it changes
fun TextView.setCounterText(counter: Int?) {
    // A counter of 5 gives "(5)", and null gives an empty string that hides the counter.
    val text = if (counter != null) "($counter)" else ""
    // The tag holds the last requested text rather than the text on screen. The visible text only
    // changes after the fade-out, and checking the tag keeps a repeated value from restarting the
    // animation.
    if (tag != text) {
        tag = text
        // The fade-out lasts 200 ms and the fade-in 150 ms. The fade-in clears the listener,
        // because animate() reuses the same animator and would otherwise run this end callback
        // again when the fade-in finishes.
        animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                setText(text)
                animate().alpha(1f).setListener(null).setDuration(150).start()
            }
        }).setDuration(200).start()
    }
}

class RestaurantFilterAdapter(
    private val viewModel: RestaurantListViewModel,
    private val currencyStringCreator: (value: BigDecimal) -> String
) : ListAdapter<FilterPageListItem, FilterViewHolder>(filterDiffCallback) {
    companion object {
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder; each
         * needs a matching branch in both.
         */
        const val FILTER_HEADER = 0
        const val FILTER_RESET_BUTTON = 1
        const val RADIO_FILTER = 2

        const val RATING_FILTER = 3
        const val SPINNER_FILTER = 4
        const val CHECKBOX_FILTER = 5
    }

    /**
     * Don't use this function. Use [submitFilterList] which adds filter titles.
     */
    @Deprecated("Use submitFilterList instead", ReplaceWith("submitFilterList"))
    override fun submitList(list: MutableList<FilterPageListItem>?) {
        throw NotImplementedError("Don't use this function. Use submitFilterList which adds filter titles.")
    }

    /**
     * viewType always comes from getItemViewType; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            FILTER_HEADER -> FilterTitleViewHolder(
                inflater.inflate(
                    R.layout.filter_header, parent, false
                )
            )
            FILTER_RESET_BUTTON -> FilterResetButtonViewHolder(
                inflater.inflate(
                    R.layout.filter_reset_button, parent, false
                )
            )
            RADIO_FILTER -> RadioGroupFilterViewHolder(
                inflater.inflate(
                    R.layout.filter_radiogroup, parent, false
                )
            )
            RATING_FILTER -> RatingBarFilterViewHolder(
                inflater.inflate(
                    R.layout.filter_rating, parent, false
                )
            )
            SPINNER_FILTER -> SpinnerFilterViewHolder(
                inflater.inflate(
                    R.layout.filter_spinner, parent, false
                )
            )
            CHECKBOX_FILTER -> CheckboxFilterViewHolder(
                inflater.inflate(
                    R.layout.filter_checkbox, parent, false
                )
            )
            else -> throw IllegalStateException("unknown viewtype $viewType")
        }
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = getItem(position)
        // Each branch casts the holder to the class that onCreateViewHolder built for this item's
        // view type. Adding an item kind therefore needs the view type, the holder and this branch
        // to agree.
        when (item) {
            is FilterPageListTitle -> {
                val (textView) = holder as FilterTitleViewHolder
                // A title whose filterClass has no branch here keeps whatever text the recycled
                // view had. Some titles look up their keys in string resources, while others pass
                // literal keys.
                when (item.filterClass) {
                    SortingTransformation::class.java -> {
                        textView.setTranslatableText(
                            textView.context.getString(R.string.restaurants_page),
                            textView.context.getString(R.string.restaurant_filter_section),
                            textView.context.getString(R.string.restaurant_filter_sort_by)
                        )
                    }
                    MinimumOrderAmountFilterTransformation::class.java -> {
                        textView.setTranslatableText(
                            "restaurants", "header", "sort_min_amount"
                        )
                    }
                    DeliveryCostFilterTransformation::class.java -> {
                        textView.setTranslatableText(
                            "restaurants", "header", "sort_delivery_costs"
                        )
                    }
                    RatingFilterTransformation::class.java -> {
                        textView.setTranslatableText(
                            textView.context.getString(R.string.restaurants_page),
                            textView.context.getString(R.string.restaurant_filter_section),
                            textView.context.getString(R.string.restaurant_filter_restaurant_ratings)
                        )
                    }
                    DiscountFilterTransformation::class.java -> {
                        textView.setTranslatableText(
                            "takeaway", "order_history_dialog", "discount"
                        )
                    }
                }
            }
            is FilterPageResetButton -> {
                val (resetButton) = holder as FilterResetButtonViewHolder

                resetButton.setTranslatableText(
                    resetButton.context.getString(R.string.restaurants_page),
                    resetButton.context.getString(R.string.restaurant_filter_section),
                    resetButton.context.getString(R.string.restaurant_filter_reset_filters)
                )

                // Resetting is left to the view model; the new list it leads to arrives later
                // through submitFilterList.
                resetButton.setOnClickListener {
                    viewModel.resetFilters()
                }
            }
            is RadioTransformation<*> -> {
                val (radioGroup) = holder as RadioGroupFilterViewHolder
                // Child rows are rebuilt only when their count differs from the option count, so a
                // rebind with the same number of options reuses them. For example, with 4 options
                // and 3 existing children, all children are removed and 4 are inflated.
                if (radioGroup.childCount != item.options.size) {
                    radioGroup.removeAllViews()
                    item.options.forEach {
                        val view = LayoutInflater.from(radioGroup.context).inflate(
                            R.layout.filter_radio,
                            radioGroup,
                            false
                        )
                        // Each child keeps its RadioFilterViewHolder in its tag, and the loops
                        // below read the button, label and counter back from there by index.
                        view.tag = RadioFilterViewHolder(view)
                        radioGroup.addView(view)
                    }
                }

                // Only these two radio transformations get labels and listeners; any other radio
                // transformation is left with the bare rows inflated above.
                when (item) {
                    is MinimumOrderAmountFilterTransformation -> {
                        item.options.forEachIndexed { i, option ->
                            val child = radioGroup.getChildAt(i)
                            val filterViewHolder = child.tag as RadioFilterViewHolder
                            val button = filterViewHolder.component1()
                            val label = filterViewHolder.component2()
                            val counter = filterViewHolder.component3()

                            // Each option is a pair: first is the lower bound and second the
                            // upper. Both go through Float and its string form before being
                            // formatted as currency, so an option of (10, 20) is formatted from
                            // "10.0" and "20.0".
                            val min = option.first.toFloat()
                            val max = option.second.toFloat()
                            val minFormatted = currencyStringCreator.invoke(BigDecimal(min.toString()))
                            val maxFormatted = currencyStringCreator.invoke(BigDecimal(max.toString()))

                            // The order of the branches matters. A negative min means no limit and
                            // always shows the show-all label. Zero to zero must be tested before
                            // min == 0, or it would read as "0 or less". For example, (0, 15)
                            // shows the x-or-less text with "$" replaced by the formatted 15, and
                            // (10, 20) shows the plain "Between" text.
                            when {
                                min < 0f -> {
                                    label.setTranslatableText(
                                        label.context.getString(R.string.restaurants_page),
                                        label.context.getString(R.string.restaurant_filter_section),
                                        label.context.getString(R.string.restaurant_filter_show_all)
                                    )
                                }
                                min == 0f && max == 0f -> {
                                    label.setTranslatableText(
                                        label.context.getString(R.string.restaurants_page),
                                        label.context.getString(R.string.restaurant_filter_section),
                                        label.context.getString(R.string.restaurant_filter_free)
                                    )
                                }
                                min == 0f -> {
                                    label.setTranslatableText(
                                        label.context.getString(R.string.restaurants_page),
                                        label.context.getString(R.string.restaurant_filter_section),
                                        label.context.getString(R.string.restaurant_filter_x_or_less)
                                    )
                                    label.setTranslatableTextValueReplacement("$", maxFormatted)
                                }
                                else -> {
                                    label.text = "Between $minFormatted and $maxFormatted"
                                }
                            }
                            // Counters are looked up by the option pair itself. A missing entry
                            // gives null, which hides the counter text.
                            counter.setCounterText(item.counters[option])
                            // The row is checked when its option equals the current value, whether
                            // or not the row is enabled.
                            button.isChecked = option == item.currentValue
                            child.setOnClickListener {
                                viewModel.setFilterValue(item, option)
                            }

                            // A missing or zero count disables the row and dims it to 40% opacity.
                            val isEnabled = (item.counters[option] ?: 0) > 0
                            child.isEnabled = isEnabled
                            child.alpha = if (isEnabled) 1f else 0.4f
                        }
                    }
                    is DeliveryCostFilterTransformation -> {
                        // Same labelling, counter and enablement rules as the minimum order amount
                        // block; only the text key of the min == 0 case differs.
                        item.options.forEachIndexed { i, option ->
                            val child = radioGroup.getChildAt(i)
                            val filterViewHolder = child.tag as RadioFilterViewHolder
                            val button = filterViewHolder.component1()
                            val label = filterViewHolder.component2()
                            val counter = filterViewHolder.component3()

                            val min = option.first.toFloat()
                            val max = option.second.toFloat()
                            val minFormatted = currencyStringCreator.invoke(BigDecimal(min.toString()))
                            val maxFormatted = currencyStringCreator.invoke(BigDecimal(max.toString()))

                            when {
                                min < 0f -> {
                                    label.setTranslatableText(
                                        label.context.getString(R.string.restaurants_page),
                                        label.context.getString(R.string.restaurant_filter_section),
                                        label.context.getString(R.string.restaurant_filter_show_all)
                                    )
                                }
                                min == 0f && max == 0f -> {
                                    label.setTranslatableText(
                                        label.context.getString(R.string.restaurants_page),
                                        label.context.getString(R.string.restaurant_filter_section),
                                        label.context.getString(R.string.restaurant_filter_free)
                                    )
                                }
                                min == 0f -> {
                                    label.setTranslatableText(
                                        label.context.getString(R.string.restaurants_page),
                                        label.context.getString(R.string.restaurant_filter_section),
                                        label.context.getString(R.string.restaurant_filter_less_than_x)
                                    )
                                    label.setTranslatableTextValueReplacement("$", maxFormatted)
                                }
                                else -> {
                                    label.text = "Between $minFormatted and $maxFormatted"
                                }
                            }
                            counter.setCounterText(item.counters[option])
                            button.isChecked = option == item.currentValue
                            child.setOnClickListener {
                                viewModel.setFilterValue(item, option)
                            }

                            val isEnabled = (item.counters[option] ?: 0) > 0
                            child.isEnabled = isEnabled
                            child.alpha = if (isEnabled) 1f else 0.4f
                        }
                    }
                }
            }
            is RatingFilterTransformation -> {
                val (ratingBar) = holder as RatingBarFilterViewHolder
                // currentValue is converted with toInt before being shown.
                ratingBar.setRating(item.currentValue.toInt())

                // Each bind replaces the rating listener, so changes report against the item bound
                // at that moment.
                ratingBar.setOnRatingChanged {
                    viewModel.setFilterValue(item, it)
                }

                ratingBar.setCounters(item.counters)
            }
            is DiscountFilterTransformation -> {
                // The checkbox holder is split into its first three components: the checkbox, the
                // label and the counter view.
                val (discountCheckbox, label, counter) = holder as CheckboxFilterViewHolder
                label.setTranslatableText(
                    label.context.getString(R.string.restaurants_page),
                    label.context.getString(R.string.restaurant_filter_section),
                    label.context.getString(R.string.restaurant_filter_show_discounts_only)
                )

                setupCheckboxUI(counter, item, discountCheckbox, holder)
            }
            is StampCardTransformation -> {
                val (stampCardCheckbox, label, counter) = holder as CheckboxFilterViewHolder
                label.setTranslatableText(
                    label.context.getString(R.string.restaurants_page),
                    label.context.getString(R.string.restaurant_filter_section),
                    "stampcards"
                )

                setupCheckboxUI(counter, item, stampCardCheckbox, holder)
            }
            is SortingTransformation -> {
                val (spinner) = holder as SpinnerFilterViewHolder
                // The spinner adapter is created once per spinner view and reused across binds;
                // only its values change.
                if (spinner.adapter == null) {
                    spinner.adapter = SortingAdapter(spinner.context)
                }
                (spinner.adapter as SortingAdapter).values = item.options
                // A spinner position maps back to an option by index. This works because the
                // SortingAdapter above was given the same item.options list.
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        val value = item.options[position]
                        viewModel.setFilterValue(item, value)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
                // The initial selection is set after the listener is attached, at the index of the
                // current value within options.
                spinner.setSelection(item.options.indexOf(item.currentValue))
            }
        }
    }

    /**
     * The previous bind's listener is removed and isChecked is assigned before this bind's listener
     * is attached, so restoring the state does not report back to the view model. A null counter
     * counts as 0 and disables and dims the row.
     */
    private fun setupCheckboxUI(counterView: TakeawayTextView, item: CheckboxTransformation, checkBox: AppCompatCheckBox, holder: FilterViewHolder) {
        // For example, a counter of 3 shows "(3)" and leaves the row enabled, while a null counter
        // hides the text and disables the row.
        counterView.setCounterText(item.counter)
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.currentValue
        val isEnabled = (item.counter ?: 0) > 0
        holder.itemView.isEnabled = isEnabled
        holder.itemView.alpha = if (isEnabled) 1f else 0.4f
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setFilterValue(item, isChecked)
        }
        // Tapping anywhere on the row toggles the checkbox, which fires the listener attached
        // above and sends the new value to the view model.
        holder.itemView.setOnClickListener {
            checkBox.toggle()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so every FilterPageListItem subtype must match one branch. The
        // branches are tested in order, so an item that fits several types gets the first match.
        return when (val item = getItem(position)) {
            is FilterPageListTitle -> FILTER_HEADER
            is FilterPageResetButton -> FILTER_RESET_BUTTON
            is RatingBarTransformation -> RATING_FILTER
            is SpinnerTransformation<*> -> SPINNER_FILTER
            is CheckboxTransformation -> CHECKBOX_FILTER
            is RadioTransformation<*> -> RADIO_FILTER
        }
    }

    /**
     * Example: [Sorting, Discount, StampCard] becomes [Title(Sorting), Sorting, Title(Discount),
     * Discount, StampCard, ResetButton]. Each title carries its transformation's class, and
     * onBindViewHolder and filterDiffCallback key on that class.
     */
    fun submitFilterList(list: List<RestaurantListTransformation<out Any?>>) {
        val items = ArrayList<FilterPageListItem>()
        list.forEach { transformation ->
            items.addAll(
                if (transformation is StampCardTransformation) {
                    listOf(transformation)
                } else {
                    listOf(
                        FilterPageListTitle(transformation::class.java),
                        transformation
                    )
                }
            )
        }
        // The reset button is always the last row, even when the input list is empty.
        val newList = items.toMutableList().apply {
            add(FilterPageResetButton)
        }
        // This calls the parent class directly, because this class's own submitList throws.
        super.submitList(newList)
    }

    /**
     * Keeps its options in values rather than in ArrayAdapter's internal list. getCount, getView
     * and getDropDownView all read values. Every assignment to values notifies attached spinners
     * so they redraw.
     */
    class SortingAdapter(context: Context) : ArrayAdapter<SortingValue>(
        context, R.layout.sorting_spinner_item
    ) {
        var values: List<SortingValue> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getCount(): Int {
            return values.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The layout root must be a TextView, because the view is cast to TextView before its
            // text is set. The collapsed view and the drop-down rows use different layouts.
            return (convertView ?: LayoutInflater.from(context).inflate(
                R.layout.sorting_spinner_item,
                parent,
                false
            )).apply {
                (this as TextView).setTranslatableText(values[position])
            }
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return (convertView ?: LayoutInflater.from(context).inflate(
                R.layout.sorting_spinner_list_item,
                parent,
                false
            )).apply {
                (this as TextView).setTranslatableText(values[position])
            }
        }

        /**
         * Maps each sorting value to its "restaurants"/"header" translation key, and both
         * best-match values share a key. DISCOUNTS throws, so an options list containing it fails
         * as soon as that row is drawn. The call below takes three strings, so it resolves to the
         * imported helper rather than to this overload.
         */
        fun TextView.setTranslatableText(value: SortingValue) {
            val id = when (value) {
                SortingValue.BEST_MATCH_DELIVERY, SortingValue.BEST_MATCH_PICKUP -> "sort_best_match"
                SortingValue.REVIEW -> "sort_reviews"
                SortingValue.DISTANCE -> "sort_distance"
                SortingValue.AVERAGE_PRICE -> "sort_avg_price"
                SortingValue.DELIVERY_COST -> "sort_delivery_costs"
                SortingValue.MINIMAL_ORDER -> "sort_min_amount"
                SortingValue.ALPHABETICAL -> "sort_alphabetical"
                SortingValue.ESTIMATED_DELIVERY_TIME -> "sort_estimated_delivery_time"
                SortingValue.NEWEST -> "sort_newest"
                SortingValue.POPULARITY -> "sort_popular"
                SortingValue.DISCOUNTS -> throw IllegalArgumentException("discount sorting is not supported")
            }
            setTranslatableText(
                "restaurants", "header", id
            )
        }
    }
}
