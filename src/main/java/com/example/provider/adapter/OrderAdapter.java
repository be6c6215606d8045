/*
 * Lists recharge options in a RecyclerView, each shown as a price in 元 and a length in months,
 * with one option marked selected through each bean's box flag. Tapping a row passes its price to
 * the setonclik callback, sets box on that row only, then rebinds every row so the highlight moves
 * to it.
 */
package com.example.provider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.provider.R;
import com.example.provider.bean.RechargeBean;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.VH> {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so box changes made on a
     * tap are seen by the caller too.
     */
    List<RechargeBean> list = new ArrayList<>();
    public OrderAdapter.setonclik setonclik;
    public OrderAdapter(Context context, List<RechargeBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setonclickliener(OrderAdapter.setonclik setonclik) {
        this.setonclik = setonclik;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        holder.text1.setText(list.get(position).getPrice() + "元");
        // getXxb is shown as the number of months.
        holder.text2.setText(list.get(position).getXxb() + "个月");

        // Both branches set the background and both text colours, so a recycled row never keeps
        // the look of the row it showed before.
        if (list.get(position).isBox()) {
            holder.layout.setBackgroundResource(R.drawable.edtext_border2);
            holder.text1.setTextColor(context.getResources().getColor(R.color.fff));
            holder.text2.setTextColor(context.getResources().getColor(R.color.fff));
        } else {
            holder.layout.setBackgroundResource(R.drawable.edtext_border);
            holder.text1.setTextColor(context.getResources().getColor(R.color.h3));
            holder.text2.setTextColor(context.getResources().getColor(R.color.h3));
        }


        // position is captured at bind time; notifyDataSetChanged rebinds every row and gives it a
        // fresh listener. setonclik is called without a null check, so it must be set first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setonclik.click(list.get(position).getPrice());
                // After the loop only the tapped row has box true; tapping index 2 of 4 leaves
                // indexes 0, 1 and 3 false.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position)
                        list.get(i).setBox(true);
                    else
                    list.get(i).setBox(false);
                }
                notifyDataSetChanged();

            }
        });
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item is inflated with a null parent and false, so it is not attached; RecyclerView
        // adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_item, null, false);
        VH item = new VH(view);


        return item;
    }

    public class VH extends RecyclerView.ViewHolder {

        TextView text1, text2;
        RelativeLayout layout;



        public VH(@NonNull View itemView) {
            super(itemView);
            text1=itemView.findViewById(R.id.text1);
            text2=itemView.findViewById(R.id.text2);
            layout=itemView.findViewById(R.id.layout);

        }
    }
    public interface setonclik{
        void click(double price);
    }
}
