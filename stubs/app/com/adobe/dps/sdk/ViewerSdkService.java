// Stand-in for the outside SDK service that ApplicationModule imports, which can't be had here:
// a plain class, listed by ApplicationModule only as class literals.
package com.adobe.dps.sdk;

public class ViewerSdkService {
    public static class SdkBinder {
    }
}
