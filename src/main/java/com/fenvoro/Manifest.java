/*
 * Declares the app's custom permission name as a nested string constant.
 */
package com.fenvoro;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fenvoro.permission.JPUSH_MESSAGE";
    }
}
