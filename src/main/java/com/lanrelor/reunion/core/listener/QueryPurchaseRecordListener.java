/*
 * getProductPurchaseRecord calls onNotFound when the reply lacks a record object, and onError when
 * the request fails.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.ProductPurchaseRecord;

public interface QueryPurchaseRecordListener {
    void onSuccess(ProductPurchaseRecord productPurchaseRecord);

    void onNotFound();

    void onError(String error);
}
