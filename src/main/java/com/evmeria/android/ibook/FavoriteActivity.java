/*
 * Shows the saved bookshelf from BookDbHelper in a list run by BookrackAdapter and lets the user
 * switch an edit mode on and off. loadFavorites reads the shelf and posts a code to
 * FavoriteHandler, and the code tells an empty shelf from a filled one. It runs on create and
 * again each time EventHub delivers UPDATE_FAVORITE to handle. The adapter calls onDataChanged,
 * which counts items down and updates the title, delete bar and empty tips. Static accessors hand
 * the private views, list and adapter to outside classes.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.BookrackAdapter;
import com.evmeria.android.ilisten.EventHub;
import com.evmeria.android.ilisten.EventListener;
import com.evmeria.android.ilisten.EventMessage;
import com.evmeria.android.ilisten.FavoriteHandler;
import com.evmeria.android.ilisten.OnDataChangedListener;

import java.util.ArrayList;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener,EventListener,OnDataChangedListener
{
	private ListView listView;
	private BookrackAdapter adapter;
	/**
	 * Starts empty and is the list given to the adapter in onCreate; loadFavorites later replaces
	 * this field with the list read from the database.
	 */
	private ArrayList<BaseBean> favorites = new ArrayList();
	private TextView editButton;
	private LinearLayout deleteBar;
	private LinearLayout emptyLayout;
	private TextView editLink;
	private boolean editing = false;
	/**
	 * Size of the last loaded shelf, lowered by one on each onDataChanged call.
	 */
	private int count;
	private Handler handler = new FavoriteHandler(this);

	/**
	 * Posts code 222 when the shelf is null or empty and 111 otherwise; when the read returns
	 * null, count keeps its earlier value.
	 */
	private void loadFavorites()
	{
		BookDbHelper dbHelper = new BookDbHelper(this);
		this.favorites = dbHelper.getBookShelf();
		if (this.favorites != null)
		{
			this.count = this.favorites.size();
		}
		if ((this.favorites == null) || (this.favorites.size() <= 0))
		{
			Message msg = this.handler.obtainMessage();
			msg.what = 222;
			this.handler.sendMessage(msg);
		}
		else
		{
			Message msg = this.handler.obtainMessage();
			msg.what = 111;
			this.handler.sendMessage(msg);
		}
	}

	private void goBack()
	{
		// Under a BaseGroupActivity this pops the screen from the group and with no parent it
		// finishes; any other parent leaves the screen open.
		Activity activity = getParent();
		if (activity != null)
		{
		if ((activity instanceof BaseGroupActivity))
			((BaseGroupActivity)getParent()).popActivity();
		}
		else
		{
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		// Registered here and removed in onDestroy, so handle gets events only while the screen
		// exists.
		EventHub.getInstance().register(this);
		findViewById(R.id.btn_store).setOnClickListener(this);
		findViewById(R.id.finish_edit).setOnClickListener(this);
		this.listView = ((ListView)findViewById(R.id.favorite_list));
		this.emptyLayout = ((LinearLayout)findViewById(R.id.empty_tips));
		this.editButton = ((TextView)findViewById(R.id.title_bar_right_text));
		this.deleteBar = ((LinearLayout)findViewById(R.id.delete_bar));
		// The delete bar stays hidden until an item is deleted.
		this.deleteBar.setVisibility(View.GONE);
		this.editLink = ((TextView)findViewById(R.id.title_bar_left_link));
		this.editLink.setOnClickListener(this);
		this.deleteBar.setOnClickListener(this);
		((TextView)findViewById(R.id.title_name)).setText("收藏夹");
		this.adapter = new BookrackAdapter(this, this.favorites, this.listView);
		// onDataChanged treats each call from the adapter as one item gone.
		this.adapter.setListener(this);
		this.listView.setAdapter(this.adapter);
		loadFavorites();
	}
	
	protected void onDestroy()
	  {
	    super.onDestroy();
	    EventHub.getInstance().listeners.remove(this);
	  }

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean b ;
		// Back is handled once, on release, and goes through goBack instead of the default finish.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
		{
			goBack();
			b = true;
		}
		else
		{
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Needs this screen to sit two levels below a MainActivity, which is asked to select its
		// index tab.
		case R.id.btn_store:
			((MainActivity)getParent().getParent()).selectIndexTab();
			break;
		case R.id.finish_edit:
			// Flips the flag, but the views are always reset to the non-editing look: this button
			// hides, the left link returns and the right text gets the edit label.
			if (this.adapter != null)
			{
				if (!this.editing)
				{
					this.editing = true;
				}
				else
				{
					this.editing = false;
				}
				this.adapter.setEditMode(this.editing);
				// Setting the same adapter again makes the list rebuild its rows in the new mode.
				this.listView.setAdapter(this.adapter);
				v.setVisibility(View.GONE);
				this.editLink.setVisibility(View.VISIBLE);
				this.editButton.setText("编辑");
			}
			break;
		case R.id.title_bar_left_link:
			goBack();
			break;
		case R.id.delete_bar:
			if (this.adapter != null)
			{
				if (!this.editing)
				{
					this.editing = true;
				}
				else
				{
					this.editing = false;
				}
				this.adapter.setEditMode(this.editing);
				this.listView.setAdapter(this.adapter);
				this.editButton.setText(this.editing ? "完成" : "编辑");
				if (this.editing)
				{
					findViewById(R.id.finish_edit).setVisibility(View.VISIBLE);
					this.editLink.setVisibility(View.GONE);
				}
				else
				{
					findViewById(R.id.finish_edit).setVisibility(View.GONE);
					this.editLink.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

	}

	public final void onDataChanged()
	{
		// With 3 items a call leaves 2 and the title shows "(2)"; the call that reaches 0 restores
		// the plain title, shows the empty tips and leaves edit mode.
		this.count -= 1;
		if (this.count != 0)
		{
			this.deleteBar.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.title_name)).setText("收藏夹" + "(" + this.count + ")");
		}
		if (this.count <= 0)
		{
			((TextView)findViewById(R.id.title_name)).setText("收藏夹");
			this.emptyLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.finish_edit).setVisibility(View.GONE);
			this.editLink.setVisibility(View.VISIBLE);
			this.adapter.setEditMode(false);
			this.editing = false;
			this.editButton.setText(this.editing ? "完成" : "编辑");
			this.deleteBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false in every case, even after reloading; other event types are ignored.
	 */
	public final boolean handle(EventMessage message)
	{
		boolean b = false;
		switch (message.type)
		{
            case UPDATE_FAVORITE:
                loadFavorites();
                break;
		}
		return b;
	}
	
	public static ArrayList getFavorites(FavoriteActivity favoriteactivity)
	  {
	    return favoriteactivity.favorites;
	  }

	  public static LinearLayout getEmptyLayout(FavoriteActivity favoriteactivity)
	  {
	    return favoriteactivity.emptyLayout;
	  }

	  public static BookrackAdapter getAdapter(FavoriteActivity favoriteactivity)
	  {
	    return favoriteactivity.adapter;
	  }

	  public static LinearLayout getDeleteBar(FavoriteActivity favoriteactivity)
	  {
	    return favoriteactivity.deleteBar;
	  }

	  public static TextView getEditLink(FavoriteActivity favoriteactivity)
	  {
	    return favoriteactivity.editLink;
	  }
}
