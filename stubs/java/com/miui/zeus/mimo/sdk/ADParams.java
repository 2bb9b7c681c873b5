// Stand-in for the Xiaomi MiMo ad SDK (com.miui.zeus.mimo.sdk), which the package registry does not serve; ads are a service that is not rebuilt: the SDK initialises and every ad load reports "no ad".
package com.miui.zeus.mimo.sdk;

public class ADParams {
    private final String upId;

    private ADParams(String upId) {
        this.upId = upId;
    }

    public static class Builder {
        private String upId;

        public Builder setUpId(String upId) {
            this.upId = upId;
            return this;
        }

        public ADParams build() {
            return new ADParams(upId);
        }
    }
}
