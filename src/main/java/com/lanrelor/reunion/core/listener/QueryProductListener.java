/*
 * Receives getProductInfo's result: the wrapped product, or the failure message only.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.ProductInfo;

public interface QueryProductListener {
    void onSuccess(ProductInfo productInfo);

    void onError(String error);
}
