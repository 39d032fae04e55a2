/*
 * Single-choice list screen: starterIntent packs a title, item labels, optional drawable IDs and
 * an optional preselected index into the launch intent, and the caller reads PICKED_INDEX from the
 * result. onCreate first sets RESULT_CANCELED, so leaving by back or the home arrow before a pick
 * reports a cancel. The adapter reads its data from the activity intent and binds an icon, title,
 * radio and position-based background to each row. A click sets RESULT_OK with that row's
 * position, and the shared enabled flag lets only the first new pick start the delayed finish.
 */
package com.telvinor.android.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.telvinor.android.ui.R
import java.io.Serializable

class ListPickerActivity : AppCompatActivity() {

    /**
     * Cleared by the first click on a new row, so further taps during the 250 ms delay neither
     * change the result nor post more finishes. Nothing sets it back to true.
     */
    internal var enabled = true

    class PickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class PickerAdapter : RecyclerView.Adapter<PickerViewHolder>() {
        /**
         * Read once, when onCreate builds the adapter. getItemCount throws if ITEMS was not
         * supplied.
         */
        val items = intent.getStringArrayExtra(ITEMS)
        val icons = intent.getSerializableExtra(ICONS) as Array<Int>?
        var selectedIndex = intent.getSerializableExtra(SELECTED_INDEX) as Int?

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
            return PickerViewHolder(LayoutInflater.from(this@ListPickerActivity)
                .inflate(R.layout.row_list_picker, parent, false))
        }

        override fun getItemCount() = items!!.size

        override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
            // A missing icons array, an index past its end and a null entry all give 0, which
            // hides the icon. For example, three items with a one-element icons array show an icon
            // only on row 0.
            val icon = this.icons?.getOrNull(position) ?: 0
            val item = this.items?.get(position)
            val selected = this.selectedIndex != null && position == this.selectedIndex!!

            if (icon == 0) {
                holder.itemView.findViewById<ImageView>(R.id.pickerItemIcon).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.pickerItemIcon).visibility =
                    View.VISIBLE

                holder.itemView.findViewById<ImageView>(R.id.pickerItemIcon)
                    .setImageResource(icon)
            }

            holder.itemView.findViewById<TextView>(R.id.pickerItemTitle).text = item
            holder.itemView.findViewById<RadioButton>(R.id.pickerItemRadio).isChecked = selected

            holder.itemView.setBackgroundResource(
                when (position) {
                    0 -> R.drawable.list_picker_item_background_first
                    itemCount - 1 -> R.drawable.list_picker_item_background_last
                    else -> R.drawable.list_picker_item_background
                }
            )

            holder.itemView.findViewById<LinearLayout>(R.id.pickerItem).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Clicking the current selection always returns a positive result right away.
                    if (selectedIndex != null && selectedIndex == position) {
                        setResult(Activity.RESULT_OK, Intent().putExtra(PICKED_INDEX, position))
                        finish()
                        return
                    }

                    if (enabled) {
                        enabled = false
                        val oldPos = selectedIndex
                        selectedIndex = position
                        // The old and new rows are both rebound, so the radio moves before the
                        // activity closes. oldPos is null when nothing was preselected.
                        if (oldPos != null) {
                            notifyItemChanged(oldPos)
                        }

                        notifyItemChanged(position)

                        // The result is set before the delayed finish, so pressing back during the
                        // pause still returns OK with this position.
                        setResult(Activity.RESULT_OK, Intent().putExtra(PICKED_INDEX, position))

                        // Brief pause before finishing.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                finish()
                            }
                        }, 250)
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_picker)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        title = intent.getStringExtra(TITLE)

        findViewById<RecyclerView>(R.id.listPicker).apply {
            adapter = PickerAdapter()
        }

        setResult(Activity.RESULT_CANCELED)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Leaves the result untouched: it stays cancelled unless a click has already set OK.
     */
    override fun onBackPressed() {
        finish()
    }

    companion object {
        const val PICKED_INDEX = "picked_index"

        private const val ICONS = "picker_icons"
        private const val ITEMS = "picker_items"
        private const val SELECTED_INDEX = "selected_index"
        private const val TITLE = "activity_title"

        fun starterIntent(
            context: Context,
            title: String,
            items: Array<String>,
            @DrawableRes icons: Array<Int?>? = arrayOf(),
            selectedIndex: Int? = null
        ) = Intent(context, ListPickerActivity::class.java).apply {
            putExtra(TITLE, title)
            putExtra(ITEMS, items)
            putExtra(ICONS, icons as Serializable?)
            // Boxed as Serializable so that null can travel, which the adapter reads back as no
            // selection.
            putExtra(SELECTED_INDEX, selectedIndex as Serializable?)
        }
    }
}
