/*
 * Holds one string constant, the relative splash activity class name.
 */
package com.oblenia.wangcaicat;

public final class Manifest {
    public static final class permission {
        public static final String SplashActivity=".SplashActivity";
    }
}
