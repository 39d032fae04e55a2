/*
 * Static helpers that convert dp to pixels, read loading-dialog title and message texts from the
 * Dataset application, and normalize strings for blank checks and spoken prices. When
 * accessibility is enabled, every period is removed from the title and message texts.
 */
package com.telvinor.android.externals;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.telvinor.android.Dataset;
import com.telvinor.android.R;

public class Tools {

	
	public static int dpToPx(int dp, DisplayMetrics displayMetrics) {
	    // applyDimension scales by the display density and Math.round goes to the nearest integer;
	    // 10 dp at density 1.5 gives 15.0, so 15 px.
	    int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));              
	    return px;
	}
	
	public static String getTitle(Activity activity) {
		Dataset dataSet = (Dataset)activity.getApplication();
		if (dataSet.isAccessibilityEnabled()) {
			return dataSet.getString(R.string.takeaway_page, R.string.dialog_section, R.string.dialog_loading_title).replaceAll("\\.", "");
		} else {
			return dataSet.getString(R.string.takeaway_page, R.string.dialog_section, R.string.dialog_loading_title);
		}
	}
		
	public static String getMessage(Activity activity, int messageResource) {
		Dataset dataSet = (Dataset)activity.getApplication();
		
		//very ugly, but effective ;)
		if (messageResource == R.string.location_gps_cancel_message) {
			if (dataSet.isAccessibilityEnabled()) {
				return dataSet.getString(R.string.takeaway_page, R.string.location_section, messageResource).replaceAll("\\.", "");
			} else {
				return dataSet.getString(R.string.takeaway_page, R.string.location_section, messageResource);
			}
		} else {
			if (dataSet.isAccessibilityEnabled()) {
				return dataSet.getString(R.string.takeaway_page, R.string.dialog_section, messageResource).replaceAll("\\.", "");
			} else {
				return dataSet.getString(R.string.takeaway_page, R.string.dialog_section, messageResource);
			}
		}
			
	}

    /**
     * Returns true for null and for strings made only of whitespace.
     */
    public static boolean isEmptyString(String s) {
        if (s == null) {
            return true;
        } else if (s.trim().length() == 0) {
            return true;
        } else if (s.replace(" ", "").length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Removes spaces, turns commas into dots and pads one space on each side; "1 234,50" becomes "
     * 1234.50 ". currency must not be null.
     */
    public static String toAccessibilityPrice(final String currency) {
        return " " + currency.replace(" ", "").replace(",", ".") + " ";
    }
}
