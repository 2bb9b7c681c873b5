/*
 * Gives a ViewPager2 a fixed list of fragments, one page per element in list order, returning the
 * list's existing instances rather than creating new ones.
 */
package com.evdevia.englishab.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ExerciseFragmentAdapter(val activity: AppCompatActivity, val fragmentList: List<Fragment>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

}
