/*
 * Shows a bottom-sheet settings panel with three controls: a pages switch, a night/day choice and
 * a font-size stepper from 16 to 26. Each choice is stored in the "JK_USER" preferences. Mode and
 * size changes are also sent as a local broadcast under one fixed action string. onCreate must run
 * before onCreateDialog, because it creates the preferences that onCreateDialog reads at once.
 * onCreateDialog stores the BottomSheetBehavior that onStart and doclick later use.
 */
package com.example.module_home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.example.module_home.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SetSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Holds the dialog that the superclass builds in onCreateDialog, so its content view and
     * tap-outside cancelling can be set on it.
     */
    private BottomSheetDialog dialog;

    /**
     * Stays null until onCreateDialog has set the content view, so onStart and doclick depend on
     * that call order.
     */
    private BottomSheetBehavior mBehavior;

    private TextView textsize;
    /**
     * Holds the size the stepper is working with; onCreateDialog overwrites it with the stored
     * value, and the plus and minus handlers keep it within 16..26.
     */
    private int fontSize = 16;

    /**
     * Sent as the "page" extra of every text-size broadcast.
     */
    private int page;

    private SharedPreferencesUtils preferences;
    private Context context;

    /**
     * The framework recreates fragments through a no-argument constructor; an instance built this
     * way keeps page at 0.
     */
    public SetSheetDialogFragment(){

    }

    public SetSheetDialogFragment(int page){
        this.page = page;
    }

    private void textSize(){
        switch (preferences.getTextSize()){
            case 16:
                textsize.setTextSize(R.dimen.dp_16);
                break;
            case 17:
                textsize.setTextSize(R.dimen.dp_17);
                break;
            case 18:
                textsize.setTextSize(R.dimen.dp_18);
                break;
            case 19:
                textsize.setTextSize(R.dimen.dp_19);
                break;
            case 20:
                textsize.setTextSize(R.dimen.dp_20);
                break;
            case 21:
                textsize.setTextSize(R.dimen.dp_21);
                break;
            case 22:
                textsize.setTextSize(R.dimen.dp_22);
                break;
            case 23:
                textsize.setTextSize(R.dimen.dp_23);
                break;
            case 24:
                textsize.setTextSize(R.dimen.dp_24);
                break;
            case 25:
                textsize.setTextSize(R.dimen.dp_25);
                break;
            case 26:
                textsize.setTextSize(R.dimen.dp_26);
                break;
        }
    }

    /**
     * Makes the sheet hideable again; calling it before onCreateDialog has run finds mBehavior
     * still null.
     */
    public void doclick(){
        mBehavior.setHideable(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The style must be set before the dialog exists, since the theme is applied when
        // onCreateDialog builds it.
        setStyle(STYLE_NORMAL,R.style.CommentDialogTheme);
        preferences = new SharedPreferencesUtils(BaseApplication.context,"JK_USER");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog here, which is why the cast holds.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // There is no parent at inflate time because the view is handed to the dialog later
        // through setContentView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_sheet_set,null);

        Switch pagesSwitch = view.findViewById(R.id.switch_fingerline);
        Switch nightSwitch1 = view.findViewById(R.id.switch_fingerline1);
        Switch nightSwitch2 = view.findViewById(R.id.switch_fingerline2);
        TextView ye1 = view.findViewById(R.id.ye1);
        TextView ye2 = view.findViewById(R.id.ye2);
        TextView ri1 = view.findViewById(R.id.ri1);
        TextView ri2 = view.findViewById(R.id.ri2);
        TextView jian = view.findViewById(R.id.jian);
        TextView jia = view.findViewById(R.id.jia);
        textsize =view.findViewById(R.id.textsize);
        RelativeLayout yeBack =  view.findViewById(R.id.ye);
        RelativeLayout riBack =  view.findViewById(R.id.whites);

        // The switch is only set when the flag is true, otherwise it keeps its layout default; the
        // listener is attached afterwards so this initial state is not written back.
        boolean pages = preferences.isPages();
        if (pages){
            pagesSwitch.setChecked(pages);
        }

        pagesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton CompoundButton, boolean isChecked) {
                preferences.setPages(isChecked);
            }
        });

        // The enabled state of the ye and ri label pairs marks the current mode: the pair for the
        // active mode is enabled and the other pair is disabled.
        if (preferences.isNight()){
            ye1.setEnabled(true);
            ye2.setEnabled(true);
            ri1.setEnabled(false);
            ri2.setEnabled(false);
        }else {
            ye1.setEnabled(false);
            ye2.setEnabled(false);
            ri1.setEnabled(true);
            ri2.setEnabled(true);
        }


        // Choosing night updates the marker labels, stores the flag, switches AppCompat's default
        // night mode and broadcasts "restart"=true.
        yeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ye1.setEnabled(true);
                ye2.setEnabled(true);
                ri1.setEnabled(false);
                ri2.setEnabled(false);

                preferences.setNight(true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                // LocalBroadcastManager only delivers to receivers registered with it inside this
                // app process.
                Intent intent = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                intent.putExtra("restart",true);
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            }
        });

        riBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ye1.setEnabled(false);
                ye2.setEnabled(false);
                ri1.setEnabled(true);
                ri2.setEnabled(true);

                preferences.setNight(false);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                Intent intent = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                intent.putExtra("restart",true);
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            }
        });

        // Seeds the stepper from the stored size and shows it as a number in the counter label.
        fontSize = preferences.getTextSize();
        textsize.setText(fontSize + "");

        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the size at 26; for example, at 25 one tap stores and broadcasts 26, and
                // later taps send nothing.
                if (fontSize < 26) {
                    fontSize = fontSize + 1;
                    // The counter label itself is redrawn at the new size in dp, as a preview.
                    textsize.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                    textsize.setText(fontSize + "");
                    preferences.setTextSize(fontSize);
                    Intent intent = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                    intent.putExtra("textsize",true);
                    intent.putExtra("page",page);
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
                }
            }
        });

        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Floors the size at 16, mirroring the upper bound.
                if (fontSize > 16) {
                    fontSize = fontSize - 1;
                    textsize.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
                    textsize.setText(fontSize + "");
                    preferences.setTextSize(fontSize);
                    Intent intent = new Intent("com.example.module_home.activity.TakeAnExamActivity.ThirtyFourReceiver");
                    intent.putExtra("textsize",true);
                    intent.putExtra("page",page);
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
                }
            }
        });

        // The content view must be set first, because the view only gets the sheet container as
        // its parent once it is inside the dialog, and BottomSheetBehavior.from needs that parent.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setHideable(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Opens the sheet fully expanded each time it starts, rather than at its peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    public ItemOnClickInterface itemOnClickInterface;

    public interface ItemOnClickInterface {
        void onViewItemClick();
        void onItemClick();
    }

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }

    /**
     * Removes any earlier committed instance of this fragment before showing it; any exception
     * from the transaction or from super.show is printed and swallowed, so the sheet then stays
     * hidden.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transactio= fragmentManager.beginTransaction();
            transactio.remove(this).commit();
            super.show(fragmentManager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
