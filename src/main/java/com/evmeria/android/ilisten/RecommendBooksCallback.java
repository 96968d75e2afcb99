/*
 * Turns the result of a recommended-books request into messages on IndexView's handler. It sends 3
 * with the "books" value as obj when retcode is "0", and -3 when retcode is anything else or the
 * response has no data or no retcode. A transport error sends -4.
 */
package com.evmeria.android.ilisten;

import android.os.Message;

import com.evmeria.android.common.controls.IndexView;
import com.evmeria.android.common.net.HttpTools;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;

public final class RecommendBooksCallback  extends HttpTools.RequestCallback {
    final IndexView view;

    public RecommendBooksCallback(IndexView view) {
        this.view = view;
    }

    @Override
    public void error(ResponseState error, String msg) {
        view.handler.sendEmptyMessage(-4);
    }

    @Override
    public void success(Response response) {
        if(response.isHasData()&&response.getMap().containKey("retcode")){
            String retcode = response.getMap().getStr("retcode");
            Message msg = new Message();
            if("0".equals(retcode)){
                msg.obj = response.getMap().get("books");
                msg.what = 3;
            }else{
                msg.what = -3;
            }

            view.handler.sendMessage(msg);
        } else {
            view.handler.sendEmptyMessage(-3);
        }
    }
}
