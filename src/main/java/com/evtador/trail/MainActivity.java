/*
 * Home screen with two swipeable pages, the map and the user center, under a sliding tab bar.
 * BaseActivity.setContentView calls initViews, which builds the two fragments, puts a
 * FragmentPagerAdapter over them and links the tabs to the pager.
 */
package com.evtador.trail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evtador.trail.common.base.BaseActivity;
import com.evtador.trail.module.map.ui.MapCenterFragment;
import com.evtador.trail.module.mime.ui.UserCenterFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: the map and the user center as two pages.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViews() {
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.viewpager);

        // fragmentList and titles are matched by index: getCount uses the title count and getItem
        // indexes the fragment list, so both lists must keep the same length and order.
        final List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MapCenterFragment());
        fragmentList.add(new UserCenterFragment());
        final List<String> titles = new ArrayList<>();
        titles.add("地图");
        titles.add("我的");
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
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
        // Linked after the adapter is set, since the tabs take their labels from getPageTitle.
        tabLayout.setViewPager(viewPager);
    }
}
