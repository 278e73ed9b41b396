/*
 * A fragment that hosts the main TV sections in a ViewPager and keeps the pager in step with an
 * external tab bar. setTabLayout must be called before the view is created, because onViewCreated
 * wires the tab bar and onResume registers a listener on it. The section list has a fixed order,
 * and the other methods address sections by index: 0 recommendations, 1 TV, 2 search, 3 settings.
 * Tab page-scroll callbacks move the pager, and while the fragment is resumed, global focus
 * changes in the tab bar's view tree are passed to the tab bar.
 */
package com.zenrorio.phoenix.tv.view;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.view.recom.RecommendationFragment_ver2;
import com.zenrorio.phoenix.tv.view.recom.RecommendationFragment_ver2_Impl;
import com.zenrorio.phoenix.tv.view.search.SearchFragment;
import com.zenrorio.phoenix.tv.view.settings.SettingsFragment;
import com.zenrorio.phoenix.tv.view.tv.TvFragment;
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnBackPressedListener;
import com.zenrorio.phoenix.tv.view.tv.interfaces.TvFragmentView;
import com.zenrorio.tricoloronline.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainer extends BaseView {
    public static final String TAG = "FragmentContainer";
    private ViewPager viewPager;
    /**
     * Filled in onViewCreated; the index-based getters and updateConnectionStatus depend on its
     * order.
     */
    private List<FragmentHolder> fragments;
    private TabLayout_Ver2 tablayout;
    /**
     * Kept in a field so onPause removes the same instance that onResume added, because a freshly
     * created lambda would not match.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener;

    @Override
    @androidx.annotation.Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.freagment_tv_container, container, false);
    }


    public void setTabLayout(TabLayout_Ver2 tabLayout_ver2) {
        tablayout = tabLayout_ver2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewpager);
        // initFragments must run before initViewPager, which sizes the offscreen limit and builds
        // the adapter from the list.
        initFragments();
        initViewPager();
        initTabLayout();
    }

    private void initTabLayout() {
        App.getLogger().d(TAG, "initTabLayout: requestFocus");
        // The tab bar passes a position and a smooth-scroll flag, and the pager moves to that
        // page.
        tablayout.setOnPageScrolledListener((position, smoothScroll) -> viewPager.setCurrentItem(position, smoothScroll));
        tablayout.setCurrentSelected(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new listener is made on each resume and replaces the field, matching the single
        // removal in onPause.
        onGlobalFocusChangeListener = (oldFocus, newFocus) -> tablayout.globalfocusChange(oldFocus, newFocus);

        tablayout.getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        tablayout.getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }

    /**
     * Resets the recommendations and TV sections, so it needs the list built by onViewCreated.
     */
    public void moveToInitialPosition() {
        getRecommendationFragment().moveToInitialPosition();
        getTvFragmentView().moveToInitialPosition();
    }

    private void initViewPager() {
        // With four sections the limit is 3, so every page stays alive once created instead of
        // being destroyed when it is far from the current one.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // The adapter returns the pre-built instances from the list, so the fragments shown are
        // the same objects the container casts elsewhere.
        viewPager.setAdapter(new TvFragmentAdapter(getFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new FragmentHolder(ResourceHelper.getString(R.string.nav_recommended), new RecommendationFragment_ver2_Impl()));
        fragments.add(new FragmentHolder(ResourceHelper.getString(R.string.tv_string_tv), new TvFragment()));
        fragments.add(new FragmentHolder(ResourceHelper.getString(R.string.tv_string_search), new SearchFragment()));
        fragments.add(new FragmentHolder(ResourceHelper.getString(R.string.tv_string_settings), new SettingsFragment()));
    }

    public boolean onBackPressed() {
        int position = viewPager.getCurrentItem();
        // The current section's fragment must implement OnBackPressedListener for the cast to
        // succeed. Its result tells whether the back press was consumed.
        if (position != -1) {
            return ((OnBackPressedListener) fragments.get(position).getFragment()).onBackPressed();
        } else {
            return false;
        }
    }

    public void updateNotificationsStatus() {
        getTvFragmentView().updateNotificationsStatus();
    }


    public void updateConnectionStatus(boolean isOnline) {
        App.getLogger().d(TAG, "updateConnectionStatus: "+isOnline);
        // Only sections 0 to 2 (recommendations, TV and search) receive the status; settings at
        // index 3 is not notified.
        if (fragments.size() == 0) return;
        ((FragmentView) fragments.get(0).getFragment()).updateSignalsStatus(isOnline);
        ((FragmentView) fragments.get(1).getFragment()).updateSignalsStatus(isOnline);
        ((FragmentView) fragments.get(2).getFragment()).updateSignalsStatus(isOnline);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public TvFragmentView getTvFragmentView() {
        // Index 1 is the TV section added in initFragments.
        return ((TvFragmentView) fragments.get(1).getFragment());
    }

    public RecommendationFragment_ver2 getRecommendationFragment() {
        // Index 0 is the recommendations section.
        return ((RecommendationFragment_ver2) fragments.get(0).getFragment());
    }

    public void updateViewPagerVisibility(int visibility) {
        viewPager.setVisibility(visibility);
    }

    /**
     * Pairs a tab title with its fragment; the adapter returns the title as the page title.
     */
    private class FragmentHolder {
        final String title;
        final Fragment fragment;

        FragmentHolder(String tab, Fragment fragment) {
            title = tab;
            this.fragment = fragment;
        }

        public String getTitle() {
            return title;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    private class TvFragmentAdapter extends FragmentStatePagerAdapter {

        private final List<FragmentHolder> fragmentHolders;

        TvFragmentAdapter(FragmentManager fm, List<FragmentHolder> fragmentHolders) {
            super(fm);
            this.fragmentHolders = fragmentHolders;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentHolders.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentHolders.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return fragmentHolders.size();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Resets other sections when a page is selected. For example, selecting search (2)
            // resets TV (1) and search (2), selecting recommendations (0) resets TV (1), selecting
            // TV (1) resets search (2), and settings (3) resets itself. Any other position does
            // nothing.
            switch (position) {
                case 0:
                    ((FragmentView) fragments.get(1).getFragment()).moveToInitialPosition();
                    break;
                case 1:
                    ((FragmentView) fragments.get(2).getFragment()).moveToInitialPosition();
                    break;
                case 2:
                    ((FragmentView) fragments.get(1).getFragment()).moveToInitialPosition();
                    ((FragmentView) fragments.get(2).getFragment()).moveToInitialPosition();
                    break;
                case 3:
                    ((FragmentView) fragments.get(3).getFragment()).moveToInitialPosition();
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
