// Stand-in for the MSA OAID SDK (com.bun), which no package registry serves (the vendor ships a device-only aar); answers that OAID is not supported here.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    private static final int ERROR_NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "";
            }
        });
        return ERROR_NOT_SUPPORTED;
    }
}
