package com.example.module_user.activity

import android.content.Context
import android.view.View
import android.widget.TextView
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.ext.onClick
import com.example.module_user.R
import com.example.module_user.bean.BxlbBean
import com.google.gson.Gson

/**
 * The class (班型) rows of the details screens, on bxlb_item: the sign-up label shows and the
 * delete one is hidden. A tap hands the class as JSON to the listener's second argument, which
 * the screens pass on to ClassDetailsActivity as "msg".
 */
open class BxlbAdapter(context: Context, layoutId: Int) : RBaseAdapter<BxlbBean>(context, layoutId) {

    override fun convert(holder: RViewHolder, item: BxlbBean, position: Int) {
        holder.getView<TextView>(R.id.bm).visibility = View.VISIBLE
        holder.getView<TextView>(R.id.delete).visibility = View.GONE
        holder.setText(R.id.title_text, "" + item.name)
        holder.setText(R.id.jj, "${item.fulfilldate}   ${item.way}   ${item.number}")
        holder.setText(R.id.prices, "¥ " + item.price)
        // Each class is expected to carry at least one picture. An empty list throws here.
        holder.setImage(context, R.id.image, item.list[0].picture, false)
        val json = Gson().toJson(item)
        holder.itemView.onClick {
            listener.OnListener("", json, "", "")
        }
    }
}
