/*
 * Shows upcoming and past showings as two swipeable pages in a ViewPager tied to a TabLayout, with
 * titles taken from string resources. The fragment publishes itself through a static getInstance
 * while its view exists, so other code can reach viewPagerAgentMyShowings; the reference is set in
 * onCreateView and cleared in onDestroyView only if it still points at this instance.
 * ViewPagerAdapter keeps parallel fragment and title lists whose indices must stay aligned.
 */
package com.syreza.agent.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syreza.R;
import com.syreza.common.helper.PrintLog;

import java.util.ArrayList;
import java.util.List;

public class AgentMyPropertiesMyShowings extends Fragment {

    private View rootView;
    private TabLayout agentMyShowingsTabLayout;
    /**
     * Public so code holding getInstance can read or drive the pager directly.
     */
    public ViewPager viewPagerAgentMyShowings;
    float TEXT_SIZE = 13.5f;
    /**
     * Points at the instance whose view is currently alive; null until onCreateView runs and after onDestroyView.
     */
    private static AgentMyPropertiesMyShowings mInstance;

    /**
     * Synchronized on the class, the same lock onDestroyView uses when clearing the reference.
     */
    public static synchronized AgentMyPropertiesMyShowings getInstance() {
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_agent_myproperties_myshowings, container, false);
        PrintLog.e("Opened Fragment", "AgentMyPropertiesMyShowings" +
                ".class");
        mInstance = this;
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        synchronized (AgentMyPropertiesMyShowings.class) {
            // Clears only its own registration, so a newer instance that already set itself is
            // left in place.
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }

    private void initViews()
    {
        viewPagerAgentMyShowings = (ViewPager) rootView.findViewById(R.id.viewPagerAgentMyShowings);
        agentMyShowingsTabLayout = (TabLayout) rootView.findViewById(R.id.agentMyShowingsTabLayout);

        setupViewPager(viewPagerAgentMyShowings);
        // Runs after the adapter is set so the tabs are created from its titles, and must come
        // before applyFontsToTab, which looks the tabs up by index.
        agentMyShowingsTabLayout.setupWithViewPager(viewPagerAgentMyShowings);

        applyFontsToTab(getActivity(), viewPagerAgentMyShowings, agentMyShowingsTabLayout);
    }


    // Custom tab views so the titles are not shown in uppercase by default.
    private void applyFontsToTab(Activity activity, ViewPager viewPager, TabLayout tabLayout) {

        // One custom view per adapter page, so with two pages tabs 0 and 1 each get one.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.tabs_view, null);
            TextView titletv = (TextView) layout.findViewById(R.id.tabName);
            // Marks the current page's label as selected so its selector state matches the tab
            // shown at start.
            if (i == viewPager.getCurrentItem()) {
                titletv.setSelected(true);
            }
            titletv.setText(viewPager.getAdapter().getPageTitle(i));
            titletv.setTextSize(TEXT_SIZE);
            tabLayout.getTabAt(i).setCustomView(titletv);
        }
    }


    private void setupViewPager(ViewPager viewPager) {

        // The child manager keeps the pages owned by this fragment, not by the hosting activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Upcoming is added first and becomes page 0, past becomes page 1.
        adapter.addFragment(new AgentMyPropertiesMyShowingsUpcoming(), getActivity().getResources().getString(R.string.agent_tab_title_upcoming_showings_agent));
        adapter.addFragment(new AgentMyPropertiesMyShowingsPast(), getActivity().getResources().getString(R.string.agent_tab_title_past_showings_agent));

        viewPager.setAdapter(adapter);

    }

    class ViewPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Parallel lists: position n in one always pairs with position n in the other, since
         * addFragment appends to both.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance; FragmentPagerAdapter only asks for it when no
            // fragment for that position is already held by the manager.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }




}
