/*
 * Hosts the login verification screen. Callers build its launch intent with starterIntent, and
 * onCreate reads those extras back and hands them to a LoginVerificationFragment placed in
 * R.id.container. The toolbar's up arrow closes the screen. The activity holds no verification
 * logic itself; the fragment and its view model do that work.
 */
package com.telvinor.android.activity.sidebar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.telvinor.android.R
import com.telvinor.android.analytics.AnalyticsLoginVerificationLinkType
import com.telvinor.android.analytics.CurrentAddress
import com.telvinor.android.ui.widget.getOrCreate
import com.telvinor.android.ui.widget.setTitle

class LoginVerificationActivity : AppCompatActivity() {
    companion object {
        /**
         * Extra keys, also reused by LoginVerificationFragment as its argument keys, so each value
         * is written and read back under the same name in both places.
         */
        const val TAG_VERIFICATION_FRAGMENT = "VERIFICATION_FRAGMENT"
        const val EMAIL = "email"
        const val PASSWORD = "password"
        const val DURATION = "duration"
        const val CURRENT_ADDRESS = "currentAddress"

        @JvmStatic
        fun starterIntent(context: Context, email: String, password: String, duration: Int, currentAddress: CurrentAddress, analyticsLinkType: AnalyticsLoginVerificationLinkType): Intent {
            val intent = Intent(context, LoginVerificationActivity::class.java)
            intent.putExtra(EMAIL, email)
            intent.putExtra(PASSWORD, password)
            intent.putExtra(DURATION, duration)
            intent.putExtra(CURRENT_ADDRESS, currentAddress)
            // The analytics extra uses a bare literal key rather than a constant, and onCreate and
            // the fragment read it back with that exact string.
            intent.putExtra("analytics_link_type", analyticsLinkType)
            return intent
        }
    }

    private var loginVerificationFragment: LoginVerificationFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification)
        setupToolbar()

        val email = intent.getStringExtra(EMAIL)
        val password = intent.getStringExtra(PASSWORD)
        // Falls back to 0 when the extra is absent.
        val duration = intent.getIntExtra(DURATION, 0)
        val currentAddress = intent.getParcelableExtra<CurrentAddress>(CURRENT_ADDRESS)
        // The cast requires the extra to have been put by starterIntent.
        val analyticsLoginVerificationLinkType = intent.getSerializableExtra("analytics_link_type") as AnalyticsLoginVerificationLinkType

        // The lambda builds a fresh fragment from the extras, and the result is then placed under
        // the same tag so it can be found again by that tag.
        val fragment = supportFragmentManager.getOrCreate(TAG_VERIFICATION_FRAGMENT) {
            LoginVerificationFragment.create(
                email,
                password,
                duration,
                currentAddress,
                analyticsLoginVerificationLinkType
            )
        } as LoginVerificationFragment

        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, TAG_VERIFICATION_FRAGMENT).commit()
        loginVerificationFragment = fragment
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.verificationToolbar)
        setSupportActionBar(toolbar)
        setTitle(
            R.string.takeaway_page,
            R.string.verification_code_dialog,
            R.string.verification_code
        )
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_up)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up arrow closes the activity rather than navigating to a parent screen.
        if (item?.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
