// Stand-in for the phone maker's payment SDK (com.xiaomi.mipay), not the real SDK.
// Payment is not available here: every payment, contract and contract query fails, so nothing is
// ever paid or signed.
package com.xiaomi.mipay.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.mipay.core.AppInfo;
import com.xiaomi.mipay.core.purchase.FeeCodePurchase;
import com.xiaomi.mipay.core.purchase.SignContractPurchase;

public class MiPaySDK {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE = "payment not available";
    private static final MiPaySDK INSTANCE = new MiPaySDK();

    public static MiPaySDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, AppInfo appInfo) {
    }

    public void wxPay(Activity activity, FeeCodePurchase purchase, PayResultCallback callback) {
        callback.onFailed(ERROR_NOT_AVAILABLE, NOT_AVAILABLE, new Bundle());
    }

    public void signContract(Activity activity, SignContractPurchase purchase, ContractManager.IContractListener listener) {
        listener.onFailed(ERROR_NOT_AVAILABLE, NOT_AVAILABLE, new Bundle());
    }

    public void queryContractStatus(Activity activity, SignContractPurchase purchase, ContractManager.IContractListener listener) {
        listener.onFailed(ERROR_NOT_AVAILABLE, NOT_AVAILABLE, new Bundle());
    }
}
