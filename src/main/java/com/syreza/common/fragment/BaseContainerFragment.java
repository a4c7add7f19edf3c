package com.syreza.common.fragment;

import android.support.v4.app.Fragment;

import com.syreza.fcm.MyAndroidFireBaseMsgService;

public class BaseContainerFragment extends Fragment {

    /**
     * The tabs take the messaging service's notification listener when their view is created. A
     * destroyed view lets it go unless a newer fragment has taken it over.
     */
    @Override
    public void onDestroyView() {
        if (MyAndroidFireBaseMsgService.mUpdateNotificationStatus == this) {
            MyAndroidFireBaseMsgService.mUpdateNotificationStatus = null;
        }
        super.onDestroyView();
    }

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
