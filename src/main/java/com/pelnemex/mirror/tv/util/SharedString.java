/*
 * Holds one static, mutable string that any code in the process can read or replace.
 */
package com.pelnemex.mirror.tv.util;

public class SharedString {
    public static String value="";
}
