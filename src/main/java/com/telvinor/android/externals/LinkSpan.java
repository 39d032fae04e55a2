/*
 * Makes a clickable text span open LegalInfoActivity, choosing which legal text to show from the
 * span's URL string.
 */
package com.telvinor.android.externals;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import com.telvinor.android.activity.LegalInfoActivity;
import com.telvinor.android.repositories.enums.LegalInfoType;

@SuppressLint("ParcelCreator")
public class LinkSpan extends URLSpan {
    private Activity activity;

    public LinkSpan(String url, Activity activity) {
        super(url);
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, LegalInfoActivity.class);

        // The URL is compared with enum constant names, not with a web address. "DISCLAIMER" or
        // "PRIVACY" sets the legal_info_type extra to that constant's type value. Any other string
        // starts the activity with no extra.
        if (getURL().equals(LegalInfoType.DISCLAIMER.name())) {
            intent.putExtra("legal_info_type", LegalInfoType.DISCLAIMER.getType());
        } else if (getURL().equals(LegalInfoType.PRIVACY.name())) {
            intent.putExtra("legal_info_type", LegalInfoType.PRIVACY.getType());
        }

        activity.startActivity(intent);
    }
}
