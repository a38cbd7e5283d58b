/*
 * Captures a throwable's full printed stack trace, causes included, as one String for places that
 * accept only text.
 */
package com.pelnemex.mirrorcast.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    public static String getErrorStackMsg(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
