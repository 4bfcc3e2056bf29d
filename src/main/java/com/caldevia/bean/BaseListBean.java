/*
 * Wraps a list of items of type T, held in the field list.
 */
package com.caldevia.bean;

import java.util.List;

/**
 * 分页列表
 */
public class BaseListBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
