/*
 * Takes a finished RequestParser from a background thread and passes its outcome to the subclass
 * callbacks on the Activity's UI thread. The error wins: onResult runs only when getError() is
 * null.
 */
package com.telvinor.android.requests;

import android.app.Activity;

import com.telvinor.android.requests.parser.RequestParser;
import com.telvinor.android.requests.result.RequestError;
import com.telvinor.android.requests.result.RequestResult;

public abstract class RequestEventHandler {
    private Activity activity;

    public RequestEventHandler(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void handleParser(final RequestParser parser) {
        // With a null Activity there is no UI thread to post to, so the outcome is dropped and
        // neither callback runs.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (parser.getError() != null) {
                        onError(parser.getError());

                    } else {
                        onResult(parser.getResult());
                    }
                }
            });
        }
    }

    public abstract void onError(RequestError error);

    public abstract void onResult(RequestResult result);
}
