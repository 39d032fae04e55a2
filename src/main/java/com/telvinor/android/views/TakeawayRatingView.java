/*
 * Draws a five-star rating with an optional title and a review count in parentheses. Every
 * constructor runs init, which inflates the layout and caches its views, so initRatingView can
 * refill them at any later time. The rating is read on a 0 to 10 scale, two points per star. A
 * review count of 0 greys every star and hides both texts, while -1 keeps the stars but hides the
 * count.
 */
package com.telvinor.android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.telvinor.android.R;
import com.telvinor.android.ui.widget.TakeawayTextView;

@Deprecated
public class TakeawayRatingView extends LinearLayout {

    /**
     * Filled left to right by the thresholds in initRatingView.
     */
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TakeawayTextView title;
    private TakeawayTextView amountOfReviews;

    public TakeawayRatingView(Context context) {
        super(context);
        init();
    }

    public TakeawayRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TakeawayRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public TakeawayRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    private void init() {
        inflate(getContext(), R.layout.takeaway_view_star_rating, this);

        this.star1 = findViewById(R.id.star1);
        this.star2 = findViewById(R.id.star2);
        this.star3 = findViewById(R.id.star3);
        this.star4 = findViewById(R.id.star4);
        this.star5 = findViewById(R.id.star5);

        this.title = findViewById(R.id.title);
        this.amountOfReviews = findViewById(R.id.numOfReviews);
    }

    /**
     * Passes no title, which hides the title view whenever reviewCount is non-zero.
     */
    public void initRatingView(float rating, int reviewCount) {
        initRatingView(null, rating, reviewCount);
    }

    public void initRatingView(String titleTextView, float rating, int reviewCount) {

        Drawable grey = ContextCompat.getDrawable(getContext(), R.drawable.ic_ta_star_grey);
        Drawable half = ContextCompat.getDrawable(getContext(), R.drawable.ic_ta_star_half);
        Drawable yellow = ContextCompat.getDrawable(getContext(), R.drawable.ic_ta_star_yellow);

        // With no reviews the rating is ignored and this view's own visibility is left as it was,
        // whereas any other count makes it visible at the end.
        if (reviewCount == 0) {
            this.star1.setImageDrawable(grey);
            this.star2.setImageDrawable(grey);
            this.star3.setImageDrawable(grey);
            this.star4.setImageDrawable(grey);
            this.star5.setImageDrawable(grey);
            this.title.setText(titleTextView);
            this.title.setVisibility(View.GONE);
            this.amountOfReviews.setText(null);
            this.amountOfReviews.setVisibility(View.GONE);
        } else {
            this.title.setText(titleTextView);
            if (titleTextView == null) {
                this.title.setVisibility(View.GONE);
            } else {
                this.title.setVisibility(View.VISIBLE);
            }
            // Star n is grey below 2n-1, half at exactly 2n-1 and yellow at 2n or above; for
            // example, rating 7 gives yellow, yellow, yellow, half, grey.
            if (rating < 1) {
                this.star1.setImageDrawable(grey);
            } else if (rating == 1) {
                this.star1.setImageDrawable(half);
            } else if (rating >= 2) {
                this.star1.setImageDrawable(yellow);
            }
            if (rating < 3) {
                this.star2.setImageDrawable(grey);
            } else if (rating == 3) {
                this.star2.setImageDrawable(half);
            } else if (rating >= 4) {
                this.star2.setImageDrawable(yellow);
            }
            if (rating < 5) {
                this.star3.setImageDrawable(grey);
            } else if (rating == 5) {
                this.star3.setImageDrawable(half);
            } else if (rating >= 6) {
                this.star3.setImageDrawable(yellow);
            }
            if (rating < 7) {
                this.star4.setImageDrawable(grey);
            } else if (rating == 7) {
                this.star4.setImageDrawable(half);
            } else if (rating >= 8) {
                this.star4.setImageDrawable(yellow);
            }
            if (rating < 9) {
                this.star5.setImageDrawable(grey);
            } else if (rating == 9) {
                this.star5.setImageDrawable(half);
            } else if (rating >= 10) {
                this.star5.setImageDrawable(yellow);
            }
            // Only -1 hides the count; any other value, other negatives included, is shown as
            // "(n)".
            if (reviewCount == -1) {
                this.amountOfReviews.setVisibility(View.GONE);
            } else {
                this.amountOfReviews.setText("(" + reviewCount + ")");
                this.amountOfReviews.setVisibility(View.VISIBLE);
            }
            this.setVisibility(View.VISIBLE);
        }
    }
}
