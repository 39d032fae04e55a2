/*
 * Makes a link span that draws without an underline and, when tapped, opens LegalInfoActivity from
 * the given activity, choosing the legal_info_type extra by matching the span's url against
 * LegalInfoType names.
 */
package com.telvinor.android.externals

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import com.telvinor.android.activity.LegalInfoActivity
import com.telvinor.android.repositories.enums.LegalInfoType

@SuppressLint("ParcelCreator")
class LinkNoUnderlineSpan(
    url: String?,
    private val activity: Activity,
) :
    URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Runs after super so it overrides the underline URLSpan turns on.
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        val intent = Intent(activity, LegalInfoActivity::class.java)

        // The url holds an enum constant name rather than a web address; any other value starts
        // the activity with no extra.
        when (url) {
            LegalInfoType.DISCLAIMER.name -> {
                intent.putExtra(
                    "legal_info_type", LegalInfoType.DISCLAIMER.type
                )
            }
            LegalInfoType.PRIVACY.name -> {
                intent.putExtra(
                    "legal_info_type", LegalInfoType.PRIVACY.type
                )
            }
        }
        activity.startActivity(intent)
    }
}
