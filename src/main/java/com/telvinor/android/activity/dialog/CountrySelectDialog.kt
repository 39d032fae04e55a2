/*
 * Shows a dialog with one tappable row per country from the config repository. getContent injects
 * the dependencies, builds the view and then registers the observer, which turns each list it
 * receives into rows. Tapping a row switches the country, resets the activity, reopens the
 * restaurant list and closes the dialog. dismiss unregisters the observer.
 */
package com.telvinor.android.activity.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.telvinor.android.R
import com.telvinor.android.TakeawayApplication
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.activity.TakeawayActivity
import com.telvinor.android.analytics.TrackingManager
import com.telvinor.android.common.TextProvider
import com.telvinor.android.ext.isTablet
import com.telvinor.android.repositories.config.ConfigRepository
import com.telvinor.android.repositories.config.country.Country
import com.telvinor.android.repositories.enums.Language
import com.telvinor.android.repositories.user.ClientIdsRepository
import com.telvinor.android.repositories.user.UserRepository
import com.telvinor.android.ui.widget.TakeawayTextView
import android.content.Intent
import javax.inject.Inject

/**
 * The title comes from TextProvider, and the fourth flag is true only on devices that are not
 * tablets.
 */
class CountrySelectDialog(activity: TakeawayActivity<*>) :
    CleanedTakeawayDialog(
        activity,
        TextProvider.get("takeaway", "sidebar", "select_country"),
        false,
        !activity.isTablet(),
        false,
        true
    ) {
    /**
     * These four fields are set only by the inject call in getContent, so nothing may use them
     * before the content is built.
     */
    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var clientIdsRepository: ClientIdsRepository

    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var contentMessage: TakeawayTextView
    private lateinit var contentList: LinearLayout

    /**
     * Runs on the main thread for each emission of countryList, and appends one inflated row to
     * contentList for every country in it.
     */
    private val observer = Observer<List<Country>> {
        val inflater = activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        for (country in it) {
            val countryItem = inflater.inflate(R.layout.country_selector_dialog_item, null)
            val selectedLanguageIso = configRepository.getCurrentLanguage().iso
            // Looks up the name by the current language's ISO code and falls back to English when
            // that language has no entry.
            val name = country.name.getMap()[selectedLanguageIso] ?: country.name.getMap()[Language.EN.iso]
            val nameTextView = countryItem.findViewById<TakeawayTextView>(R.id.title)
            nameTextView.text = name
            // The row's tag carries its country so the click listener can read it back from the
            // clicked view.
            countryItem.tag = country
            countryItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val country = view.tag as Country
                    configRepository.changeCountry(country)
                    activity.resetForSetCountry()
                    if(!userRepository.user.isLoggedIn) {
                        trackingManager.trackUserId(clientIdsRepository.getClientId(country))
                    }
                    val intent = Intent(activity, RestaurantListActivity::class.java)
                    // With CLEAR_TOP, if a RestaurantListActivity is already in the task, every
                    // activity above it is finished.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    ContextCompat.startActivity(context, intent, null)
                    close()
                }
            })

            contentList.addView(countryItem)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<View>(R.id.dialogContainer).setPadding(0, 0, 0, 0)
    }

    override fun getContent(): View {
        // This call has to come before the observeForever call below, whose observer reads the
        // injected repositories. The !! throws if orderFlowComponent is null.
        TakeawayApplication.orderFlowComponent!!.inject(this)
        val inflater = activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val content = inflater.inflate(R.layout.country_selector_dialog, null)

        contentMessage = content.findViewById(R.id.contentMessage)
        contentList = content.findViewById(R.id.contentList)

        contentMessage.text = TextProvider.get("takeaway", "country_popup", "country_unavailable")

        // observeForever ignores lifecycle, so the observer stays registered until dismiss removes
        // it. A list that is already held is delivered immediately.
        configRepository.countryList.observeForever(observer)

        return content
    }

    override fun dismiss() {
        super.dismiss()

        configRepository.countryList.removeObserver(observer)
    }

    override fun getTag(): String {
        return TAG
    }

    companion object {
        const val TAG = "COUNTRY_SELECT_DIALOG"
    }
}
