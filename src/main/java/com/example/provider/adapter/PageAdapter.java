/*
 * Pages through a list of image URLs in a ViewPager, one zoomable PhotoView per page with a
 * download icon in the bottom-right corner. instantiateItem builds each page, adds it to the
 * container and returns the page view itself as the page key; isViewFromObject compares that key
 * by identity and destroyItem removes it. The image is first fetched as a bitmap to learn whether
 * it loads at all. On success it is loaded again into the PhotoView and the icon is shown; on
 * failure the icon is hidden. Taps on the image report the position and taps on the icon report
 * the URL.
 */
package com.example.provider.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.module_base.utils.LogUtils;
import com.example.provider.customize.PhotoView;

import java.util.List;

public class PageAdapter extends PagerAdapter {

    List<String> imagesUrl;
    Context context;
    public PageAdapter(List<String> imagesUrl, Context context) {
        this.imagesUrl = imagesUrl;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, so instantiateItem is never asked for a position in
        // it.
        return imagesUrl != null && imagesUrl.size()!=0?imagesUrl.size():0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String url = imagesUrl.get(position);
        RelativeLayout linearLayout = new RelativeLayout(context);

        PhotoView imageView = new PhotoView(context);
        ImageView imageView1 = new ImageView(context);
        imageView1.setImageDrawable(context.getResources().getDrawable(com.example.provider.R.drawable.ic_download));
        // The icon wraps its drawable and is pinned to the bottom-right of the page, with 20-pixel
        // right and bottom margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0,0,20,20);
        imageView1.setLayoutParams(params);
        imageView.enable();

        // This first load only decides the icon's state; the image itself is shown by the second
        // load inside onResourceReady.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Glide.with(context)
                        .load(url)
                        .into(imageView);
                imageView1.setClickable(true);
                imageView1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load leaves the icon hidden and not clickable, so no URL is reported
                // for an image that did not load.
                imageView1.setClickable(false);
                imageView1.setVisibility(View.GONE);
            }
        });
        LogUtils.INSTANCE.e("pathpath2", url + "");

        // listener and listenerlong are read when the tap happens, without a null check, so both
        // must be set before the user taps.
        imageView.setOnClickListener(view -> listener.click(position));
        imageView1.setOnClickListener(view->{
            listenerlong.clicks(url);
        });
        linearLayout
                .addView(imageView);
        linearLayout
                .addView(imageView1);
        // The page must be added to the container here, since destroyItem removes the same view
        // when the page is dropped.
        container.addView(linearLayout);
        return linearLayout;
    }
    public OnItemListener listener;

    public interface OnItemListener {
        void click(int pos);
    }
    public OnItemLongListener listenerlong;

    public interface OnItemLongListener {
        void clicks(String pos);
    }


}
