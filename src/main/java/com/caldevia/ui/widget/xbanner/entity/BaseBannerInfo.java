/*
 * Contract for a banner item: its image source and its title.
 */
package com.caldevia.ui.widget.xbanner.entity;

/**
 * @describe banner数据实体接口，实现此接口
 */

public interface BaseBannerInfo {
    Object getXBannerUrl();
    String getXBannerTitle();
}
