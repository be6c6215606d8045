/*
 * Feeds a ViewPager2 itemsCount pages, each a new ExamPaperNoAnswerDetailFragment built from its
 * page index plus the shared examType and subject.
 */
package com.example.module_home.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.module_home.fragment.ExamPaperNoAnswerDetailFragment

class ExamPaperNoAnswerViewPagerAdapter2(
    activity: AppCompatActivity,
    val itemsCount: Int,
    val examType: Int,
    val subject: String
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = itemsCount

    override fun createFragment(position: Int): Fragment {
        // Position runs from 0 to itemsCount minus 1.
        return ExamPaperNoAnswerDetailFragment.newInstance(position, examType, subject)
    }
}
