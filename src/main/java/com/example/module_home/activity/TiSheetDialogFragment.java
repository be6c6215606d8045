/*
 * Bottom-sheet answer card for an exam screen: it shows the current question number out of the
 * total, right and wrong counts, a favourite checkbox, and a grid of numbered cells coloured by
 * each question's state. The question list, position, query keys and database helpers arrive
 * through the full constructor or setDate and are kept in fields that onCreateDialog reads to
 * build the view. Tapping a grid cell goes through the adapter listener, which updates the header
 * and checkbox and calls onViewItemClick on the host. Toggling the checkbox writes the favourite
 * flag into the question tables and into a separate DfDataBean table, then calls onItemClick.
 */
package com.example.module_home.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.module_base.adapter.RBaseAdapter;
import com.example.module_base.adapter.RViewHolder;
import com.example.module_base.greendao.db.DataBean;
import com.example.module_base.greendao.db.DataBeanDao;
import com.example.module_base.greendao.db.DfDataBean;
import com.example.module_base.greendao.db.DfDataBeanDao;
import com.example.module_base.greendao.db.KaotiBean;
import com.example.module_base.greendao.db.helper.DfbandHelp;
import com.example.module_base.greendao.db.helper.HusbandHelp;
import com.example.module_base.greendao.db.helper.TibandHelp;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TiSheetDialogFragment extends BottomSheetDialogFragment {
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog dialog;
    /**
     * Zero-based index into result of the question the sheet opens on; the header shows it plus
     * one, and the favourite checkbox always acts on this index.
     */
    private int curSelPage = 0;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Questions shown in the grid, in grid order; cell positions and curSelPage both index into
     * it, and it stays null when the system rebuilds the fragment through the no-argument
     * constructor.
     */
    private List<DataBean> result;
    private HusbandHelp husbandHelp;
    /**
     * Only examType 4 and 6 parse this with Integer.parseInt, so for those types it must hold
     * digits.
     */
    private String  sectionId;
    /**
     * Stays 0 when an empty subject string is passed in, because the parse is skipped.
     */
    private int     subject;
    private String  type;
    /**
     * Chooses which query or count fills the right and wrong totals in onCreateDialog; values
     * outside 1 to 9 leave both text views as the layout set them.
     */
    private int     examType;
    /**
     * Written back only when examType is 7, so the stored paper keeps favourite flags.
     */
    private KaotiBean kaotiBean;
    /**
     * Built from context by the constructor or setDate; its address narrows the local-question
     * counts.
     */
    private SharedPreferencesUtils preferences;
    private TibandHelp tibandHelp;
    /**
     * Called with no null check on every cell tap and every checkbox click, so it must be set
     * before the sheet is shown.
     */
    public ItemOnClickInterface itemOnClickInterface;
    /**
     * Taken from the database manager when the fragment object is created, not when data arrives.
     */
    public DfbandHelp dfbandHelp= DBManager.newInstance().getDfbandHelp();

    /**
     * Relies on mBehavior, which exists only after onCreateDialog has run.
     */
    public void doclick(View view) {
        //允许隐藏
        mBehavior.setHideable(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.CommentDialogTheme);
        // Made again by the system (a rotation, a restored process), the sheet has no paper to
        // list: it closes, and the answer-sheet button opens it again.
        if (result == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The base class builds a BottomSheetDialog, which is why this cast holds.
        dialog =  (BottomSheetDialog)super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_bottom_sheet_tifragment, null);
        TextView allShuliang = view.findViewById(R.id.all);
        TextView rightShuliang = view.findViewById(R.id.right);
        TextView errorShuliang = view.findViewById(R.id.error);
        CheckBox shouc = view.findViewById(R.id.shouc);
        recyclerView = view.findViewById(R.id.recyclerView);
        if (result != null) {
            // For example, curSelPage 4 in a list of 50 shows "5/50".
            allShuliang.setText((curSelPage+1)+"/"+result.size());
        }else{
            allShuliang.setText((curSelPage+1)+"/"+"all");
        }
        // A static flag on the exam activity; when it is 0 the favourite checkbox is hidden.
        if (TakeAnExamActivity.realexam == 0){
            shouc.setVisibility(View.GONE);
        }
        if(examType==1){
            // Rows with Typetow 0 for this course and type: State 1 counts as right, State 2 as
            // wrong.
            List<DataBean> resultRight = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Typetow.eq(0),DataBeanDao.Properties.State.eq(1)).build().list();
            List<DataBean> resultError = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Typetow.eq(0),DataBeanDao.Properties.State.eq(2)).build().list();
            rightShuliang.setText(resultRight.size()+"");
            errorShuliang.setText(resultError.size()+"");
            // With a stored address other than the location-failure text, rows with Typetow 1
            // whose District contains that address are added; for example 30 general right answers
            // plus 4 local ones show 34.
            if (!preferences.getAddress().isEmpty()&& !"定位失败".equals(preferences.getAddress())){
                List<DataBean> area1 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.State.eq(1),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%"+preferences.getAddress()+"%")).build().list();
                List<DataBean> area2 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.State.eq(2),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%"+preferences.getAddress()+"%")).build().list();
                rightShuliang.setText((resultRight.size()+area1.size())+"");
                errorShuliang.setText((resultError.size()+area2.size())+"");
            }
        }else if(examType==2){
            // This type filters on Choiceness 1 instead of Typetow and adds no local rows.
            List<DataBean> resultRight = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Choiceness.eq(1),DataBeanDao.Properties.State.eq(1)).build().list();
            List<DataBean> resultError = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Choiceness.eq(1),DataBeanDao.Properties.State.eq(2)).build().list();
            rightShuliang.setText(resultRight.size()+"");
            errorShuliang.setText(resultError.size()+"");
        }else if(examType==3){
            // Same queries as type 1.
            List<DataBean> resultRight = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Typetow.eq(0),DataBeanDao.Properties.State.eq(1)).build().list();
            List<DataBean> resultError = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Typetow.eq(0),DataBeanDao.Properties.State.eq(2)).build().list();
            rightShuliang.setText(resultRight.size()+"");
            errorShuliang.setText(resultError.size()+"");
            if (!preferences.getAddress().isEmpty()&& !"定位失败".equals(preferences.getAddress())){
                List<DataBean> area1 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.State.eq(1),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%"+preferences.getAddress()+"%")).build().list();
                List<DataBean> area2 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.State.eq(2),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%"+preferences.getAddress()+"%")).build().list();
                rightShuliang.setText((resultRight.size()+area1.size())+"");
                errorShuliang.setText((resultError.size()+area2.size())+"");
            }
        }else if(examType==4){
            // Same scheme as type 1, further limited to the parsed sectionId.
            List<DataBean> resultRight = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DataBeanDao.Properties.State.eq(1),DataBeanDao.Properties.Typetow.eq(0)).build().list();
            List<DataBean> resultError = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DataBeanDao.Properties.State.eq(2),DataBeanDao.Properties.Typetow.eq(0)).build().list();
            rightShuliang.setText(resultRight.size()+"");
            errorShuliang.setText(resultError.size()+"");
            if (!preferences.getAddress().isEmpty()&& !"定位失败".equals(preferences.getAddress())){
                List<DataBean> area1 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DataBeanDao.Properties.State.eq(1),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%"+preferences.getAddress()+"%")).build().list();
                List<DataBean> area2 = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DataBeanDao.Properties.State.eq(2),DataBeanDao.Properties.Typetow.eq(1),DataBeanDao.Properties.District.like("%"+preferences.getAddress()+"%")).build().list();
                rightShuliang.setText((resultRight.size()+area1.size())+"");
                errorShuliang.setText((resultError.size()+area2.size())+"");
            }
        }else if(examType==5){
            // Counts come from the DfDataBean table, where only State 2 rows are counted, so the
            // right total is fixed at 0.
            rightShuliang.setText(0+"");
            List<DfDataBean> result3333 = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(subject),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(0)).build().list();
            errorShuliang.setText(result3333.size()+"");
            if (!preferences.getAddress().isEmpty()&& !"定位失败".equals(preferences.getAddress())){
                List<DfDataBean> area2 = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(subject),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.Typetow.eq(1),DfDataBeanDao.Properties.District.like("%"+preferences.getAddress()+"%")).build().list();
                rightShuliang.setText("0");
                errorShuliang.setText((result3333.size()+area2.size())+"");
            }
        }else if(examType==6){
            // Same as type 5, limited to the parsed sectionId.
            List<DfDataBean> result3333 = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(subject),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DfDataBeanDao.Properties.Typetow.eq(0)).build().list();
            rightShuliang.setText(0+"");
            errorShuliang.setText(result3333.size()+"");
            if (!preferences.getAddress().isEmpty()&& !"定位失败".equals(preferences.getAddress())){
                List<DfDataBean> area2 = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(subject),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.State.eq(2),DfDataBeanDao.Properties.SectionId.eq(Integer.parseInt(sectionId)),DfDataBeanDao.Properties.Typetow.eq(1),DfDataBeanDao.Properties.District.like("%"+preferences.getAddress()+"%")).build().list();
                rightShuliang.setText("0");
                errorShuliang.setText((result3333.size()+area2.size())+"");
            }
        }else if(examType==7 || examType==8 || examType==9){
            // These types count the in-memory list rather than querying; states other than 1 and 2
            // are skipped, so states 1, 2, 0, 1 give 2 right and 1 wrong.
            int cout1 = 0;
            int cout2 = 0;
            for (int p = 0;p<result.size();p++){
                if (result.get(p).getState() == 1){
                    cout1 = cout1 + 1;
                }else if(result.get(p).getState() == 2){
                    cout2 = cout2 + 1;
                }
            }
            rightShuliang.setText(""+cout1);
            errorShuliang.setText(""+cout2);
        }
        shouc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when the click arrives, so a checked box means
                // the user is adding the favourite.
                if (shouc.isChecked()){
                    // The grid-cell listener never changes curSelPage, so this is the question
                    // chosen by the last constructor or setDate call.
                    DataBean dataBean = result.get(curSelPage);
                    dataBean.setFavorites(true);
                    // The stored row is found by course, type and id and updated itself, alongside
                    // the flag set on the in-memory bean.
                    List<DataBean> bandHelpResult = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                    if (examType != 7){
                        if (bandHelpResult.size()>0){
                            DataBean dataBeanreal = bandHelpResult.get(0);
                            dataBeanreal.setFavorites(true);
                            husbandHelp.update(dataBeanreal);
                        }
                    }else{
                        // Type 7 also saves the whole list back into the KaotiBean, so the paper
                        // record carries the new flag.
                        result.set(curSelPage,dataBean);
                        kaotiBean.setList(result);
                        tibandHelp.update(kaotiBean);
                        if (bandHelpResult.size()>0){
                            DataBean dataBeanreal = bandHelpResult.get(0);
                            dataBeanreal.setFavorites(true);
                            husbandHelp.update(dataBeanreal);
                        }
                    }
                    //  收藏
                     List<DfDataBean> dfresult = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(subject),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                    // An existing DfDataBean row is marked favourite with State 2 and stamped with
                    // the current time.
                    if (dfresult.size()>0){
                        DfDataBean dfDataBeanCollect = dfresult.get(0);
                        dfDataBeanCollect.setFavorites(true);
                        dfDataBeanCollect.setState(2);
                        long timeStamp = System.currentTimeMillis();
                        dfDataBeanCollect.setDates(timeStamp2Date(timeStamp,null));
                        dfbandHelp.update(dfDataBeanCollect);
                    }else {
                        // With no row yet, the question is copied into a DfDataBean by a Gson
                        // round trip, which carries over fields that share a name, and then
                        // inserted.
                        String json =new Gson().toJson(dataBean);
                        DfDataBean dfDataBeanCollect = new Gson().fromJson(json, DfDataBean.class);
                        dfDataBeanCollect.setFavorites(true);
                        dfDataBeanCollect.setState(2);
                        long timeStamp = System.currentTimeMillis();
                        dfDataBeanCollect.setDates(timeStamp2Date(timeStamp,null));
                        dfbandHelp.insertOrUpdate(dfDataBeanCollect);
                    }
                }else{
                    DataBean dataBean = result.get(curSelPage);
                    dataBean.setFavorites(false);
                    List<DataBean> bandHelpResult = husbandHelp.queryBuilder().where(DataBeanDao.Properties.Course.eq(subject),DataBeanDao.Properties.Type.eq(type),DataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                    if (examType != 7){
                        if (bandHelpResult.size()>0){
                            DataBean dataBeanreal = bandHelpResult.get(0);
                            dataBeanreal.setFavorites(false);
                            husbandHelp.update(dataBeanreal);
                        }
                    }else{
                        result.set(curSelPage,dataBean);
                        kaotiBean.setList(result);
                        tibandHelp.update(kaotiBean);
                        if (bandHelpResult.size()>0){
                            DataBean dataBeanreal = bandHelpResult.get(0);
                            dataBeanreal.setFavorites(false);
                            husbandHelp.update(dataBeanreal);
                        }
                    }
                    //  收藏
                    List<DfDataBean> dfresult = dfbandHelp.queryBuilder().where(DfDataBeanDao.Properties.Course.eq(subject),DfDataBeanDao.Properties.Type.eq(type),DfDataBeanDao.Properties.Id.eq(dataBean.getId())).build().list();
                    // On removal only an existing DfDataBean row is changed, set back to State 1;
                    // no row is created.
                    if (dfresult.size()>0){
                        DfDataBean dfDataBeanCollect = dfresult.get(0);
                        dfDataBeanCollect.setFavorites(false);
                        dfDataBeanCollect.setState(1);
                        long timeStamp = System.currentTimeMillis();
                        dfDataBeanCollect.setDates(timeStamp2Date(timeStamp,null));
                        dfbandHelp.update(dfDataBeanCollect);
                    }
                }
                // Runs for both adding and removing, after all writes.
                itemOnClickInterface.onItemClick(curSelPage);
            }
        });

        // Sets the starting checkbox state; result must be non-null and curSelPage within its
        // range here.
        if (result.get(curSelPage).getFavorites()){
            shouc.setChecked(true);
        }else{
            shouc.setChecked(false);
        }
        // Six cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),6));
        RBaseAdapter<DataBean> rBaseAdapter = new RBaseAdapter<DataBean>(getContext(), R.layout.item_tifragment_dialog) {
            @Override
            public void convert(RViewHolder holder, DataBean data, int position) {
                final TextView textView = holder.getView(R.id.text_view);
                TextView xgView = holder.getView(R.id.xg_view);
                textView.setText((position+1)+"");
                // A NewQues badge takes priority; the local-question badge shows only when NewQues
                // is not 1 and Typetow is 1.
                if (data.getNewQues() == 1){
                    xgView.setVisibility(View.VISIBLE);
                    xgView.setText("新规题");
                    xgView.setBackgroundResource(R.drawable.shape_dialog_bg3);
                }else if(data.getTypetow() == 1){
                    xgView.setVisibility(View.VISIBLE);
                    xgView.setText("本地考题");
                    xgView.setBackgroundResource(R.drawable.shape_dialog_bg4);
                }else{
                    xgView.setVisibility(View.GONE);
                }
                // State 1 draws blue, State 2 red, and any other state the grey unanswered style.
                if (data.getState() == 1){
                    textView.setTextColor(Color.parseColor("#4D6CE0"));
                    textView.setBackgroundResource(R.drawable.shape_dialog_bg1);
                }else if (data.getState() == 2){
                    textView.setTextColor(Color.parseColor("#EE6261"));
                    textView.setBackgroundResource(R.drawable.shape_dialog_bg2);
                }else{
                    textView.setTextColor(getResources().getColor(R.color.h9999a));
                    textView.setBackgroundResource(R.drawable.shape_dialog_bg0);
                }
                holder.getView(R.id.text_view)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is passed as a string in the first argument and the
                                // other three are empty; the listener is the one set just below.
                                listener.OnListener(String.valueOf(position),"","","");
                            }
                        });
            }
        };
        recyclerView.setAdapter(rBaseAdapter);
        // The adapter is attached first and then filled with the whole result list.
        rBaseAdapter.appendList(result);
        TextView all = allShuliang;

        rBaseAdapter.setListener(new RBaseAdapter.onListener() {
            @Override
            public void OnListener(String str1, String str2, String str3, String str4) {
                // Parses the index back out; for example cell "9" sets the header to "10/total",
                // syncs the checkbox to that question and tells the host.
                if(result.get(Integer.parseInt(str1)).getFavorites()){
                    shouc.setChecked(true);
                }else{
                    shouc.setChecked(false);
                }
                all.setText((Integer.parseInt(str1)+1)+"/"+ result.size());
                itemOnClickInterface.onViewItemClick(Integer.parseInt(str1));
            }
        });

        // Brings the current question's cell into view.
        recyclerView.scrollToPosition(curSelPage);
        dialog.setCanceledOnTouchOutside(true);
        // A dim amount of 0 leaves the screen behind the sheet undimmed.
        dialog.getWindow().setDimAmount(0);
        dialog.setContentView(view);
        // The behaviour is taken from the content view's parent, which exists only after
        // setContentView, so this order is required.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setHideable(true);
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        //设置默认半展开
        if (mBehavior != null) {
            // mBehavior is null when no dialog was built, in which case the state is left alone.
            mBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        }
    }
    /**
     * The system uses this constructor when it rebuilds the fragment; it leaves result null, which
     * onCreate checks.
     */
    public TiSheetDialogFragment(){}
    /**
     * Stores only the context; the question data must then come through setDate before the sheet
     * is shown.
     */
    TiSheetDialogFragment(Context context){
        this.context = context;
    }
    TiSheetDialogFragment(Context context,int curSelPage,  List<DataBean> result,  HusbandHelp husbandHelp,  String  subject, String  type,  int examType, KaotiBean kaotiBean, TibandHelp tibandHelp, String sectionId){
        this.context=context;
        this.curSelPage=curSelPage;
        this.result=result;
        this.husbandHelp=husbandHelp;
        // An empty subject string skips the parse, so subject stays 0.
        if (!subject.equals("")){
            this.subject=Integer.parseInt(subject);
        }
        this.type=type;
        this.examType=examType;
        this.kaotiBean=kaotiBean;
        this.tibandHelp = tibandHelp;
        this.sectionId = sectionId;
        // The preferences need the context, so a null context here reaches the preferences helper.
        preferences= new SharedPreferencesUtils(context,"JK_USER");
    }
    /**
     * Replaces the same fields as the full constructor; the header, counts and grid are built only
     * in onCreateDialog, so this does not redraw an open sheet.
     */
    public void setDate(int curSelPage,  List<DataBean> result, HusbandHelp husbandHelp, String subject, String type, int examType, KaotiBean kaotiBean, TibandHelp tibandHelp, String sectionId){
        this.curSelPage=curSelPage;
        this.result=result;
        this.husbandHelp=husbandHelp;
        if (!subject.equals("")){
            this.subject=Integer.parseInt(subject);
        }
        this.type=type;
        this.examType=examType;
        this.kaotiBean=kaotiBean;
        this.tibandHelp = tibandHelp;
        this.sectionId = sectionId;
        preferences= new SharedPreferencesUtils(context,"JK_USER");
        try {
            // recyclerView is null until onCreateDialog has run, so the exception from scrolling
            // earlier is swallowed.
            recyclerView.scrollToPosition(curSelPage);
        }catch (Exception e){}
    }

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    /**
     * onViewItemClick receives a tapped cell's index; onItemClick receives curSelPage after a
     * favourite change.
     */
    public interface ItemOnClickInterface{
         void onViewItemClick(int pos);
         void onItemClick(int pos);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier add of this fragment before showing it again; any exception from
            // the transaction or show is printed instead of thrown.
            FragmentTransaction imTransaction = manager.beginTransaction();
            imTransaction.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The parameter is used as milliseconds, as callers pass System.currentTimeMillis() and Date
     * takes milliseconds; a null or empty format falls back to a date-and-time pattern in the
     * device's default time zone.
     */
    public String timeStamp2Date(long seconds,String format) {
        if(format == null|| format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(seconds));
    }

}
