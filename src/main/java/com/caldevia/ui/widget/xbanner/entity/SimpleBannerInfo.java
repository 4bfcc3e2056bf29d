/*
 * Serializable base banner item that returns a null title; subclasses supply the image source.
 */
package com.caldevia.ui.widget.xbanner.entity;

import java.io.Serializable;

/**
 * @describe 可以继承此类，然后添加其他的字段
 */

public abstract class SimpleBannerInfo implements BaseBannerInfo, Serializable {

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
