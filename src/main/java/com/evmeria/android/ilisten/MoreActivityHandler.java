/*
 * Receives status codes from the upgrade check and the product list request and updates the screen
 * on the handler's thread. Depending on the code, it shows a toast, starts the upgrade step, or
 * hides or fills the product grid. Every message, known or not, ends by dismissing the progress
 * dialog.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.MoreActivity;

public final class MoreActivityHandler extends Handler {
  final MoreActivity activity;

  public MoreActivityHandler(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Codes -6 and -5 hide the product section, 5 shows it, 1 starts the upgrade, -1 reports no
    // update and -2 a failed check.
    switch (msg.what) {
    case -6:
      activity.findViewById(R.id.product_info_title).setVisibility(View.GONE);
      MoreActivity.getGridView(activity).setVisibility(android.view.View.GONE);
      break;
    case 1:
    	activity.checkAppUpgrade();
      break;
    case -1:
      Toast.makeText(activity, "暂无更新", Toast.LENGTH_SHORT).show();
      break;
    case -2:
      Toast.makeText(activity, "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
      break;
    case -5:
    	activity.findViewById(R.id.product_info_title).setVisibility(View.GONE);
      MoreActivity.getGridView(activity).setVisibility(android.view.View.GONE);
      break;
    case 5:
    	activity.findViewById(R.id.product_info_title).setVisibility(View.VISIBLE);
      MoreActivity.getGridView(activity).setVisibility(android.view.View.VISIBLE);
      // The grid gets one column per product, so all products sit in a single row; for example,
      // four products give four columns.
      MoreActivity.getGridView(activity).setNumColumns(MyAppliction.getInstance().baseBeans.size());
      // Reads the list that ProductListCallback stored on the application before sending code 5.
      ProductAdapter mproAdapter = new ProductAdapter(activity, MyAppliction.getInstance().baseBeans, MoreActivity.getGridView(activity));
      MoreActivity.getGridView(activity).setAdapter(mproAdapter);
      break;
      
    }
    activity.dismissProgressDialog();
  }
}
