// Stand-in for the Xiaomi MiMo ad SDK (com.miui.zeus.mimo.sdk), which the package registry does not serve; ads are a service that is not rebuilt: the SDK initialises and every ad load reports "no ad".
package com.miui.zeus.mimo.sdk;

public class MimoLocation {
}
