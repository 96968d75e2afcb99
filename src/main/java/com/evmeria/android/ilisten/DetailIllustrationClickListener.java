/*
 * Opens the picture wall for the detail screen's illustrations and logs a click event. It passes
 * every screen image as a string array, the tapped view's tag as pos, and the index given at
 * construction.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.DetailActivity;
import com.evmeria.android.ibook.PicWallActivity;

public final class DetailIllustrationClickListener
  implements View.OnClickListener
{
  private final int index;
  final DetailActivity activity;

  public DetailIllustrationClickListener(DetailActivity detailActivity, int index)
  {
    this.activity = detailActivity;
    this.index = index;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, PicWallActivity.class);
    Bundle bundle = new Bundle();
    // Each screen image is copied into pics in order via toString.
    String[] pics = new String[this.activity.screenImages.size()];
    int count = this.activity.screenImages.size();
    for (int i = 0; i < count; i++)
      pics[i] = this.activity.screenImages.get(i).toString();
    try
    {
      // If the tag is missing or not a number, the exception is swallowed and pos is left out of
      // the bundle.
      bundle.putInt("pos", Integer.parseInt(view.getTag().toString()));
    }
    catch (Exception e)
    {
    }
    bundle.putStringArray("pics", pics);
    bundle.putInt("index", this.index);
    intent.putExtras(bundle);
    this.activity.startActivity(intent);
    AppAgent.onEvent(this.activity, "click_illustration");
  }
}
