/*
 * Starts a keyword search when a tag on the detail screen is tapped. It logs the tapped label and
 * opens BookListActivity with a search request built from the tapped item.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.BookListActivity;
import com.evmeria.android.ibook.DetailActivity;

import java.util.HashMap;

public final class TagItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DetailActivity activity;

  public TagItemClickListener(DetailActivity detailActivity)
  {
    this.activity = detailActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
  {
    // With a null itemView, the click event is logged with a null tag.
    String tag = itemView != null ? ((TextView)itemView.findViewById(R.id.name1)).getText().toString() : null;
    AppAgent.onEvent(this.activity, "click_tag", tag);
    HashMap sendData = new HashMap();
    // The keyword is the adapter item's toString at this position, not the label read from the
    // view.
    sendData.put("keyword", parent.getItemAtPosition(position).toString());
    sendData.put("page", "1");
    // The request asks for page 1 with a page size of 18.
    sendData.put("pagesize", String.valueOf(18));
    Bundle bundle = new Bundle();
    bundle.putString("title", "搜索:" + parent.getItemAtPosition(position).toString());
    // The method name and sendData are passed together in the bundle as the search request for
    // BookListActivity.
    bundle.putString("method", "book.searchBook");
    bundle.putSerializable("sendData", sendData);
    Intent intent = new Intent(this.activity, BookListActivity.class);
    intent.putExtras(bundle);
    this.activity.startActivity(intent);
  }
}
