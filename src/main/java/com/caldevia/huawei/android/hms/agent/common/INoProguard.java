package com.caldevia.huawei.android.hms.agent.common;

/**
 * Avoid proguard remove functions of these class from release JAR.
 */
public interface INoProguard {
}
