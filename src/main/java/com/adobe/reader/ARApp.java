package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp {
    // ApplicationModule lists this class for static injection, which needs a static @Inject field.
    @Inject
    static Context _context;
}
