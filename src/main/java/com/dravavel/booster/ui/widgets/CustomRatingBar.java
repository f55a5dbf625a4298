package com.dravavel.booster.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.booster.powerful.tool.R;

/** A row of five stars: tapping the n-th star rates n and tells the listener. */
public class CustomRatingBar extends LinearLayout {

    private static final int STARS = 5;
    private final ImageView[] stars = new ImageView[STARS];
    private int rating;
    private OnRatingChangeListener listener;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STARS; i++) {
            final int value = i + 1;
            ImageView star = new ImageView(context);
            star.setLayoutParams(new LayoutParams(size, size));
            star.setContentDescription(String.valueOf(value));
            star.setOnClickListener(v -> {
                setRating(value);
                if (listener != null) {
                    listener.onRatingChange(value);
                }
            });
            stars[i] = star;
            addView(star);
        }
        setRating(0);
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < STARS; i++) {
            stars[i].setImageResource(i < rating ? R.drawable.star_on : R.drawable.star_off);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(int rating);
    }
}
