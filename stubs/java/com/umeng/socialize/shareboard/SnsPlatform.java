// Stand-in for Umeng share (com.umeng.socialize), which the package registry does not serve; sharing is a service that is not rebuilt.
package com.umeng.socialize.shareboard;

/** A custom button of the share board. */
public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
}
