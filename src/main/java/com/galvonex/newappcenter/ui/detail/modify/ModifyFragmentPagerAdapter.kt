/*
 * Supplies a two-page ViewPager2 of AppModifyScopeFragment. Page 0 gets true and page 1 gets
 * false.
 */
package com.galvonex.newappcenter.ui.detail.modify

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ModifyFragmentPagerAdapter(fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return AppModifyScopeFragment.newInstance(position == 0)
    }
}
