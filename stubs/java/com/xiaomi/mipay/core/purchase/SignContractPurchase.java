// Stand-in for the phone maker's payment SDK (com.xiaomi.mipay), not the real SDK.
package com.xiaomi.mipay.core.purchase;

public class SignContractPurchase {
    public String unionId;
    public String accessToken;
    public String openId;
    public boolean sign;
    public String chargeCode;
    public String cpUserInfo;
    public String assignPayment;

    public void setUnionId(String v) { unionId = v; }
    public void setAccessToken(String v) { accessToken = v; }
    public void setOpenId(String v) { openId = v; }
    public void setSign(boolean v) { sign = v; }
    public void setChargeCode(String v) { chargeCode = v; }
    public void setCpUserInfo(String v) { cpUserInfo = v; }
    public void setAssignPayment(String v) { assignPayment = v; }
}
