package com.caldevia.ui.view.guide.model;

/**
 * 高亮区域的附加选项，由 HighLight.getOptions 给出。
 */
public class HighlightOptions {
}
