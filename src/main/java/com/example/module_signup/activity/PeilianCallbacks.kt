package com.example.module_signup.activity

import android.widget.Toast
import com.example.provider.bean.CommentListBean
import com.example.provider.bean.JBean
import com.example.provider.utils.DataCall
import com.google.gson.Gson

/*
 * The answers of the sparring details' requests, the same work as the inline callbacks of the
 * comment page (PinlunActivity).
 */

/** The analytics record on opening the details: its answer is not used. */
class StatisticalCallback : DataCall<String> {
    override fun success(data: String?, vararg args: Any?) {
    }

    override fun fail(code: String?, message: String?) {
    }
}

/** The first page of comments: kept in commentsList and shown in the list. */
class CommentListCallback(private val activity: PeilianActivity) : DataCall<String> {
    override fun success(data: String?, vararg args: Any?) {
        val bean = Gson().fromJson(data, CommentListBean::class.java)
        if (bean.code == 200) {
            activity.commentsList = bean.data
            activity.initExpandableListView(bean.data)
        }
    }

    override fun fail(code: String?, message: String?) {
    }
}

/** A reply to the comment at groupPosition: once the server took it, it is added under that comment. */
class ReplyCallback(
    private val replyContent: String,
    private val activity: PeilianActivity,
    private val commentList: List<CommentListBean.DataBean>,
    private val groupPosition: Int
) : DataCall<String> {
    override fun success(data: String?, vararg args: Any?) {
        if (Gson().fromJson(data, JBean::class.java).code == 200) {
            addReply(activity, replyContent, commentList[groupPosition].name, groupPosition)
        }
    }

    override fun fail(code: String?, message: String?) {
        Toast.makeText(activity, message ?: "回复失败", Toast.LENGTH_SHORT).show()
    }
}

/** A reply to the reply at childPosition of the comment at groupPosition, added under that comment. */
class Reply1Callback(
    private val replyContent: String,
    private val activity: PeilianActivity,
    private val commentList: List<CommentListBean.DataBean>,
    private val groupPosition: Int,
    private val childPosition: Int
) : DataCall<String> {
    override fun success(data: String?, vararg args: Any?) {
        if (Gson().fromJson(data, JBean::class.java).code == 200) {
            addReply(activity, replyContent, commentList[groupPosition].list[childPosition].name, groupPosition)
        }
    }

    override fun fail(code: String?, message: String?) {
        Toast.makeText(activity, message ?: "回复失败", Toast.LENGTH_SHORT).show()
    }
}

/** The new reply by the signed-in user to userName, shown at once under its comment. */
private fun addReply(activity: PeilianActivity, replyContent: String, userName: String?, groupPosition: Int) {
    val listBean = CommentListBean.DataBean.ListBean()
    listBean.content = replyContent
    listBean.name = "" + activity.user_2!!.name
    listBean.userName = userName
    activity.commentExpandAdapter.addTheReplyData(listBean, groupPosition)
    Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show()
}
