/*
 * Declares one dispose() hook through which implementers release the resources they hold.
 */
package com.xinlan.imageeditlibrary.editimage.view.utils;

public interface IDisposable {
    /**
     * 释放相关资源
     */
    void dispose();
}
