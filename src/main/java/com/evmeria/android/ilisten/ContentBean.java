/*
 * Plain data holder with public fields; toString shows only content.
 */
package com.evmeria.android.ilisten;

public final class ContentBean {
    public String content;
    public int count;
    public int position;
    public String title;
    public int type;

    @Override
    public final String toString() {
        return "content = " + content;
    }
}
