// A looping banner: a ViewPager of pictures (resources or URLs through Glide),
// one dot per picture, advancing every 3 seconds.
package com.example.provider.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner of the home and sign-up tabs. The picture lists start empty (not null): callers
 * fill the banner only while getmImages() / getmImageUrls() are empty.
 */
public class FlyBanner extends RelativeLayout {

    /**
     * Milliseconds between automatic page turns, and also the first wait after show or attach.
     */
    private static final int DELAY = 3000;

    private final ViewPager pager;
    private final LinearLayout points;
    /**
     * setImages and setImagesUrl replace these with the caller's own list, so later changes to
     * that list show through the getters.
     */
    private List<Integer> mImages = new ArrayList<>();
    private List<String> mImageUrls = new ArrayList<>();
    /**
     * Selects the list the adapter reads: true for mImageUrls, false for mImages; set together
     * with count by show.
     */
    private boolean showUrls;
    /**
     * Number of real pictures; pages and dots map onto it by position % count.
     */
    private int count;
    private OnItemClickListener onItemClickListener;

    /**
     * Moves one page forward and posts itself again, so the banner keeps turning until
     * removeCallbacks stops it.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            postDelayed(this, DELAY);
        }
    };

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(points, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dot follows the page modulo count: with 3 pictures, page 3001 lights dot 1.
                selectPoint(position % count);
            }
        });
    }

    public void setImages(List<Integer> images) {
        mImages = images;
        show(false, images.size());
    }

    public void setImagesUrl(List<String> urls) {
        mImageUrls = urls;
        show(true, urls.size());
    }

    public List<Integer> getmImages() {
        return mImages;
    }

    public List<String> getmImageUrls() {
        return mImageUrls;
    }

    public void setPointsIsVisible(boolean visible) {
        points.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Rebuilds the dots and a new adapter for the chosen list, then restarts the timer, so calling
     * a setter again starts over from the first picture.
     */
    private void show(boolean urls, int size) {
        showUrls = urls;
        count = size;
        points.removeAllViews();
        for (int i = 0; i < size; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            View point = new View(getContext());
            point.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.setMargins(dp(3), 0, dp(3), 0);
            points.addView(point, params);
        }
        pager.setAdapter(new BannerAdapter());
        // Many pages, started in the middle, so the banner turns both ways without an end.
        if (size > 1) {
            // Page size*1000 maps to index 0 (3 pictures: page 3000, 3000 % 3 = 0), so the first
            // picture shows with a thousand rounds of pages behind it.
            pager.setCurrentItem(size * 1000, false);
        }
        // Sets the first dot directly, which also covers a single picture, where the pager is
        // never moved.
        selectPoint(0);
        restart();
    }

    private void selectPoint(int index) {
        for (int i = 0; i < points.getChildCount(); i++) {
            points.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }

    private void restart() {
        // Pending turns are removed before posting, so repeated show or attach calls leave one
        // timer; a single picture is never turned.
        removeCallbacks(next);
        if (count > 1) {
            postDelayed(next, DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while off screen; onAttachedToWindow starts it again.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With more than one picture the page count is effectively endless and wrapped by
            // position % count; otherwise it is the real count, 0 or 1.
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Maps the page onto a picture; the click reports this real index, not the page
            // position.
            final int index = position % count;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (showUrls) {
                Glide.with(getContext()).load(mImageUrls.get(index)).into(imageView);
            } else {
                imageView.setImageResource(mImages.get(index));
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            // The pager needs the view added to the container and returned as the key that
            // isViewFromObject compares.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Drops the page view once the pager lets that position go.
            container.removeView((View) object);
        }
    }
}
