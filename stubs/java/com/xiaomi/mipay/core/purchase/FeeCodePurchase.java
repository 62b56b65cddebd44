// Stand-in for the phone maker's payment SDK (com.xiaomi.mipay), not the real SDK.
package com.xiaomi.mipay.core.purchase;

public class FeeCodePurchase {
    public String cpOrderId;
    public String chargeCode;
    public String unionId;
    public String accessToken;
    public String cpUserInfo;
    public String feeValue;
    public String openId;
    public String assignPayment;

    public void setCpOrderId(String v) { cpOrderId = v; }
    public void setChargeCode(String v) { chargeCode = v; }
    public void setUnionId(String v) { unionId = v; }
    public void setAccessToken(String v) { accessToken = v; }
    public void setCpUserInfo(String v) { cpUserInfo = v; }
    public void setFeeValue(String v) { feeValue = v; }
    public void setOpenId(String v) { openId = v; }
    public void setAssignPayment(String v) { assignPayment = v; }
}
