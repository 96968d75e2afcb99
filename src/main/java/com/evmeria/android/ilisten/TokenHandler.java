/*
 * Gives HttpTools the application's current user name as the request token, and tokenInvalidate
 * logs that user out through the application.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.common.net.HttpTools.HttpToolsHandler;
import com.evmeria.android.core.MyAppliction;

public final class TokenHandler implements HttpToolsHandler {
    final TokenHandlerOwner owner;

    public TokenHandler(TokenHandlerOwner owner) {
        this.owner = owner;
    }

    @Override
    public final String getToken() {
        return MyAppliction.getInstance().getUserName();
    }
    
    @Override
    public final void tokenInvalidate() {
        MyAppliction.getInstance().logout();
    }
}
