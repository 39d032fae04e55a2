/*
 * When a list of feature URLs arrives, switches the app to the entry at the given index: it logs
 * the user out, shows and logs the URL, stores it in the request helper and the configuration,
 * then restarts on the restaurant list in a fresh task and finishes the current activity.
 */
package com.telvinor.android.activity.sidebar

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import com.telvinor.android.Dataset
import com.telvinor.android.LegacyTools
import com.telvinor.android.activity.RestaurantListActivity
import com.telvinor.android.common.logs.TakeawayLog
import com.telvinor.android.repositories.featureurls.FeatureUrlsResult.FeatureUrl
import com.telvinor.android.requests.XMLRequestHelper

class SidebarFeatureUrlObserver(
        private val index: Int,
        private val sidebar: RedesignedSidebar) : Observer<List<FeatureUrl>?> {

    override fun onChanged(featureUrls: List<FeatureUrl>?) {
        featureUrls?.let {
            LegacyTools.getInstance().logoutUser(sidebar.activity, sidebar.activity?.application as Dataset)
            // An index outside the list throws IndexOutOfBoundsException.
            val url = it[index].url
            Toast.makeText(sidebar.requireContext(), url, Toast.LENGTH_LONG).show()
            (sidebar.dataset.requestHelper as XMLRequestHelper).setCurrentURL(url)
            sidebar.dataset.takeawayConfiguration?.currentURL = url
            TakeawayLog.log(url)
            val intent = Intent(sidebar.activity, RestaurantListActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes every activity of the existing task, so
            // the restaurant list becomes the only screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            sidebar.activity?.also { activity ->
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
