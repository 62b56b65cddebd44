// Stand-in for the analytics SDK's start configuration (com.tencent.beacon); the values are kept, not sent.
package com.tencent.beacon.event.open;

public class BeaconConfig {
    public final boolean auditEnable;
    public final String oaid;

    private BeaconConfig(Builder b) {
        auditEnable = b.auditEnable;
        oaid = b.oaid;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean auditEnable;
        private String oaid;

        public Builder auditEnable(boolean enable) {
            auditEnable = enable;
            return this;
        }

        /**
         * In this stub, this setter and the four after it drop their argument, whereas the SDK's
         * builder keeps the value.
         */
        public Builder setAndroidID(String id) {
            return this;
        }

        public Builder setImei(String imei) {
            return this;
        }

        public Builder setImsi(String imsi) {
            return this;
        }

        public Builder setMac(String mac) {
            return this;
        }

        public Builder setModel(String model) {
            return this;
        }

        public Builder setWifiMacAddress(String mac) {
            return this;
        }

        public Builder setOaid(String value) {
            oaid = value;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}
