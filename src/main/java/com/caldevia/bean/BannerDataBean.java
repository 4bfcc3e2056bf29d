package com.caldevia.bean;

import com.caldevia.ui.widget.xbanner.entity.SimpleBannerInfo;

/**
 * 相册图片: one photo of an album, shown in an XBanner and passed on in Intents.
 */
public class BannerDataBean extends SimpleBannerInfo {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public Object getXBannerUrl() {
        return url;
    }
}
