/*
 * Base for list entries, carrying an int itemType that serves as the row view type.
 */
package com.caldevia.baseutils.recycleview.entity;

/**
 * 多布局的类型
 */

public abstract class MultiItemEntity {

    public int itemType;
}
