/*
 * Feeds an expandable comment list in which each group row is a CommentListBean.DataBean and its
 * child rows are the replies in that bean's list. setData replaces the data, while
 * addTheCommentData and addTheReplyData append to it; each calls notifyDataSetChanged, so the list
 * view asks again for counts and rebinds rows through getGroupView and getChildView. Names that
 * look like mobile numbers are masked before they are shown, and large like counts are shortened
 * by formatBigNum. Taps on the like icon are passed to ItemOnClickInterface, which must be set
 * before any like icon is tapped.
 */
package com.example.module_home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.module_base.ext.CommonExtKt;
import com.example.module_base.utils.LogUtils;
import com.example.module_home.R;
import com.example.provider.bean.CommentListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommentExpandAdapter extends BaseExpandableListAdapter {
    private final static String TAG = "CommentExpandAdapter";
    /**
     * setData stores the caller's list object itself, and the add methods then append to that same
     * list.
     */
    private List<CommentListBean.DataBean> commentBeanList;
    private Context context;

    public CommentExpandAdapter(Context context) {
        commentBeanList = new ArrayList<>();
        this.context = context;
    }


    public void setData(List<CommentListBean.DataBean> commentBeanList){
        this.commentBeanList = commentBeanList;
        notifyDataSetChanged();
    }

    /**
     * 添加评论与回复时使用
     * @throws IllegalArgumentException 评论，回复数据为空时抛出
     * */
    public void addTheCommentData(CommentListBean.DataBean data) {
        // A null comment is rejected with IllegalArgumentException; otherwise it is appended as
        // the last group.
        if(data == null) {
            throw new IllegalArgumentException("评论数据为空!");
        } else {
            commentBeanList.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * groupPosition must be a valid group index; a group with no reply list gets a new list
     * holding just this reply.
     */
    public void addTheReplyData(CommentListBean.DataBean.ListBean replyData, int groupPosition) {
        if(replyData == null) {
            throw new IllegalArgumentException("回复数据为空!");
        } else {
            LogUtils.INSTANCE.e(TAG,"addTheReplyData: >>>>该刷新回复列表了:"+replyData.toString());
            if(commentBeanList.get(groupPosition).getList() != null){
                commentBeanList.get(groupPosition).getList().add(replyData);
            } else {
                List<CommentListBean.DataBean.ListBean> replyList = new ArrayList<>();
                replyList.add(replyData);
                commentBeanList.get(groupPosition).setList(replyList);
            }
            notifyDataSetChanged();
        }
    }

    private void addReplyList(List<CommentListBean.DataBean.ListBean> replyList, int groupPosition) {
        if(commentBeanList.get(groupPosition).getList() != null){
            commentBeanList.get(groupPosition).getList().clear();
            commentBeanList.get(groupPosition).getList().addAll(replyList);
        } else {
            commentBeanList.get(groupPosition).setList(replyList);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group has a reply list; getChildrenCount reports 0 for a null list, so no
        // child of such a group is requested.
        return commentBeanList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getCombinedChildId packs the group and child positions into one id.
        return this.getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        // The row's holder is kept in its tag, so a recycled row skips the view lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item_layout, parent,false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        }else{
            childHolder = (ChildHolder) convertView.getTag();
        }


        // getName is the replier and getUserName the person replied to; each is masked on its own,
        // e.g. "13812345678" becomes "138****5678", giving "A  回复  B:content".
        String replyUserName = commentBeanList.get(groupPosition).getList().get(childPosition).getName();
        String commentUserName = commentBeanList.get(groupPosition).getList().get(childPosition).getUserName();

        // 格式化电话号码
        String formattedUserName = replyUserName;
        if (isValidPhoneNumber(replyUserName)) {
            formattedUserName = maskPhoneNumber(replyUserName);
        }

        String formattedNickName = commentUserName;
        if (isValidPhoneNumber(commentUserName)) {
            formattedNickName = maskPhoneNumber(commentUserName);
        }

        // The text is cleared when the replier name is empty, because a recycled row would
        // otherwise keep the previous reply.
        if(!TextUtils.isEmpty(replyUserName)){
            childHolder.getNameView().setText(formattedUserName+"  回复  "+formattedNickName+":"+commentBeanList.get(groupPosition).getList().get(childPosition).getContent());
        } else {
            childHolder.getNameView().setText("");
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(commentBeanList.get(groupPosition).getList() == null) {
            return 0;
        } else {
            int repliesSize = commentBeanList.get(groupPosition).getList().size();
            // Returns the reply count, or 0 when the list is empty.
            return 0 >= repliesSize ? 0 : commentBeanList.get(groupPosition).getList().size();
        }

    }


    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply the group positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder groupHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Logo处理
        Glide.with(context).load(R.drawable.ic_wd)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(groupHolder.getLogo());

        // name
        String nickName = commentBeanList.get(groupPosition).getName();

        // 格式化电话号码
        String formattedNickName = nickName;
        if (isValidPhoneNumber(nickName)) {
            formattedNickName = maskPhoneNumber(nickName);
        }

        groupHolder.getNameView().setText(formattedNickName);

        // Time
        groupHolder.getTimeView().setText("刚刚");

        // 评论内容处理
        groupHolder.getContentView().setText(commentBeanList.get(groupPosition).getContent());


        // Counts under 1000 are shown as plain integers; from 1000 up they are shortened, e.g.
        // 1341 is shown as "1.3k".
        if(commentBeanList.get(groupPosition).getPraise() <1000){
            groupHolder.getZanView().setText(""+commentBeanList.get(groupPosition).getPraise());
        }else {
            groupHolder.getZanView().setText(""+ formatBigNum(String.valueOf(commentBeanList.get(groupPosition).getPraise())));
        }
        // 是有已经有人点赞
        if("1".equals(commentBeanList.get(groupPosition).getTypes())){
            groupHolder.getLikeIcon().setTag("true");
            groupHolder.getLikeIcon().setColorFilter(Color.parseColor("#FFBF00"));
        }
        else {
            groupHolder.getLikeIcon().setTag("false");
            groupHolder.getLikeIcon().setColorFilter(context.getResources().getColor(R.color.h3333a));
        }

        // A new listener is attached on each bind so that it captures the current groupPosition.
        groupHolder.getLikeIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, the tag is flipped and the shown count moves by one when the
                // label holds a plain integer (counts under 1000); a shortened label such as
                // "1.3k" is left as it is.
                if(isLogin()) {
                    // The == check matches because the tag holds the same "true" literal assigned
                    // above, and toString on a String returns that same object.
                    if("true" == groupHolder.getLikeIcon().getTag().toString()){
                        groupHolder.getLikeIcon().setTag("false");
                        groupHolder.getLikeIcon().setColorFilter(context.getResources().getColor(R.color.h3333a));
                        groupHolder.getLikeIcon().setBackground(context.getResources().getDrawable(R.drawable.ic_zan_gray));
                        String zanText = groupHolder.getZanView().getText().toString().trim();
                        if(isNumeric(zanText)){
                            groupHolder.getZanView().setText((Integer.parseInt(zanText)-1)+"");
                        }

                        // Reports an unlike with false; the logged-out branch below always reports
                        // true and leaves the icon and count untouched.
                        itemOnClickInterface.onItemClick(false,groupPosition);
                    }else {
                        groupHolder.getLikeIcon().setTag("true");
                        groupHolder.getLikeIcon().setColorFilter(Color.parseColor("#FFBF00"));
                        groupHolder.getLikeIcon().setBackground(context.getResources().getDrawable(R.drawable.ic_zangray));
                        String zanText = groupHolder.getZanView().getText().toString().trim();
                        if(isNumeric(zanText)){
                            groupHolder.getZanView().setText((Integer.parseInt(zanText)+1)+"");
                        }

                        itemOnClickInterface.onItemClick(true, groupPosition);
                    }

                }else {
                    itemOnClickInterface.onItemClick(true, groupPosition);
                }

            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * A user counts as logged in when CommonExtKt.getUser() returns a non-null value.
     */
    private Boolean isLogin(){
        return CommonExtKt.getUser() != null;
    }

    /**
     * Caches the views of one group row and is stored as that row's tag.
     */
    private class GroupHolder{
        private ImageView logo;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private ImageView iv_like;
        private TextView zan;

        public GroupHolder(View itemView){
            logo=  itemView.findViewById(R.id.comment_item_logo);
            tv_content = itemView.findViewById(R.id.comment_item_content);
            tv_name = itemView.findViewById(R.id.comment_item_userName);
            tv_time = itemView.findViewById(R.id.comment_item_time);
            iv_like = itemView.findViewById(R.id.comment_item_like);
            zan = itemView.findViewById(R.id.zan);
        }
        public ImageView getLogo(){
            return logo;
        }
        public TextView getNameView(){
            return tv_name;
        }
        public TextView getTimeView(){
            return tv_time;
        }
        public TextView getContentView(){
            return tv_content;
        }
        public TextView getZanView(){
            return zan;
        }

        public ImageView getLikeIcon() {
            return iv_like;
        }


    }

    private class ChildHolder{
        private TextView tv_name;

        public ChildHolder(View itemView){
            tv_name = (TextView) itemView.findViewById(R.id.reply_item_user);

        }
        public TextView getNameView(){
            return tv_name;
        }

    }

    /**
     * The like handler calls this listener without a null check.
     */
    public ItemOnClickInterface itemOnClickInterface;

    public interface ItemOnClickInterface {
        void onItemClick(boolean isLocation, int position);
    }

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }







    /**
     * 格式化大额数字，如：1341 -> 1.3k
     */
    public static String formatBigNum(String num ){
        // Empty or non-digit input gives "0". Otherwise the number is divided by 1000 ("k") below
        // 10000, by 10000 ("w") below 100000000, and by 100000000 ("亿") from there up. One decimal
        // is kept by cutting, not rounding, and it is dropped when it is 0: 1341 gives 1.341 and
        // so "1.3k"; 1999 gives "1.9k"; 1050 gives 1.05 and so "1k"; 2000 gives "2k". Any
        // exception is printed and the input is returned as it was.
        if(num.isEmpty()){
            return "0";
        }
        try{
            StringBuffer pattern = new StringBuffer();
            String returnStr = "";
            if (!isNumeric(num)) {
                return "0";
            }
            BigDecimal thousand = new BigDecimal("1000");
            BigDecimal tenthousand = new BigDecimal("10000");
            BigDecimal ahundredmillion = new BigDecimal("100000000");
            BigDecimal unknowNum = new BigDecimal(num);
            String returnDanwei="";
            if(unknowNum.compareTo(thousand)==-1){
                returnStr=unknowNum.toString();
            }else if(((unknowNum.compareTo(thousand)==0)||(unknowNum.compareTo(thousand)==1))&&(unknowNum.compareTo(tenthousand)==-1)){
                returnStr=unknowNum.divide(thousand).toString();
                returnDanwei="k";
            }else if((unknowNum.compareTo(tenthousand)==0||(unknowNum.compareTo(tenthousand)==1))&&(unknowNum.compareTo(ahundredmillion)==-1)){
                returnStr=unknowNum.divide(tenthousand).toString();
                returnDanwei="w";

            }else if((unknowNum.compareTo(ahundredmillion)==0)||((unknowNum.compareTo(ahundredmillion)==1))){
                returnStr=unknowNum.divide(ahundredmillion).toString();
                returnDanwei="亿";
            }
            if(!"".equals(returnStr)){
                int indexofpoint=returnStr.indexOf(".");
                if(indexofpoint==-1){
                    pattern.append(returnStr);
                    pattern.append(returnDanwei);
                }else{
                    // Looks only at the first digit after the point; the later digits are cut off,
                    // not rounded.
                    boolean condtion=!returnStr.substring(indexofpoint+1,indexofpoint+2).equals("0");
                    //指数的一位小数不等于零
                    if(condtion){
                        pattern.append(returnStr.substring(0,indexofpoint+2));
                        pattern.append(returnDanwei);
                    }else{
                        pattern.append(returnStr.substring(0,indexofpoint));
                        pattern.append(returnDanwei);
                    }
                }
            }
            if (pattern.length() == 0) {
                return "0";
            }
            return pattern.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }



    /**
     * 判断字符是否为数字
     */
    public static boolean isNumeric(String str) {
        // Scans backwards and fails on the first non-digit; an empty string passes, and
        // Character.isDigit also accepts non-ASCII digits.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断电话号码是否为有效格式
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }
        // Non-digits are stripped first, so "138-1234-5678" passes; the remaining 11 digits must
        // start with 1 followed by 3 to 9.
        phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
        String regex = "^1[3-9]\\d{9}$";
        return phoneNumber.matches(regex);
    }

    /**
     * 将电话号码转换为掩码格式
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (!isValidPhoneNumber(phoneNumber)) {
            return phoneNumber;
        }
        // The first 3 and the last 4 digits are kept: the 11 digits become 3 + "****" + 4.
        String digits = phoneNumber.replaceAll("[^0-9]", "");
        // With 11 digits, substring(7) keeps the last four; separators in the input do not appear
        // in the masked result.
        return digits.substring(0, 3) + "****" + digits.substring(7);
    }

}
