/*
 * Bridges a watched text field to an RxJava stream: every text change is pushed to the emitter as
 * a String, and after each edit the owning ContactFormContent is flagged as having had its email
 * changed by the user.
 */
package com.telvinor.android.activity.content;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.ObservableEmitter;

class ContactFormTextWatcher implements TextWatcher {
    final ContactFormContent contactFormContent;
    final ObservableEmitter emitter;

    ContactFormTextWatcher(ContactFormContent contactFormContent, ObservableEmitter emitter) {
        this.contactFormContent = contactFormContent;
        this.emitter = emitter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        emitter.onNext(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        contactFormContent.isEmailChangedByUser = true;
    }
}
