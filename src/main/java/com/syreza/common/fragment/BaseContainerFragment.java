package com.syreza.common.fragment;

import android.support.v4.app.Fragment;

public class BaseContainerFragment extends Fragment {


    /**
     * Pops only the child back stack. It returns false when that stack is empty, so the caller can
     * fall back to default back handling. The pop itself runs asynchronously.
     */
    public boolean popFragment() {
        boolean isPop = false;
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            isPop = true;
            getChildFragmentManager().popBackStack();
        }
        return isPop;
    }

}
