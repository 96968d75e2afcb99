/*
 * Request callback for the product list. A non-empty products list is stored on the application
 * and signalled with 5. An error, missing data or an empty list sends -5, so the product section
 * is hidden.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.MoreActivity;

import java.util.ArrayList;

public final class ProductListCallback extends RequestCallback {
  final MoreActivity activity;

  public ProductListCallback(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void error(ResponseState state, String message) {
    activity.handler.sendEmptyMessage(-5);
  }

  @Override
  public final void success(Response response) {
    if ((response.isHasData()) && (response.getMap().get("products") != null)) {
      // The list is stored before code 5 is sent, since the handler reads it back from the
      // application.
      ArrayList<BaseBean> productList = (ArrayList<BaseBean>) response.getMap().get("products");
      if ((productList == null) || (productList.size() == 0)) {
        activity.handler.sendEmptyMessage(-5);
      } else {
        MyAppliction.getInstance().baseBeans = productList;
        activity.handler.sendEmptyMessage(5);
      }
    } else {
      activity.handler.sendEmptyMessage(-5);
    }
  }
}
