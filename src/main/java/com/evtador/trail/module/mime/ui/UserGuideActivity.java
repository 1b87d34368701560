/*
 * Tutorial screen with three swipeable pages, each an empty layout fragment, under a tab strip
 * labelled with three titles.
 */
package com.evtador.trail.module.mime.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户教程
 */
public class UserGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
    }

    @Override
    protected void initViews() {
        setTitle("教程");
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.viewpager);

        // The fragment and title lists are parallel by index. getItem and getPageTitle both index
        // by position, while getCount uses only titles.size(), so adding a page means adding to
        // both lists in the same order.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new TabOneFragment());
        fragmentList.add(new TabTwoFragment());
        fragmentList.add(new TabThreeFragment());
        List<String> titles = new ArrayList<>();
        titles.add("添加关心的人");
        titles.add("查看好友轨迹");
        titles.add("SOS一键报警");
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same prebuilt instances each time rather than creating new ones.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return titles.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Bound after setAdapter, so the tab strip attaches to a pager that already has its pages
        // and titles.
        tabLayout.setViewPager(viewPager);
    }
}
