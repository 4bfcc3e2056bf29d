/*
 * Null-or-empty check covering strings and other char sequences, arrays of any element type,
 * collections, maps and Android sparse arrays. Any other non-null object counts as not empty.
 */
package com.caldevia.baseutils.utils;

import android.os.Build;
import android.text.Editable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 空对象的处理,Strings
 */
public class EmptyUtils {
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        } else if ((o instanceof String) && (((String) o).length() == 0)) {
            return true;
        } else if ((o instanceof Editable) && (((Editable) o).length() == 0)) {
            return true;
        } else if ((o instanceof CharSequence) && ((o).toString().length() == 0)) {
            return true;
        } else {
            // Primitive arrays are not Object[], so reflection's Array.getLength is used to
            // measure arrays of every type.
            Class clazz = o.getClass();

            if (clazz.isArray() && Array.getLength(o) == 0) {
                return true;
            } else if (o instanceof Collection && ((Collection) o).isEmpty()) {
                return true;
            } else if (o instanceof Map && ((Map) o).isEmpty()) {
                return true;
            } else if (o instanceof SparseArray && ((SparseArray) o).size() == 0) {
                return true;
            } else if (o instanceof SparseBooleanArray && ((SparseBooleanArray) o).size() == 0) {
                return true;
            } else if (o instanceof SparseIntArray && ((SparseIntArray) o).size() == 0) {
                return true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && o instanceof SparseLongArray &&
                    ((SparseLongArray) o).size() == 0) {
                return true;
            }
            // Reached for non-empty values and for unsupported types; " " (length 1) and an
            // Integer 0 both give false. SparseLongArray is only checked on API 18 and up, where
            // that class exists.
            return false;
        }
    }

    /**
     * The negation of isEmpty, so null gives false.
     */
    public static boolean isNotEmpty(Object s) {
        return !isEmpty(s);
    }
}
