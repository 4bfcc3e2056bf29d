/*
 * Logging calls at levels i, d and e, each taking a tag and a String, Integer, Long or Object
 * message; every method body is empty, so a call logs nothing.
 */
package com.caldevia.baseutils.utils;

/**
 * 封装Log
 */
public class Ld {

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void d(String tag, Integer msg) {
    }

    public static void d(String tag, Long msg) {
    }

    public static void d(String tag, Object msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, Integer msg) {
    }

    public static void e(String tag, Long msg) {
    }

    public static void e(String tag, Object msg) {
    }
}
