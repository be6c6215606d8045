/*
 * Feeds an ExpandableListView with one group row per comment and one child row per reply, all read
 * from the list passed to the constructor. The add methods change that same list in place and then
 * call notifyDataSetChanged so the view is redrawn. Group rows show the avatar, a masked name, the
 * content and a like count. A tap on the like icon changes the icon and count on screen and
 * reports the new state to the registered ItemOnClickInterface. Phone-number-like names are masked
 * before display, and static helpers shorten large counts into k, w and 亿 units.
 */
package com.example.module_user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.module_base.ext.CommonExtKt;
import com.example.module_base.utils.LogUtils;
import com.example.module_user.R;
import com.example.provider.bean.CommentListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子评论的适配器
 */

public class CommentExpandAdapter extends BaseExpandableListAdapter{
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same edits.
     */
    private List<CommentListBean.DataBean> commentBeanList;

    private  static final String TAG = "CommentExpandAdapter";
    private Context context;



    public CommentExpandAdapter(Context context, List<CommentListBean.DataBean> commentBeanList) {
        this.context = context;
        this.commentBeanList = commentBeanList;
    }

    /**
     * 添加评论信息
     * @param addCommentBean
     */
    public void addTheCommentData(CommentListBean.DataBean addCommentBean){
        // Null is rejected with IllegalArgumentException instead of being added as an empty row.
        if (addCommentBean != null){
            commentBeanList.add(addCommentBean);
            notifyDataSetChanged();
        }else {
            throw new IllegalArgumentException("评论数据为空!");
        }

    }

    /**
     * 添加回复数据
     * @param replyCommentBean
     * @param groupPosition
     */
    public void addTheReplyData(CommentListBean.DataBean.ListBean replyCommentBean,int groupPosition){
        if (replyCommentBean != null){
            LogUtils.INSTANCE.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" +replyCommentBean.toString());
            // groupPosition must be a valid index; get throws IndexOutOfBoundsException otherwise.
            // A group with no reply list yet gets a new one holding this reply.
            if (commentBeanList.get(groupPosition).getList() != null){
               commentBeanList.get(groupPosition).getList().add(replyCommentBean);
            }else {
                List<CommentListBean.DataBean.ListBean> list = new ArrayList<>();
                list.add(replyCommentBean);
                commentBeanList.get(groupPosition).setList(list);
            }
            notifyDataSetChanged();
        }else {
            throw new IllegalArgumentException("回复数据为空!");
        }

    }

    /**
     * 替换回复列表
     * @param list
     * @param groupPosition
     */
    private void addReplyList(List<CommentListBean.DataBean.ListBean> list, int groupPosition) {
        // Replaces the replies of one group. When the group already has a list, that list object
        // is kept and refilled; when it has none, the given list itself is attached, so later
        // edits to it show up here.
        if(commentBeanList.get(groupPosition).getList() != null){
            commentBeanList.get(groupPosition).getList().clear();
            commentBeanList.get(groupPosition).getList().addAll(list);
        }else {
            commentBeanList.get(groupPosition).setList(list);

        }

        notifyDataSetChanged();
    }



    public interface ItemOnClickInterface {
        /**
         * 点赞界面的监听
         *
         * @param selected
         */
        void onItemClick(boolean selected,int position);
    }

    /**
     * Must be set before any like icon is tapped, since the click handler calls it without a null
     * check.
     */
    public ItemOnClickInterface itemOnClickInterface;

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }





    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null reply list counts as zero children. Any other list gives its size.
        if (commentBeanList.get(groupPosition).getList() == null) {
            return 0;
        }
        return commentBeanList.get(groupPosition).getList().size() > 0 ?
                commentBeanList.get(groupPosition).getList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for positions that getChildrenCount reported, so the reply list is not null
        // here.
        return commentBeanList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * getCombinedChildId packs the group and child positions into one long, so child ids do not
     * clash with group ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
       GroupHolder holder;
        // Reuses a recycled row when there is one; the holder stored in its tag saves repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
// 设置数据
        Glide.with(context).load(commentBeanList.get(groupPosition).getPicture()).error(R.drawable.ic_wd).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.logo);
        String userName = commentBeanList.get(groupPosition).getName();

        // A name that reads as an 11-digit mobile number is shown masked, e.g. 13812345678 as
        // 138****5678.
        if(isValidPhoneNumber(userName)) {
            userName = maskPhoneNumber(userName);
        }

        holder.tv_name.setText(userName);
        holder.tv_time.setText("刚刚");

        holder.tv_content.setText(commentBeanList.get(groupPosition).getContent());

        // Counts below 1000 are shown as plain numbers; larger ones go through formatBigNum, e.g.
        // 1999 becomes 1.9k.
        if (commentBeanList.get(groupPosition).getPraise() < 1000){
            holder.zan.setText(""+commentBeanList.get(groupPosition).getPraise());
        }else{
            holder.zan.setText(""+ formatBigNum(String.valueOf(commentBeanList.get(groupPosition).getPraise())));

        }


        // The row's like state is kept in the icon's tag as the text "true" or "false"; the click
        // handler reads it back from there.
        if ("1".equals( commentBeanList.get(groupPosition).getTypes())){
            holder.iv_like.setTag("true");
            holder.iv_like.setColorFilter(Color.parseColor("#FFBF00"));
        }else {
            holder.iv_like.setTag("false");
            holder.iv_like.setColorFilter(Color.parseColor("#333333"));
        }


        GroupHolder finalHolder = holder;
        // The listener is set again on every bind, because a recycled row would otherwise report
        // the group position it was first bound to.
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Only a logged-in user changes the icon and count; otherwise the callback gets
                 // true and the view stays the same.
                 if (isLogin()) {
                     if ("true" == finalHolder.iv_like.getTag().toString()) {
                         finalHolder.iv_like.setTag("false");
                         finalHolder.iv_like.setColorFilter(Color.parseColor("#333333"));
                         finalHolder.iv_like.setBackground(context.getResources().getDrawable(R.drawable.ic_zan_gray));
                         String zanText = finalHolder.zan.getText().toString().trim();
                         // Only a plain digit count is adjusted; a shortened value such as 1.2k
                         // fails isNumeric and stays as it is.
                         if (isNumeric(zanText)) {
                             finalHolder.zan.setText("" + (Integer.parseInt(zanText) - 1));
                         }
                         // Reports the state after the tap, false here for an unlike, along with
                         // the group position.
                         itemOnClickInterface.onItemClick(false,groupPosition);


                    } else {
                        finalHolder.iv_like.setTag("true");
                        finalHolder.iv_like.setColorFilter(Color.parseColor("#FFBF00"));
                        finalHolder.iv_like.setBackground(context.getResources().getDrawable(R.drawable.ic_zangray));

                        String zanText = finalHolder.zan.getText().toString().trim();
                        if (isNumeric(zanText)) {
                            finalHolder.zan.setText("" + (Integer.parseInt(zanText) + 1));
                        }
                        itemOnClickInterface.onItemClick(true,groupPosition);


                    }
                 }else {
                     itemOnClickInterface.onItemClick(true,groupPosition);
                 }
            }
        });



        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // Same holder reuse as in getGroupView, with the reply layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item_layout, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // getName goes in front of the 回复 (reply) word and getUserName after it; both are masked
        // separately when they look like phone numbers.
        String user = commentBeanList.get(groupPosition).getList().get(childPosition).getName();
        String reply = commentBeanList.get(groupPosition).getList().get(childPosition).getUserName();

        if(isValidPhoneNumber(user)){
            user = maskPhoneNumber(user);
        }
        if(isValidPhoneNumber(reply)){
            reply = maskPhoneNumber(reply);
        }
        // Everything is put into one TextView, e.g. "A  回复  B:hello".
        holder.tv_name1.setText(user+"  回复  "+reply+":"+commentBeanList.get(groupPosition).getList().get(childPosition).getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Looks each view up once per inflated group row, so rebinding only sets values.
     */
    private class GroupHolder {
        private ImageView logo;
        private TextView tv_name, tv_time, tv_content,zan;
        private ImageView iv_like;

        public GroupHolder(View convertView) {
            logo = (ImageView) convertView.findViewById(R.id.comment_item_logo);
            tv_content = (TextView) convertView.findViewById(R.id.comment_item_content);
            tv_name = (TextView) convertView.findViewById(R.id.comment_item_userName);
            tv_time = (TextView) convertView.findViewById(R.id.comment_item_time);
            iv_like = (ImageView) convertView.findViewById(R.id.comment_item_like);
            zan= (TextView) convertView.findViewById(R.id.zan);


        }




    }

    private class ChildHolder {
        private TextView tv_name1;
        public ChildHolder(View convertView) {
            tv_name1 = (TextView) convertView.findViewById(R.id.reply_item_user);

        }
    }

    /**
     * Logged in here means CommonExtKt.getUser() returns a non-null user.
     */
    private Boolean isLogin() {
        return CommonExtKt.getUser() != null;
    }

    /**
     * Shortens a non-negative integer string to one decimal with k (thousand), w (ten thousand) or
     * 亿 (hundred million) units. The decimal is cut off, not rounded.
     */
    public static String formatBigNum(String str){
        if (str.isEmpty()){
            return "0";
        }
        String pointNum = "";
        String unit = "";

        try {
            StringBuffer formatStr = new StringBuffer();
            // Anything with a non-digit character, including a minus sign, gives "0".
            if (!isNumeric(str)){
                return "0";
            }
            BigDecimal num1 = new BigDecimal("1000");//k的临界点
            BigDecimal num2 = new BigDecimal("10000");//w的临界点
            BigDecimal num3 = new BigDecimal("100000000");//亿的临界点

            BigDecimal srcNum = new BigDecimal(str);
            // Values below 1000 come back unchanged, e.g. "999".
            if (srcNum.compareTo(num1) == -1) {
                formatStr.append(srcNum.toString());
                return formatStr.toString();
            } else if ((srcNum.compareTo(num1) == 0 || srcNum.compareTo(num1) == 1) && srcNum.compareTo(num2) == -1) {
                // Dividing by a power of ten always ends, so divide needs no rounding mode.
                // 1000/1000 gives "1" with no point, but 1234/1000 gives "1.234".
                pointNum = srcNum.divide(num1).toString();
                unit = "k";
            } else if ((srcNum.compareTo(num2) == 0 || srcNum.compareTo(num2) == 1) && srcNum.compareTo(num3) == -1) {
                pointNum = srcNum.divide(num2).toString();
                unit = "w";
            } else if (srcNum.compareTo(num3) == 0 || srcNum.compareTo(num3) == 1) {
                pointNum = srcNum.divide(num3).toString();
                unit = "亿";
            }

            if(!"".equals(pointNum)){
                // No point means an exact multiple, e.g. 20000 gives "2w".
                int inx = pointNum.indexOf(".");
                if(inx == -1){
                    formatStr.append(pointNum);
                    formatStr.append(unit);
                    return formatStr.toString();
                }else{
                    int nextInx = inx + 1;
                    // Keeps one decimal unless it is 0: 1.234 gives "1.2k", 1.05 gives "1k".
                    if(!pointNum.substring(nextInx, nextInx+1).equals("0")){
                        formatStr.append(pointNum.substring(0, nextInx+1));
                        formatStr.append(unit);
                        return formatStr.toString();
                    }else{
                        formatStr.append(pointNum.substring(0,inx));
                        formatStr.append(unit);
                        return formatStr.toString();
                    }
                }
            }

            if(formatStr.length() == 0){
                return "0";
            }

            return formatStr.toString();

        } catch (Exception e) {
            // On any exception the input string is returned as it was.
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Checks every character from the end. An empty string has nothing to reject and counts as
     * numeric.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // 使用正则表达式验证手机号是否合法
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // Separators are removed before matching, so "138-1234-5678" passes as 11 digits starting
        // with 1 and then 3 to 9.
        if (phoneNumber == null) {
            return false;
        }

        // 正则表达式，匹配常见的手机号格式
        String regex = "^1[3-9]\\d{9}$";

        // 去除非数字字符
        String cleanedPhoneNumber = phoneNumber.replaceAll("[^0-9]", "");

        // 匹配正则表达式
        return cleanedPhoneNumber.matches(regex);
    }
    // 将用户名中间四位替换为星号
    public static String maskPhoneNumber(String phoneNumber) {
        // Keeps the first three digits and the digits from index 7 on: 13812345678 becomes
        // 138****5678. Input that is not valid comes back unchanged.
        if(isValidPhoneNumber(phoneNumber)){
            // The result is made from the digits only, so "138 1234 5678" also becomes 138****5678
            // without the spaces.
            String digits = phoneNumber.replaceAll("[^0-9]", "");
            return digits.substring(0, 3) + "****" + digits.substring(7);
        }
        else{
            return phoneNumber;
        }

    }
}
