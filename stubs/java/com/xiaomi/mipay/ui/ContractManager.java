// Stand-in for the phone maker's payment SDK (com.xiaomi.mipay), not the real SDK.
package com.xiaomi.mipay.ui;

import android.os.Bundle;

public class ContractManager {
    public interface IContractListener {
        void onSuccess(Bundle bundle);

        void onFailed(int errorCode, String errorMessage, Bundle bundle);
    }
}
