// Stand-in for Umeng share (com.umeng.socialize), which the package registry does not serve; sharing is a service that is not rebuilt.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
