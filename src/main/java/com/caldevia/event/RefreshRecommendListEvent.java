package com.caldevia.event;

/**
 * 更新推荐界面  用于动态的瀑布流
 */

public class RefreshRecommendListEvent {
}
