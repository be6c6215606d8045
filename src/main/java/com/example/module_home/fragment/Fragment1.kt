/*
 * Shows one selected exam item: its headline and intro, a horizontal strip of KaoTiListBean items
 * with the selected index highlighted, and a vertical list of recommended articles. The host feeds
 * it through setList, which gives the items and course type, and setBt, which gives the headline,
 * intro and selected index. initData runs from initView if the list already exists, or from the
 * uc.ponClickEvent observer when setList arrives later. It asks HomePresenter for recommendations,
 * and the presenter answers through the HomeView callback tuijian, which fills the lower list.
 * Clicking a strip item posts its index on EventBus and reloads recommendations; clicking an
 * article opens ArticleTitleActivity.
 */
package com.example.module_home.fragment

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.fragment.BaseMvpFragment
import com.example.module_base.greendao.db.DataBean
import com.example.module_home.R
import com.example.module_home.activity.ArticleTitleActivity
import com.example.module_home.bean.DeleteBean
import com.example.module_home.bean.KaoShiBean
import com.example.module_home.bean.KaoTiListBean
import com.example.module_home.bean.XianggBean
import com.example.module_home.injection.component.DaggerHomeComponent
import com.example.module_home.injection.module.HomeModule
import com.example.module_home.injection.presenter.HomePresenter
import com.example.module_home.injection.view.HomeView
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

class Fragment1 : BaseMvpFragment<HomePresenter>(),HomeView {
    /**
     * Horizontal strip of items; each row compares its position with ids to pick its text colour.
     */
    lateinit var adapter: RBaseAdapter<KaoTiListBean>
    /**
     * Recommended articles, filled by the tuijian callback.
     */
    lateinit var adapter1: RBaseAdapter<XianggBean>
    /**
     * Set only by setList; initData and initView check isInListJsonInitialized first, since
     * reading an unset lateinit throws.
     */
    lateinit var listJson: ArrayList<KaoTiListBean>
    /**
     * Set when a target lies beyond the last visible item; the scroll listener clears it and
     * finishes the move once scrolling stops.
     */
    private var mShouldScroll = false
    private var mToPosition = 0
    /**
     * Course type, sent as the course parameter and as the subject extra for ArticleTitleActivity.
     */
    var type=0
    var headline=""
    var intro=""
    /**
     * Refers to the same list object that setList stores in listJson.
     */
    lateinit var listJson1: ArrayList<KaoTiListBean>

    /**
     * Index of the selected item in listJson, used both for the recommendation request and for the
     * highlight.
     */
    var ids=0
    // 置为 true 时重新加载推荐列表
    inner class ChangeObservable {
        var ponClickEvent: MutableLiveData<Boolean> = MutableLiveData(false)
    }

    var uc = ChangeObservable()

    private fun isInListJsonInitialized(): Boolean {
        return this::listJson.isInitialized
    }
    /**
     * 滑动到指定位置
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        // Example with items 2 to 5 visible: target 1 uses smoothScrollToPosition, target 4 gives
        // movePosition 2 and scrolls by that child's left offset so it lands at the left edge, and
        // target 8 scrolls it into view and flags a second pass.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见项之后，最后一个可见项之前
            val movePosition = position - firstItem
            // Keeps getChildAt within the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                val left = mRecyclerView.getChildAt(movePosition).left
                // 调用smoothScrollBy来滑动到指定位置
                mRecyclerView.smoothScrollBy(left, 0)
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position)
            // 记录需要滑动的位置
            mToPosition = position
            // 标记需要继续滑动
            mShouldScroll = true
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.fragment1
    }
    /**
     * ids must be a valid index into listJson, or listJson[ids] throws; the parameter shadows the
     * field, so a request for another index leaves the highlight unchanged. The map goes through
     * getAES before tuijian, and the answer arrives in this fragment's tuijian override.
     */
    fun initData(ids:Int) {
        if(isInListJsonInitialized()){
            val map = HashMap<String, String>()
            map["id"] = listJson[ids].id.toString()
            map["course"] = type.toString()
            mPresenter.tuijian(getAES(map))
        }
    }
    override fun initView() {
        requireView().findViewById<TextView>(R.id.bt).text= ""+headline
        requireView().findViewById<TextView>(R.id.intro1).text= ""+intro
        // Requests recommendations first; this does nothing if setList has not run yet.
        initData(ids)

        val manager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = manager
        adapter = object : RBaseAdapter<KaoTiListBean>(context, R.layout.layout_item_spml
        ) {
            override fun convert(holder: RViewHolder, item: KaoTiListBean, position: Int) {
                val viewImg = holder.getView(R.id.view_image) as ImageView
                var name=holder.getView(R.id.name) as TextView
                holder.setText(R.id.name, item.headline)
                val options: RequestOptions =
                    RequestOptions.bitmapTransform(RoundedCorners(20))
                Glide.with(context!!).load(item.picture).apply(options).into(viewImg)
                // Only the row at ids gets the highlight colour; a click does not change ids, so
                // the highlight moves only when setBt changes ids and rebinds the adapter.
                if (ids==position){
                    name.setTextColor(Color.parseColor("#ff4d6ce0"))
                }else{
                    name.setTextColor(Color.parseColor("#ff333333"))
                }
                holder.itemView.onClick {
                    // Passes the row position as the third argument, which the listener below
                    // reads as s1.
                    listener.OnListener("", "", "" + position, "")
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView1).adapter = adapter
        // Brings the selected index into view at setup; the listener added next finishes the move
        // if the index lies beyond the visible range.
        smoothMoveToPosition(requireView().findViewById<RecyclerView>(R.id.recyclerView1), ids)
        requireView().findViewById<RecyclerView>(R.id.recyclerView1).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs the second pass once scrolling settles, when the target is visible and
                // smoothMoveToPosition aligns it to the left edge.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false
                    if (mToPosition!= -1){
                        smoothMoveToPosition(requireView().findViewById<RecyclerView>(R.id.recyclerView1), mToPosition)
                    }else{
                        // With mToPosition at -1 this scrolls to index 0.
                        smoothMoveToPosition(requireView().findViewById<RecyclerView>(R.id.recyclerView1), mToPosition+1)
                    }

                }
            }
        })
        adapter.setListener{i: String, s: String, s1: String, s2: String ->
            EventBus.getDefault().post(s1)
            // Publishes the clicked index on EventBus as a String, then requests recommendations
            // for it; toInt works because s1 is the position text from convert.
            initData(s1.toInt())
        }
        val manager1 = object : LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView2).layoutManager = manager1
        adapter1 = object : RBaseAdapter<XianggBean>(context, R.layout.xiangguan_item
        ) {
            override fun convert(holder: RViewHolder, item: XianggBean, position: Int) {
                holder.setImage1(context,R.id.image, item.picture, 20);
                // Three full-width spaces indent the headline's first line.
                holder.setText(R.id.top_tit,"\u3000\u3000\u3000"+item.headline)
                holder.setText(R.id.cont,item.intro)
                holder.itemView.onClick {
                    // The whole item is serialized with Gson and passed as the second argument.
                    val json = Gson().toJson(item)
                    listener.OnListener("", json, "", "" + position)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView2).adapter = adapter1
        adapter1.setListener{i: String, s: String, s1: String, s2: String ->
            //点击文章项
            userType.article=s
            // userType.article is written before this check, so an empty value also replaces it;
            // the intent carries only subject and title, not the article.
            if (s==null||s.isEmpty()){

            }else{
                val intent = Intent(context, ArticleTitleActivity::class.java)
                intent.putExtra("subject",type.toString());
                intent.putExtra("titles", "推荐详情");
                startActivity(intent)
            }
        }
        // Reset before observing, because LiveData hands its current value to a new observer; a
        // true left by an earlier setList would otherwise repeat the initData call above.
        uc.ponClickEvent.value = false
        uc.ponClickEvent.observe(
            this
        ) { b ->
            if( b){
                initData(ids)
            }
        }
        // Fills the strip only if setList ran before the view was built.
        if(isInListJsonInitialized()){
            adapter.appendList(listJson)
        }

    }

    override fun injectComponent() {
        // Injects mPresenter; setting mView afterwards lets the presenter's results reach this
        // fragment's callbacks.
        DaggerHomeComponent.builder().activityComponent(activityComponent).homeModule(
            HomeModule()).build().inject(this)
        mPresenter.mView = this
    }

    /**
     * Of the HomeView callbacks, this fragment acts only on tuijian; the rest are empty.
     */
    override fun userSendSms(result: Boolean) {

    }

    override fun login(result: UserData) {

    }

    override fun success() {

    }

    override fun kaoti(state: Boolean, result: ArrayList<DataBean>) {

    }

    override fun kaotiDistrict(ste: Boolean, result: ArrayList<DataBean>) {

    }

    override fun kaotiList(result: ArrayList<KaoTiListBean>, isVideo: String) {

    }

    override fun kaotiList1(result: ArrayList<KaoTiListBean>) {

    }

    override fun submitScore(result: String) {

    }

    override fun deleteKaoTi(result: ArrayList<DeleteBean>) {

    }

    override fun updateKaoti(result: ArrayList<DataBean>) {

    }
    override fun kaotiList2(result: ArrayList<KaoTiListBean>) {

    }
    override fun tuijian(result: ArrayList<XianggBean>) {
        // Hands the recommendations to adapter1 through appendList; the fragment keeps no copy of
        // them.
        adapter1.appendList(result)
    }
    override fun selScore(result: ArrayList<KaoShiBean>) {

    }

    override fun kaoti(state: Boolean, result: Boolean) {

    }

    override fun kaotiDistrict(ste: Boolean, result: Boolean) {

    }

    override fun verifySms(result: Boolean) {

    }

    override fun selectUser(result: UserData) {

    }

    /**
     * Throws if any argument is null; without a view yet, initView shows them. mToPosition is
     * updated too, so a pending follow-up scroll goes to the new index.
     */
    fun setBt(headline: String?, intro: String?, integer: Int?) {
        this.headline=headline!!
        this.intro=intro!!
        ids=integer!!
        mToPosition=integer
        // view?. yields null before the view exists, so the text is set only once a layout is
        // present.
        if (view?.findViewById<TextView>(R.id.bt)!=null){
            requireView().findViewById<TextView>(R.id.bt).text= ""+headline
        }
        if (view?.findViewById<TextView>(R.id.intro1)!=null){
            requireView().findViewById<TextView>(R.id.intro1).text= ""+intro
        }
        // Rebinding all rows moves the highlight to the new ids.
        if (::adapter.isInitialized){
            adapter.notifyDataSetChanged()
        }

    }

    fun setList(listJson: ArrayList<KaoTiListBean>?, type: Int) {
        // The !! throws on a null list; the same object is also kept as listJson1.
        this.listJson=listJson!!
        listJson1=listJson
        this.type=type
        // Triggers the observer registered in initView, which reloads recommendations for ids;
        // setValue must run on the main thread.
        uc.ponClickEvent.value=true

    }
}
