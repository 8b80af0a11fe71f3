/*
 * Starts an app-update check once the splash view has loaded, building a PDUpdate from this
 * activity, the installed version code and the app name, then calling updateApp.
 */
package com.pd.parent.ui.actualize.activities;

import com.pd.core.R;
import com.pd.parent.core.PDGlobal;
import com.pd.parent.core.PDUpdate;
import com.pd.parent.ui.display.activities.APDSplashActivity;

public class PDSplashActivity extends APDSplashActivity
{
    public static final String TAG = "WSplashActivity";

    @Override
    protected void onLoadedView()
    {
        PDUpdate update = new PDUpdate(this, false, true, PDGlobal.getVersionCode(getContext()), getString(R.string.app_name));
        update.updateApp();
    }

}
