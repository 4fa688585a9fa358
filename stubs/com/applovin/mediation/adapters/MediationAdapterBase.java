// Stand-in for AppLovin MAX's MediationAdapterBase (the SDK version whose API the code calls is not
// served): the base of every network adapter, which holds the SDK that loaded it.
package com.applovin.mediation.adapters;

import android.content.Context;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk sdk;

    protected MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public AppLovinSdk getWrappingSdk() {
        return sdk;
    }

    public Context getApplicationContext() {
        return sdk.getApplicationContext();
    }
}
