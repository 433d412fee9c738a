/*
 * Holds the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.aldatra.wenzhou_citycard;

public final class Manifest {
    public static final class permission {

         public static final String JPUSH_MESSAGE = "com.aldatra.wenzhou_citycard.permission.JPUSH_MESSAGE";
  
    }
}
