/*
 * Posts recommended-books results to IndexView's handler. It sends 1 with the "books" value as
 * obj, -1 when the response is NORMAL but has neither retcode "0" nor books, and -2 on any other
 * status or a request error.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.controls.IndexView;
import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;

public final class RecommendBooksResultCallback  extends HttpTools.RequestCallback {
    final IndexView view;

    public RecommendBooksResultCallback(IndexView view) {
        this.view = view;
    }

    @Override
    public void error(ResponseState error, String msg) {
        view.handler.sendEmptyMessage(-2);
    }

    @Override
    public void success(Response response) {
        Message msg = new Message();
        if(response.status == ResponseState.NORMAL){
            msg.obj = response.getMap().get("books");

            String respcode = response.getMap().getStr("retcode");
            // Either check is enough: retcode "1" with books present still gives 1, and retcode
            // "0" with no books gives 1 with a null obj.
            if("0".equals(respcode)|| msg.obj !=null){
                msg.what = 1;
            }else{
                msg.what = -1;
            }
            view.handler.sendMessage(msg);
        }else{
            msg.what = -2;
            view.handler.sendMessage(msg);
        }
    }
}
