/*
 * Applies feed results, which DynamicRequestCallback sends with a delay, to DynamicActivity. Codes
 * 257, 258 and 259 mean items were loaded and refresh the adapter. 260 means no more data and 261
 * a network failure; both step the page back so the same page is requested next time. Handled
 * codes end by finishing loading, while unknown codes return right after closing the progress
 * dialog.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evmeria.android.ibook.DynamicActivity;

public final class DynamicHandler
  extends Handler
{
  final DynamicActivity activity;

  public DynamicHandler(DynamicActivity dynamicActivity)
  {
    this.activity = dynamicActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if (this.activity.isProgressShowing())
      this.activity.dismissProgressDialog();
    switch (message.what)
    {
    case 257:
      DynamicActivity.showList(this.activity);
      DynamicActivity.getAdapter(this.activity).setBeans(DynamicActivity.getItems(this.activity));
      break;
    case 258:
      DynamicActivity.showList(this.activity);
      DynamicActivity.getAdapter(this.activity).setBeans(DynamicActivity.getItems(this.activity));
      break;
    // Beyond the shared refresh, this code also moves the list back to its first row.
    case 259:
      DynamicActivity.showList(this.activity);
      this.activity.dismissProgressDialog();
      DynamicActivity.getAdapter(this.activity).setBeans(DynamicActivity.getItems(this.activity));
      DynamicActivity.getListView(this.activity).setSelection(0);
      break;
    case 260:
      // Example: page 3 with no new data drops to 2. The toast shows every time, and the empty
      // message shows only when no items exist.
      DynamicActivity.setPage(this.activity, DynamicActivity.getPage(this.activity) - 1);
      if (DynamicActivity.isLoaded(this.activity))
        DynamicActivity.showList(this.activity);
      if (DynamicActivity.getItems(this.activity).size() <= 0)
        DynamicActivity.showMessage(this.activity, "没有数据");
      Toast.makeText(this.activity, "没有更多动态", Toast.LENGTH_SHORT).show();
      break;
    case 261:
      DynamicActivity.setPage(this.activity, DynamicActivity.getPage(this.activity) - 1);
      // With no items, the failure appears in the message area. Otherwise a toast is shown and the
      // existing list stays visible.
      if (DynamicActivity.getItems(this.activity).size() <= 0)
      {
        DynamicActivity.showMessage(this.activity, "网络异常");
        break;
      }
      this.activity.showToast("网络异常");
      break;
    default:
      return;
    }
    DynamicActivity.finishLoading(this.activity);
  }
}
