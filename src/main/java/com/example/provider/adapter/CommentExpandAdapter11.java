/*
 * Backs a two-level comment list: each group row is a comment from the list given to the
 * constructor, and its children are that comment's replies, held in the comment's own reply list.
 * The add methods change that list in place and then call notifyDataSetChanged, so the expandable
 * list reads the counts again and rebuilds its rows. getGroupView fills a comment row and wires a
 * like button. A tap on that button redraws the count through likedCountText and then reports the
 * new state to the ItemOnClickInterface set by the host. User names that look like mobile numbers
 * are masked by the static helpers before display, and like counts of 1000 or more are shortened
 * by formatBigNum.
 */
package com.example.provider.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.example.provider.R;
import com.example.provider.bean.CommentListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表二级列表的适配器
 */
public class CommentExpandAdapter11 extends BaseExpandableListAdapter {

    private final static String TAG = "CommentExpandAdapter";

    private Context context;
    /**
     * The constructor stores the caller's list itself, not a copy, so both sides see the same
     * additions; group positions index straight into it.
     */
    private List<CommentListBean.DataBean> commentBeanList;

    /**
     * The like button calls this without a null check, so it must be set through
     * setItemOnClickInterface before any like tap.
     */
    public ItemOnClickInterface itemOnClickInterface;


    public CommentExpandAdapter11(Context context, List<CommentListBean.DataBean> commentBeanList) {
        this.context = context;
        this.commentBeanList = commentBeanList;

    }

    /**
     * 添加评论的方法
     *
     * @param dataBean
     */
    public void addTheCommentData(CommentListBean.DataBean dataBean) {
        // A null comment throws instead of being added, so every entry getGroup returns for an
        // added comment is non-null.
        if (dataBean != null) {
            commentBeanList.add(dataBean);
            notifyDataSetChanged();
        } else {
            throw new IllegalArgumentException("评论数据为空!");
        }
    }
    /**
     * 添加回复的方法
     *
     * @param listBean
     * @param groupPosition
     */
    public void addTheReplyData(CommentListBean.DataBean.ListBean listBean,int groupPosition) {
        if (listBean != null) {
            LogUtils.INSTANCE.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" + listBean.toString());
            // A comment with no replies may hold a null reply list; then a one-element list is
            // created and attached, and later replies append to it. groupPosition must be inside
            // the comment list, or get throws IndexOutOfBoundsException.
            if (commentBeanList.get(groupPosition).getList() != null) {//不为空就在原先的基础上添加
                commentBeanList.get(groupPosition).getList().add(listBean);
            } else {
                List<CommentListBean.DataBean.ListBean> listBeans = new ArrayList<>();
                listBeans.add(listBean);
                commentBeanList.get(groupPosition).setList(listBeans);
            }
            notifyDataSetChanged();
        } else {
            throw new IllegalArgumentException("回复数据为空!");
        }
    }

    /**
     * 替换回复列表的方法
     *
     * @param listBean
     */
    private void addReplyList(List<CommentListBean.DataBean.ListBean> listBean, int groupPosition) {
        // An existing reply list is cleared and refilled, so the same list object is kept; a null
        // one is replaced by the given list itself.
        if (commentBeanList.get(groupPosition).getList() != null) {//不为空就替换原有数据
            commentBeanList.get(groupPosition).getList().clear();
            commentBeanList.get(groupPosition).getList().addAll(listBean);
        } else {
            commentBeanList.get(groupPosition).setList(listBean);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Null and empty reply lists both count as 0 children, so getChild, which reads the reply
        // list without a null check, is not asked for a row in such a group.
        if (commentBeanList.get(groupPosition).getList() == null) {
            return 0;
        } else {
            if (commentBeanList.get(groupPosition).getList().size() > 0) {
                return commentBeanList.get(groupPosition).getList().size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentBeanList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getCombinedChildId packs the group and child positions into one id, so children of
        // different groups get different ids.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // Rows are recycled: a fresh inflate stores its GroupHolder as the view tag, and a reused
        // view hands it back, which skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout1, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // Every comment shows the same bundled drawable as its avatar, loaded with no disk cache.
        Glide.with(context)
                .load(R.drawable.ic_wd)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(groupHolder.logo);

        // A name that matches the mobile-number pattern is shown masked; for example
        // "150-1234-5678" becomes "150****5678".
        String userName = commentBeanList.get(groupPosition).getName();
        if (isValidPhoneNumber(userName)) {
            userName = maskPhoneNumber(userName);
        }
        groupHolder.tv_name.setText(userName);
        // The time text is fixed, and no time is read from the bean.
        groupHolder.tv_time.setText("刚刚");
        groupHolder.tv_content.setText(commentBeanList.get(groupPosition).getContent());
        // Counts under 1000 are shown as they are, and larger ones are shortened; 1234 shows as
        // "1.2k".
        if (commentBeanList.get(groupPosition).getPraise() < 1000) {
            groupHolder.zan.setText("" + commentBeanList.get(groupPosition).getPraise());
        } else {
            groupHolder.zan.setText(formatBigNum(commentBeanList.get(groupPosition).getPraise()+""));
        }

        // Types "1" marks a comment the user has liked; the tag set here is what the click
        // listener reads to decide which way to toggle.
        if ("1".equals(commentBeanList.get(groupPosition).getTypes())) {//点赞状态
            groupHolder.iv_like.setTag("true");
            groupHolder.iv_like.setColorFilter(Color.parseColor("#FFBF00"));
        } else {
            groupHolder.iv_like.setTag("false");
            groupHolder.iv_like.setColorFilter(Color.parseColor("#333333"));
        }

        // A new listener is made on each bind, so it refers to the current groupPosition and
        // holder of this recycled row.
        groupHolder.iv_like.setOnClickListener(new View.OnClickListener() {//点击后显示点赞结果
            @Override
            public void onClick(View view) {
                // With no logged-in user nothing on screen changes, but the callback still gets
                // true and the position.
                if (isLogin()) {
                    // The row is treated as liked: it switches to the grey look and tells the
                    // callback false.
                    if ("true"==groupHolder.iv_like.getTag().toString()) {//已赞过
                        groupHolder.iv_like.setTag("false");
                        groupHolder.iv_like.setColorFilter(Color.parseColor("#333333"));
                        groupHolder.iv_like.setBackground(context.getResources().getDrawable(R.drawable.ic_zan_gray));
                        // The new count is worked out from the bean's count and like state, not
                        // from the text on screen.
                        groupHolder.zan.setText(likedCountText(groupPosition, false));

                        itemOnClickInterface.onItemClick(false, groupPosition);
                    }else{
                        // The row is treated as not liked: it switches to the highlighted look and
                        // tells the callback true.
                        groupHolder.iv_like.setTag("true");
                        groupHolder.iv_like.setColorFilter(Color.parseColor("#FFBF00"));
                        groupHolder.iv_like.setBackground(context.getResources().getDrawable(R.drawable.ic_zangray));
                        groupHolder.zan.setText(likedCountText(groupPosition, true));
                        itemOnClickInterface.onItemClick(true, groupPosition);
                    }

                }else{
                    itemOnClickInterface.onItemClick(true, groupPosition);
                }



            }

        });

        return convertView;
    }

    /**
     * The count starts from the bean, not from the text on screen: the bean's own like is taken
     * off its count and the requested state is added. With praise 5 and types "1", unliking shows
     * 4 and liking shows 5. With praise 999 and types other than "1", liking gives 1000, shown as
     * "1k". The bean itself is not changed here, so repeated taps move between these two values
     * only.
     */
    private String likedCountText(int groupPosition, boolean liked) {
        CommentListBean.DataBean bean = commentBeanList.get(groupPosition);
        long count = bean.getPraise() - ("1".equals(bean.getTypes()) ? 1 : 0) + (liked ? 1 : 0);
        return count < 1000 ? "" + count : formatBigNum(count + "");
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item_layout, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // getName() is placed before 回复 and getUserName() after it; both are masked by the same
        // rule as the group names.
        String userName = commentBeanList.get(groupPosition).getList().get(childPosition).getName();
        String replyName = commentBeanList.get(groupPosition).getList().get(childPosition).getUserName();
        if (isValidPhoneNumber(userName)) {
            userName = maskPhoneNumber(userName);
        }
        if (isValidPhoneNumber(replyName)) {
            replyName = maskPhoneNumber(replyName);
        }

        // The whole reply is one text: name, the word 回复, the other name, a colon and then the
        // content.
        childHolder.tv_name1.setText(userName + "  回复  " + replyName + ":" + commentBeanList.get(groupPosition).getList().get(childPosition).getContent());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private class GroupHolder {
        private ImageView logo;
        private ImageView iv_like;//点赞按钮，爱心一样
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_time;
        private TextView zan;//点赞数

        public GroupHolder(View convertView) {
            logo = convertView.findViewById(R.id.comment_item_logo);
            tv_content = convertView.findViewById(R.id.comment_item_content);
            tv_name = convertView.findViewById(R.id.comment_item_userName);
            tv_time = convertView.findViewById(R.id.comment_item_time);
            iv_like = convertView.findViewById(R.id.comment_item_like);
            zan = convertView.findViewById(R.id.zan);


        }
    }

    private class ChildHolder {

        private TextView tv_name1;

        public ChildHolder(View convertView) {

            tv_name1 = convertView.findViewById(R.id.reply_item_user);

        }
    }

    /**
     * aBoolean is the like state after the tap: false after unliking, and true after liking or
     * when no user is logged in.
     */
    public interface ItemOnClickInterface {
        void onItemClick(boolean aBoolean, int groupPosition);
    }

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    /**
     * Shortens a non-negative integer string for display. Values under 1000 stay unchanged;
     * thousands get "k", ten-thousands "w" and hundred-millions "亿", with one decimal kept unless
     * that decimal is 0.
     */
    public static String formatBigNum(String amount) {
        // Empty input gives "0", and so does any string with a non-digit character, such as a
        // minus sign or a decimal point.
        if (amount.isEmpty()) {
            return "0";
        }
        try {
            StringBuffer stringbuffer = new StringBuffer();
            if (!isNumeric(amount)) {
                return "0";
            }
            BigDecimal kilo = new BigDecimal("1000");
            BigDecimal ten_thousand = new BigDecimal("10000");
            BigDecimal hundred_million = new BigDecimal("100000000");
            BigDecimal bigDecimal = new BigDecimal(amount);
            String endRes = "";
            String unit = "";
            // Below 1000 the number is copied unchanged and endRes stays empty, so the unit step
            // below is skipped.
            if (bigDecimal.compareTo(kilo) == -1) {
                stringbuffer.append(bigDecimal.toString());
            } else if ((bigDecimal.compareTo(kilo) == 0 || bigDecimal.compareTo(kilo) == 1)
                    && (bigDecimal.compareTo(ten_thousand) == -1)) {
                BigDecimal divide = bigDecimal.divide(kilo);
                endRes = divide.toString();
                unit = "k";
            } else if (bigDecimal.compareTo(ten_thousand) == 0 && bigDecimal.compareTo(ten_thousand) == 1
                    || (bigDecimal.compareTo(hundred_million) == -1)) {
                // This branch handles values from 10000 up to below 100000000; 25000 divides to
                // 2.5 and becomes "2.5w".
                BigDecimal divide = bigDecimal.divide(ten_thousand);
                endRes = divide.toString();
                unit = "w";
            } else if (bigDecimal.compareTo(hundred_million) == 0 || bigDecimal.compareTo(hundred_million) == 1) {
                // Values of 100000000 and above: 1000000000 divides to 10 and becomes "10亿".
                BigDecimal divide = bigDecimal.divide(hundred_million);
                endRes = divide.toString();
                unit = "亿";
            }
            // Dividing by a power of ten always gives an exact result, and only its first decimal
            // digit is kept. 1234 gives "1.234", which becomes "1.2k". 1050 gives "1.05", whose
            // first decimal is 0, so it becomes "1k". 10000 gives "1" with no point, which becomes
            // "1w".
            if (!"".equals(endRes)) {
                int i = endRes.indexOf(".");
                if (i == -1) {
                    stringbuffer.append(endRes);
                    stringbuffer.append(unit);
                } else {
                    if (!endRes.substring(i + 1, i + 2).equals("0")) {
                        stringbuffer.append(endRes.substring(0, i + 2));
                        stringbuffer.append(unit);
                    } else {
                        stringbuffer.append(endRes.substring(0, i));
                        stringbuffer.append(unit);
                    }
                }
            }
            if (stringbuffer.length() == 0) return "0";
            return stringbuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the input string is returned unchanged.
            return amount;
        }
    }

    private Boolean isLogin() {
        // A user counts as logged in when CommonExtKt.getUser() returns non-null.
        return CommonExtKt.getUser() != null;
    }

    /**
     * Returns true only if every character passes Character.isDigit; an empty string also returns
     * true, a case formatBigNum rules out before calling this.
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

    /**
     * 判断手机号
     */

    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (phoneNumber == null) {
            return false;
        }
        // Spaces, dashes and other non-digits are stripped first, so "150 1234 5678" passes. What
        // remains must be 11 digits: a 1, then a digit from 3 to 9, then nine more.
        phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
        String regex = "^1[3-9]\\d{9}$";
        return phoneNumber.matches(regex);
    }
    public static String maskPhoneNumber(String phoneNumber) {
        if (isValidPhoneNumber(phoneNumber)) {
            // Digits 3 to 6 are replaced, once separators are stripped.
            String digits = phoneNumber.replaceAll("[^0-9]", "");
            // The result keeps no separators, even when the input had them.
            return digits.substring(0, 3) + "****" + digits.substring(7);
        } else {
            return phoneNumber;
        }
    }
}
