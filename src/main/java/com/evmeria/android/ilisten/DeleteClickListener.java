/*
 * Deletes the bookshelf entry whose position is the clicked button's tag. The book ID is read
 * before the bean is removed from the list and from the database; then the listener is told, the
 * list is rebuilt with setAdapter, and an UPDATE_FAVORITE event is posted.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.view.View.OnClickListener;

final class DeleteClickListener implements OnClickListener {
  final BookrackAdapter adapter;

  DeleteClickListener(BookrackAdapter adapter) {
    this.adapter = adapter;
  }

  public final void onClick(View v) {
    if ((v.getTag() == null) || (this.adapter.beans == null))
      return;
    int index = ((Integer) v.getTag()).intValue();
    String bookId = this.adapter.beans.get(index).getStr("book_id");
    this.adapter.beans.remove(index);
    new BookDbHelper(this.adapter.activity).removeBook(bookId);
    if (this.adapter.listener != null)
      this.adapter.listener.onDataChanged();
    adapter.listView.setAdapter(adapter);

    EventMessage eventMessage = new EventMessage(EventType.UPDATE_FAVORITE);
    EventHub.getInstance().post(eventMessage);
  }
}
