/*
 * Serializable enum with exactly two constants, LOVEME and MYLOVE.
 */
package com.caldevia.config;

import java.io.Serializable;

public enum LoveType implements Serializable {

LOVEME,

MYLOVE

}
