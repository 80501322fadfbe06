package com.adobe.dps.sdk;

public class ViewerSdkService {
    public static class SdkBinder {
    }
}
