/*
 * Opens BookListActivity for the tapped subject and hands it the request it should make: method
 * book.getBookList, list type bysubject, the subject's id and a page size of 18. The subject's
 * name goes along as both title and from.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.controls.SubjectView;
import com.evmeria.android.ibook.BookListActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the book list of the tapped subject.
 */
public final class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final SubjectView view;

    public SubjectItemClickListener(SubjectView view) {
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // An item is fetched from the list's adapter; if it is null, the tap is ignored.
        BaseBean subject = (BaseBean) parent.getItemAtPosition(position);
        if (subject != null) {
            Map<String, String> sendData = new HashMap<String, String>();
            // The page size is sent as a string, like every other request parameter.
            sendData.put("pagesize", String.valueOf(18));
            sendData.put("listtype", "bysubject");
            sendData.put("subject", subject.getStr("subject_id"));
            Intent intent = new Intent();
            intent.setClass(view.context, BookListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", subject.getStr("subject_name"));
            bundle.putString("from", subject.getStr("subject_name"));
            // The map is a HashMap, which is Serializable, so the cast succeeds and the bundle can
            // carry it.
            bundle.putSerializable("sendData", (Serializable) sendData);
            bundle.putString("method", "book.getBookList");
            intent.putExtras(bundle);
            view.context.startActivity(intent);
        }
    }
}
