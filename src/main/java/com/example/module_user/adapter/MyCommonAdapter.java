package com.example.module_user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.module_user.R;

import java.util.List;

/**
 * 图片选择的适配器: one tile per picture (a local path or a URL) with a delete mark, then an add
 * tile while fewer than max pictures are shown. The list is the caller's own: the caller changes
 * it and calls notifyDataSetChanged.
 */
public class MyCommonAdapter extends RecyclerView.Adapter<MyCommonAdapter.ViewHolder> {

    private final List<String> list;
    private final int max;
    private OnItemClickListener listener;

    public MyCommonAdapter(List<String> list, int max) {
        this.list = list;
        this.max = max;
    }

    public void setOnMyClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The add tile comes after the pictures and goes away once max is reached.
        return list.size() < max ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_common, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == list.size()) {
            // A recycled tile may still be loading a picture, which would cover the add image.
            Glide.with(holder.image.getContext()).clear(holder.image);
            holder.image.setImageResource(R.drawable.ic_feed_back_add);
            holder.delete.setVisibility(View.GONE);
            holder.image.setOnClickListener(v -> listener.onItemAddClick(position));
        } else {
            Glide.with(holder.image.getContext()).load(list.get(position)).into(holder.image);
            holder.delete.setVisibility(View.VISIBLE);
            holder.image.setOnClickListener(v -> listener.onItemPicClick(position));
            holder.delete.setOnClickListener(v -> listener.onItemDelClick(position));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    public interface OnItemClickListener {
        void onItemAddClick(int position);

        void onItemPicClick(int position);

        void onItemDelClick(int position);
    }
}
