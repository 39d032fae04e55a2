/*
 * Lets a user request a password reset by email. onCreate sets up the layout, toolbar title and up
 * arrow, then wires the confirm button and fills the email field from an intent extra. A confirm
 * tap checks that the email is not empty, locks the field and sets the button's loading state.
 * After a delay it calls resetPassword with the country, language and typed email. Both callbacks
 * undo the locking; success shows a toast and closes the screen, while errors show a toast, flag
 * the field or hand over to account verification.
 */
package com.telvinor.android.activity.sidebar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.common.TextProvider
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.requests.result.RequestError
import com.telvinor.android.requests.result.RequestResult
import com.telvinor.android.ui.widget.TakeawayButton
import com.telvinor.android.ui.widget.TakeawayEditText
import com.telvinor.android.ui.widget.setTitle
import com.telvinor.android.util.resetPassword
import javax.inject.Inject

class ForgotPasswordActivity : AppCompatActivity() {

    @Inject
    lateinit var configRepository: ConfigRepository
    /**
     * Read from the intent on every access; a missing or null extra reads as an empty string, so
     * prefillFields then leaves the field blank.
     */
    val email: String
        get() = intent.getStringExtra("prefilled_email") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        // The !! throws NullPointerException when orderFlowComponent is not set, so
        // configRepository is never reached uninitialized.
        TakeawayApplication.orderFlowComponent!!.inject(this)

        setSupportActionBar(findViewById(R.id.forgotPasswordToolbar))
        setTitle(
                R.string.takeaway_page,
                R.string.login_dialog_section,
                R.string.login_reset_password
        )

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_up)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupForgotPasswordButton()
        prefillFields()
    }

    private fun setupForgotPasswordButton() {
        val button: TakeawayButton = findViewById(R.id.forgotPasswordConfirmButton)

        button.setOnClickListener {
            val email: TakeawayEditText = findViewById(R.id.forgotPasswordEmailAddress)
            // An empty field shows the missing-email error and returns without locking anything or
            // sending a request.
            if (email.text.isEmpty()) {
                email.setErrorText(R.string.takeaway_page, R.string.create_account_section, R.string.create_account_missing_email)
                email.isErrorEnabled = true
                return@setOnClickListener
            }
            // Clears any earlier error, then disables the field and sets the button's loading
            // state so the email cannot change while the request is pending.
            email.isErrorEnabled = false
            (findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress)).isEnabled = false
            (findViewById<TakeawayButton>(R.id.forgotPasswordConfirmButton)).isLoading = (
                true)
            @Suppress("MagicNumber")
            Handler().postDelayed({
                resetPassword(this, configRepository.country.value
                        ?: throw IllegalStateException("Country must be set"), configRepository.getCurrentLanguage(),
                        (findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress)).text,
                        this@ForgotPasswordActivity::onResetPasswordSuccess,
                        this@ForgotPasswordActivity::onResetPasswordError
                )
            }, 800)
        }
    }

    /**
     * Restores the button and field before choosing how to report the error.
     */
    private fun onResetPasswordError(error: RequestError) {
        (findViewById<TakeawayButton>(R.id.forgotPasswordConfirmButton)).isLoading = false
        (findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress)).isEnabled = true
        // Non-numeric codes become null, which matches neither -2 nor any when branch and so ends
        // in the generic error toast. For example "-2" gives the connection problem toast, "3" or
        // "4" mark the email field with the reset error, and "5" opens VerifyAccountActivity with
        // the typed email and closes this screen.
        val errorCode = error.errorCode.toIntOrNull()
        if (errorCode == "-2".toIntOrNull()) {
            Toast.makeText(this, TextProvider.get(this,
                    R.string.takeaway_page, R.string.dialog_section, R.string.dialog_connection_problem_message
            ), Toast.LENGTH_LONG).show()
        } else {
            when (errorCode) {
                3, 4 -> {
                    (findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress)).setErrorText(R.string.takeaway_page,
                            R.string.login_dialog_section,
                            R.string.login_reset_password_error3)
                    (findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress)).isErrorEnabled = true
                }
                5 -> {
                    startActivity(VerifyAccountActivity.starterIntent(this, (findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress)).text))
                    finish()
                }
                else -> Toast.makeText(this, TextProvider.get(this,
                        R.string.takeaway_page, R.string.login_dialog_section, R.string.login_reset_password_error2
                ), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shows the success message and closes the screen; the result itself is not read.
     */
    private fun onResetPasswordSuccess(result: RequestResult) {
        (findViewById<TakeawayButton>(R.id.forgotPasswordConfirmButton)).isLoading = false
        (findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress)).isEnabled = true
        Toast.makeText(this, TextProvider.get(this,
                R.string.takeaway_page, R.string.login_dialog_section, R.string.login_reset_password_success
        ), Toast.LENGTH_LONG).show()
        finish()
    }

    private fun prefillFields() {
        (findViewById<TakeawayEditText>(R.id.forgotPasswordEmailAddress)).text = email
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up arrow just finishes this activity, returning to whichever screen started
        // it.
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Builds the launch intent; prefilledEmail goes into the "prefilled_email" extra read by
         * the email property, and null leaves the field empty.
         */
        fun starterIntent(context: Context, prefilledEmail: String? = null): Intent {
            val intent = Intent(context, ForgotPasswordActivity::class.java)
            intent.putExtra("prefilled_email", prefilledEmail)
            return intent
        }
    }
}
