package com.adobe.reader;

import javax.inject.Inject;
import android.content.Context;

public class ARApp {
    @Inject
    static Context _context;

}
