/*
 * Auto-complete field that offers suggestions as soon as it gains focus, even with empty text. It
 * defaults to black text when the layout sets no android:textColor, swaps any requested typeface
 * for one of two app fonts, and, inside a TakeawayActivity, closes keyboard and drop-down with a
 * single back press.
 */
package com.telvinor.android.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.res.ResourcesCompat;

import com.telvinor.android.R;
import com.telvinor.android.activity.TakeawayActivity;
import com.telvinor.android.ui.activity.ActivityKt;

public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the element's own android:textColor attribute is checked, so a color coming from a
        // style is overridden with black.
        String textColor = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res/android",
                "textColor"
        );
        if (textColor == null) {
            setTextColor(getResources().getColor(R.color.black));
        }
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        String textColor = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res/android",
                "textColor"
        );
        if (textColor == null) {
            setTextColor(getResources().getColor(R.color.black));
        }
    }

    public InstantAutoComplete(Context context) {
        super(context);
        setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true lets filtering run for any text length, including empty.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Filtering the current text on focus gain fills the drop-down before any input.
            performFiltering(getText(), 0);
        }
    }

    @Override public void setTypeface(Typeface tf, int style) {
        if (!isInEditMode()) {
            // Only exactly BOLD selects the bold font; every other style, BOLD_ITALIC included,
            // gets the regular font, and tf is ignored. In edit mode the passed typeface is kept.
            if (style == Typeface.BOLD) {
                super.setTypeface(ResourcesCompat.getFont(getContext(), R.font.takeaway_sans_bold));
            } else {
                super.setTypeface(ResourcesCompat.getFont(getContext(), R.font.takeaway_sans_regular));
            }
        } else {
            super.setTypeface(tf, style);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Seen before the IME handles it, so the press is consumed here; other hosts get the
        // default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getContext() instanceof TakeawayActivity) {
                ActivityKt.dismissKeyboard((TakeawayActivity)getContext());
                dismissDropDown();
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

}
