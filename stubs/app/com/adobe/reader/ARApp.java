// Stand-in for the outside PDF library's application class that ApplicationModule imports, which
// can't be had here: a plain class.
package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp {
    // ApplicationModule lists this class for static injection, which needs a static @Inject field.
    @Inject
    static Context _context;
}
