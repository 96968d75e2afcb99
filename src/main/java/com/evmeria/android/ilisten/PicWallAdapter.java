/*
 * Supplies full-size pictures to a Gallery from an array of image URLs, building a new MyImageView
 * for every position and loading its picture through the shared ImageLoader. The PicWallListener
 * hears of each drawable once when getView asks the loader, and again when PicWallImageCallback
 * delivers one. setListener must therefore be called before the gallery asks for views.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.evmeria.android.common.controls.MyImageView;
import com.evmeria.android.ibook.PicWallActivity;

public final class PicWallAdapter extends BaseAdapter {

  PicWallListener listener;
  private Context context;
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private String[] urls;

  public PicWallAdapter(Context context, String[] urls) {
    this.urls = urls;
    this.context = context;
    System.out.println("width = " + PicWallActivity.screenWidth);
    System.out.println("hight = " + PicWallActivity.screenHeight);
  }

  public void setListener(PicWallListener listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return this.urls.length;
  }

  @Override
  public Object getItem(int position) {
    // Items are not exposed: every position reports null here and ID 0 below.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    String url = urls[position];
    MyImageView imageView = new MyImageView(context, 480, 0);
    imageView.setLayoutParams(new Gallery.LayoutParams(
        Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
    Drawable drawable = imageLoader.loadDrawableInThread(url,
        new PicWallImageCallback(this, imageView), null);
    // Called even when the loader returned null.
    listener.onDrawableLoaded(drawable);
    if (drawable != null)
      imageView.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
    return imageView;
  }
}
