/*
 * Pages a fixed list of fragments in a ViewPager. Because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches RESUMED, and the others
 * stop at STARTED.
 */
package com.example.module_home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class ExamPaperNoAnswerViewPagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragmentList;

    FragmentManager mFragmentManager;

    public ExamPaperNoAnswerViewPagerAdapter(@NonNull FragmentManager fm, @NonNull List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
        this.mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }


    @Override
    public int getCount() {
        return fragmentList.size();
    }

    FragmentTransaction mCurTransaction;

    /**
     * After the state adapter removes the page, its fragment is also detached in a separate
     * transaction. That transaction is created on the first destroy and reused for every later
     * one.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        if(mCurTransaction==null)
        {
            mCurTransaction =mFragmentManager.beginTransaction();
        }
        mCurTransaction.detach((Fragment) object);
    }

}
