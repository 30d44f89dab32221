/*
 * Declares the app's custom JPUSH_MESSAGE permission name as a constant.
 */
package com.brivora.www;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.brivora.www.permission.JPUSH_MESSAGE";
    }
}
