/*
 * Shows the account verification screen for the email passed in through starterIntent, with a
 * toolbar whose up button closes it. onCreate sets the layout and toolbar, injects
 * configRepository, and only then fills in the info text and wires the resend button, since both
 * rely on the injected repository. The info text receives the country's platform name, or the
 * brand name string when no country is loaded, plus the email.
 */
package com.telvinor.android.activity.sidebar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.ui.widget.setTitle
import com.telvinor.android.ui.widget.setTranslatableTextValueReplacement
import kotlinx.android.synthetic.main.activity_verify_account.*
import javax.inject.Inject

class VerifyAccountActivity : AppCompatActivity() {

    @Inject
    lateinit var configRepository: ConfigRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_account)
        setSupportActionBar(verifyAccountToolbar)
        // Must run before setupInfoView, which reads configRepository; reading the lateinit field
        // earlier throws UninitializedPropertyAccessException, and the !! throws if the component
        // is not set.
        TakeawayApplication.orderFlowComponent!!.inject(this@VerifyAccountActivity)

        setTitle(R.string.takeaway_page, R.string.create_account_section,
                R.string.create_account_verification_dialog_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupInfoView()
        setupResendButton()
    }

    private fun setupInfoView() {
        verifyAccountInfo.setTranslatableTextValueReplacement("\$brand",
                (configRepository.country.value as? Country)?.platformName
                        ?: getString(R.string.brand_name))
        verifyAccountInfo.setTranslatableTextValueReplacement("\$user_email", email)
    }

    private fun setupResendButton() {
        verifyAccountResendButton.setOnClickListener(ResendClickListener(this))
    }

    /**
     * The up button finishes the screen and reports the item as handled; other items fall back to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?) = when (item?.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Read from the launching intent on each access; empty when the extra is absent.
     */
    val email: String
        get() = intent.getStringExtra(EMAIL) ?: ""

    companion object {
        private const val EMAIL = "email"
        /**
         * Builds the intent that carries the email extra read by the email property.
         */
        fun starterIntent(context: Context, email: String) =
                Intent(context, VerifyAccountActivity::class.java).apply {
                    putExtra(EMAIL, email)
                }
    }
}
