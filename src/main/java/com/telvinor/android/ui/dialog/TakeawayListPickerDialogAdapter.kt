/*
 * A RecyclerView adapter binds each option string to a radio button row and tracks which position
 * is checked. A tap records the new position, rebinds the previously checked row so it clears, and
 * passes the position to the owning dialog through onItemClick.
 */
package com.telvinor.android.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.ui.R

class TakeawayListPickerDialogAdapter(
    private val listPickerOptions: List<String>,
    private val onItemClick: (Int) -> Unit,
    private var currentSelectedIndex: Int?,
) : RecyclerView.Adapter<TakeawayListPickerDialogAdapter.OptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.dialog_list_picker_item, parent, false)
        return OptionViewHolder(v)
    }

    override fun onBindViewHolder(optionViewHolder: OptionViewHolder, position: Int) {
        optionViewHolder.mRadioButton.text = listPickerOptions[position]
        // Only the row whose position equals currentSelectedIndex is checked; rebinding a recycled
        // row clears any stale check.
        optionViewHolder.mRadioButton.isChecked = currentSelectedIndex == position
    }

    override fun getItemCount() = listPickerOptions.size

    inner class OptionViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        var mRadioButton: RadioButton

        init {
            mRadioButton = v.findViewById<AppCompatRadioButton>(R.id.itemRadioSelect)
            mRadioButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            val initState = currentSelectedIndex
            currentSelectedIndex = position
            // The tapped button checks itself, so only the old row needs a rebind. For example,
            // with row 2 checked and row 4 tapped, row 2 rebinds as unchecked. Tapping the same
            // row again rebinds it as checked.
            initState?.let { notifyItemChanged(it) }
            onItemClick(position)
        }
    }
}
