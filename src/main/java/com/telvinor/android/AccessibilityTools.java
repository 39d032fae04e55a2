/*
 * Builds a spoken content description for a form field from its label, a localized hint with every
 * "$label" replaced by that label and, for mandatory fields, an extra notice, then applies it to
 * the view only when it is a TakeawayEditText.
 */
package com.telvinor.android;

import android.content.Context;
import android.view.View;

import com.telvinor.android.ui.widget.TakeawayEditText;

public class AccessibilityTools {
    public static void setEditTextAccessibility(Context context, View view, String label,
            boolean mandatory) {
        // The application context must be a Dataset or this cast throws.
        Dataset dataset = (Dataset) context.getApplicationContext();

        if (view != null) {
            String contentDescription = label + ", " + dataset.getString(R.string.accessibility_page,
                    R.string.accessibility_checkout_section, R.string.accessibility_checkout_form_hint).replace(
                    "$label", label);

            if (mandatory) {
                contentDescription += ". " + dataset.getString(R.string.contact_page, R.string.checkout_section,
                        R.string.checkout_mandatory_field);
            }


            // For any other view type the description is built but dropped.
            if (view instanceof TakeawayEditText) {
                ((TakeawayEditText) view).setContentDescription(contentDescription);
            }

        }
    }
}
