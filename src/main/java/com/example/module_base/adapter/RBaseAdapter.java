package com.example.module_base.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one row layout: subclasses fill a row in convert, and report taps
 * through listener.
 */
public abstract class RBaseAdapter<T> extends RecyclerView.Adapter<RViewHolder> {

    protected Context context;

    private final int layoutId;

    private final List<T> list = new ArrayList<>();

    protected onListener listener;

    public RBaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(RViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RViewHolder.get(context, parent, layoutId, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RViewHolder holder, int position) {
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Shows these items and redraws. Callers that page keep every page loaded in a list of their
     * own and hand over the whole of it, so the rows are replaced, not added to.
     */
    public void appendList(List<T> items) {
        List<T> shown = new ArrayList<>(items);
        list.clear();
        list.addAll(shown);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void OnListener(String s1, String s2, String s3, String s4);
    }
}
