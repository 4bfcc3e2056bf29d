/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.caldevia.baseutils.event;

public class AppExit {
}
