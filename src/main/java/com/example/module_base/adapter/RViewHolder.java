/*
 * Wraps a RecyclerView item view and caches its child views by id in a SparseArray, so
 * findViewById runs once per id for each holder. The static get inflates a layout into a new
 * holder. Each setter fetches a child through getView, casts it to TextView or ImageView, updates
 * it and returns the holder. The image setters pass a URL to Glide, either as is, with a circle
 * crop, or with rounded corners.
 */
package com.example.module_base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Desc  : 快速构建RecyclerView[]ViewHolder
 */

public class RViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private SparseArray<View> mViews;
    private View mConvertView;
    public RViewHolder(View itemView) {
        super(itemView);
        this.mConvertView = itemView;
        this.mViews = new SparseArray<>();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself; parent is
     * still passed so the layout's params are resolved against it.
     */
    public static RViewHolder get(Context context, ViewGroup parent, int layoutId, int position){
        View view = LayoutInflater.from(context).inflate(layoutId,parent,false);
        return new RViewHolder(view);
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T getView(int viewId) {
        // SparseArray.get returns null both for an absent id and for a cached null, so an id that
        // findViewById could not find is searched again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            //获得的holder的整个布局
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: if T does not match the real view type, the failure happens at the
        // caller's assignment, for example the TextView assignment in setText.
        return (T) view;
    }


    /**
     * Returns this typed as RecyclerView.ViewHolder, so a chained call to another setter needs a
     * cast back to RViewHolder.
     */
    public RecyclerView.ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerView.ViewHolder setTag(int viewId, String tag) {
        TextView view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public RecyclerView.ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerView.ViewHolder setImageBitmap(int viewId,Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public RecyclerView.ViewHolder setImage(Context mContext, int viewId, String url,Boolean isCircle) {
        ImageView view = getView(viewId);
        // isCircle is a boxed Boolean, so a null value throws when it is unboxed here.
        if (isCircle ){
            Glide.with(mContext)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(view);
        }
        else {
            Glide.with(mContext).load(url).into(view);
        }
        return this;
    }

    public RecyclerView.ViewHolder setImage1(Context mContext,int viewId, String url,int round) {
        ImageView view = getView(viewId);
        // round is the corner radius in pixels that Glide applies to the loaded bitmap before
        // showing it.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(round));
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(view);
        return this;
    }
}
