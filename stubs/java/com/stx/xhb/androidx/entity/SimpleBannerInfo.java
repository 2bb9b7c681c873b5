// Stand-in for XBanner's banner model (com.stx.xhb.androidx), which the package registry does not serve.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();

    public String getXBannerTitle() {
        return null;
    }
}
