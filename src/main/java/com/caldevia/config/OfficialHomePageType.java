/*
 * Two-constant Serializable enum that separates official activities from official articles.
 */
package com.caldevia.config;

import java.io.Serializable;

public enum OfficialHomePageType implements Serializable {
    OFFICIALACTIVITY,
    OFFICIALARTICLE
}
