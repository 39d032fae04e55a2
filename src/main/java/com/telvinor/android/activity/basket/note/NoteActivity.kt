/*
 * Lets the user add, edit or remove a free-text note for one product and hands the outcome back to
 * the caller as an activity result. Callers build the launch intent with starterIntent and pass an
 * existing note only when editing. Whether that note is present sets the title, the input label
 * and whether the delete button shows. Saving returns RESULT_OK with a cleaned-up remark and the
 * product id, while deleting returns RESULT_OK with only the product id. The caller can therefore
 * tell a removal by the missing RESULT_REMARK.
 */
package com.telvinor.android.activity.basket.note

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.BaseActivity
import com.telvinor.android.common.TextProvider
import kotlinx.android.synthetic.main.activity_edit_note.*

class NoteActivity : BaseActivity() {

    companion object {
        private const val EXTRA_PRODUCT_ID = "product_id"
        private const val EXTRA_PRODUCT_NAME = "product_name"
        private const val EXTRA_CURRENT_NOTE = "current_note"

        const val RESULT_REMARK = "result_remark"
        const val RESULT_PRODUCT_ID = "result_product_id"

        fun starterIntent(
                context: Context,
                productId: String,
                productName: String,
                currentNote: String?
        ): Intent {
            val intent = Intent(context, NoteActivity::class.java)
            intent.putExtra(EXTRA_PRODUCT_ID, productId)
            intent.putExtra(EXTRA_PRODUCT_NAME, productName)
            // The note extra is only written when non-null, so in onCreate getStringExtra yields
            // null and the screen opens in add mode.
            currentNote?.apply { intent.putExtra(EXTRA_CURRENT_NOTE, this) }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_note)

        // When orderFlowComponent is null, no injection takes place.
        TakeawayApplication.orderFlowComponent?.inject(this)

        setSupportActionBar(noteToolbar)

        // Null here means add mode, and that choice drives the title, the label and the delete
        // button's visibility below.
        val currentNote = intent.getStringExtra(EXTRA_CURRENT_NOTE)
        val productId = intent.getStringExtra(EXTRA_PRODUCT_ID)
        val productName = intent.getStringExtra(EXTRA_PRODUCT_NAME)

        title =
                if (currentNote == null) TextProvider.get("productnote", "productnote", "add_note")
                else TextProvider.get("productnote", "productnote", "edit_note")

        noteInput.apply {
            text = currentNote ?: ""
            label =
                    if (currentNote == null)
                            // Every "%" in the fetched text is replaced by the product name, so a
                            // text "Note for %" with product "Pizza" reads "Note for Pizza".
                            TextProvider.get("productnote", "productnote", "add_note_for").replace("%", productName)
                    else
                            TextProvider.get("productnote", "productnote", "edit_note_for").replace("%", productName)

            setTextChangedListener(
                    object : TextWatcher {
                        override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                        ) {
                            // Keeps the save button in step with the input, so it is disabled
                            // while the text is empty or only whitespace.
                            noteConfirmButton.isEnabled = !s.isNullOrBlank()
                        }

                        override fun afterTextChanged(s: Editable?) {}
                        override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                        ) {}
                    })

            focus()
        }

        noteConfirmButton.apply {
            text = TextProvider.get("productnote", "productnote", "save_note")
            // The watcher only fires on later edits, so the button's first state is set here; an
            // existing note starts it enabled.
            isEnabled = noteInput.text.isNotBlank()
            setOnClickListener {
                setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            // Trims the ends, then turns newlines into spaces and pairs of spaces
                            // into one in a single pass, so " a  b\nc " becomes "a b c", while
                            // four spaces in a row only shrink to two.
                            val remark =
                                    noteInput.text
                                            .trim()
                                            .toString()
                                            .replace("  ", " ")
                                            .replace("\n", " ")

                            // A remark that ends up blank is sent as a null extra rather than an
                            // empty string.
                            putExtra(RESULT_REMARK, if (remark.isBlank()) null else remark)
                            putExtra(RESULT_PRODUCT_ID, productId)
                        }
                )
                finish()
            }
        }

        noteDeleteButton.apply {
            // Removal is only offered when a note already exists.
            visibility = if (currentNote == null) View.GONE else View.VISIBLE
            text = TextProvider.get("productnote", "productnote", "remove_note")
            setOnClickListener {
                // No RESULT_REMARK is put, which the caller reads as the note being removed.
                setResult(
                        Activity.RESULT_OK,
                        Intent().apply { putExtra(RESULT_PRODUCT_ID, productId) }
                )
                finish()
            }
        }
    }

    // Only the toolbar up arrow is handled; it closes without setResult, so the caller receives
    // the default cancelled result.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return false
    }

}
