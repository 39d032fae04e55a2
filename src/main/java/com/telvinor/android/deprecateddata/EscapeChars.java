package com.telvinor.android.deprecateddata;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EscapeChars {

    private EscapeChars() {
    }

    /**
     * Form-encodes a request value in UTF-8; an unset value is sent as an empty one.
     */
    public static String forURL(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
