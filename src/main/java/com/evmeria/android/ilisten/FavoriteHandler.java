/*
 * Refreshes the favorites screen for two codes; others are ignored. Code 222 shows the empty
 * layout, leaves edit mode and reloads the adapter if favorites exist. Code 111 hides the empty
 * layout and reloads the adapter. Both then show the delete bar and a counted title when the
 * adapter has items, else hide the bar and show the bare title.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evmeria.android.ibook.FavoriteActivity;

public final class FavoriteHandler
  extends Handler
{
  final FavoriteActivity activity;

  public FavoriteHandler(FavoriteActivity favoriteActivity)
  {
    this.activity = favoriteActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 222:
      FavoriteActivity.getEmptyLayout(this.activity).setVisibility(View.VISIBLE);
      if (FavoriteActivity.getFavorites(this.activity) != null)
        FavoriteActivity.getAdapter(this.activity).setBeans(FavoriteActivity.getFavorites(this.activity));
      this.activity.findViewById(R.id.finish_edit).setVisibility(View.GONE);
      FavoriteActivity.getEditLink(this.activity).setVisibility(View.VISIBLE);
      int loadedCount = FavoriteActivity.getAdapter(this.activity).getCount();
      // Example: 3 items show the delete bar and a title ending in (3), while 0 items hide the
      // bar.
      if (loadedCount != 0)
      {
        FavoriteActivity.getDeleteBar(this.activity).setVisibility(View.VISIBLE);
        ((TextView)this.activity.findViewById(R.id.title_name)).setText("收藏夹(" + loadedCount + ")");
        return;
      }
      FavoriteActivity.getDeleteBar(this.activity).setVisibility(View.GONE);
      ((TextView)this.activity.findViewById(R.id.title_name)).setText("收藏夹");
      return;
    // The default and 222 branches both return, so only 111 reaches the code after the switch.
    case 111:
    }
    FavoriteActivity.getEmptyLayout(this.activity).setVisibility(View.GONE);
    FavoriteActivity.getAdapter(this.activity).setBeans(FavoriteActivity.getFavorites(this.activity));
    int count = FavoriteActivity.getAdapter(this.activity).getCount();
    if (count != 0)
    {
      FavoriteActivity.getDeleteBar(this.activity).setVisibility(View.VISIBLE);
      ((TextView)this.activity.findViewById(R.id.title_name)).setText("收藏夹(" + count + ")");
      return;
    }
    FavoriteActivity.getDeleteBar(this.activity).setVisibility(View.GONE);
    ((TextView)this.activity.findViewById(R.id.title_name)).setText("收藏夹");
  }
}
