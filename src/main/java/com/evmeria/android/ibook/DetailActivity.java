/*
 * Shows the details of one book and lets the user buy it, shelve it, share it or open its catalog,
 * intro and comments. onCreate reads a book_id from the intent extras and requests
 * book.getBookInfo with comments, related books and values, handing the result to
 * DetailRequestCallback. The static helpers take the activity as an argument and fill each screen
 * section from the book field, which setBook fills. That field must be set before initpage or any
 * loader runs, because each of them reads it without a null check. onDestroy evicts the
 * illustration URLs from the shared image cache.
 */
package com.evmeria.android.ibook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.IActivity;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.EventHub;
import com.evmeria.android.ilisten.EventMessage;
import com.evmeria.android.ilisten.EventType;
import com.evmeria.android.ilisten.DetailHideBarRunnable;
import com.evmeria.android.ilisten.DetailIllustrationClickListener;
import com.evmeria.android.ilisten.DetailScrollResetRunnable;
import com.evmeria.android.ilisten.DetailSmallImageCallback;
import com.evmeria.android.ilisten.DetailSameBookClickListener;
import com.evmeria.android.ilisten.DetailTagImageCallback;
import com.evmeria.android.ilisten.DetailRequestCallback;
import com.evmeria.android.ilisten.DetailShowBarRunnable;
import com.evmeria.android.ilisten.DetailHandler;
import com.evmeria.android.ilisten.TagItemClickListener;
import com.evmeria.android.ilisten.DetailFirstShopClickListener;
import com.evmeria.android.ilisten.DetailSecondShopClickListener;
import com.evmeria.android.ilisten.DetailBitmapCallback;
import com.evmeria.android.ilisten.DetailChildImageCallback;
import com.evmeria.android.ilisten.DetailBarTouchListener;
import com.evmeria.android.ilisten.StringArrayAdapter;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.AppHelper;
import com.evmeria.android.ilisten.EventLogTask;
import com.evmeria.android.ilisten.ImageLoader;
import com.evmeria.android.ilisten.SimpleDrawableHandler;
import com.evmeria.android.ilisten.MemoryCacheTask;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailActivity extends BaseActivity implements IActivity {
	/**
	 * Filled by loadComments from the book's "comments" entry; it keeps its earlier value when
	 * that entry is missing.
	 */
	ArrayList<BaseBean> comments;
	/**
	 * After loadScreenImages runs, this holds absolute URLs, because relative ones are rewritten
	 * in place; onDestroy removes exactly these keys from the cache.
	 */
	public ArrayList<String> screenImages;
	private View contentView;
	private ScrollView scrollView;
	private BaseBean book;
	private ImageView favoriteButton;
	public LinearLayout screenImagesLayout;
	private LinearLayout valuesLayout;
	private LinearLayout valuesContainer;
	public LinearLayout commentsLayout;
	public LinearLayout relatedBooksLayout;
	/**
	 * The loader is a shared singleton, so its cache outlives this activity; that is why onDestroy
	 * removes entries from it by hand.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Source tag taken from the "from" extra and passed to the click_book and click_buy analytics
	 * events.
	 */
	private String from = "";
	private ArrayList<BaseBean> values;
	private boolean firstLoad = true;
	/**
	 * Both runnables hold this activity. The show runnable goes to the scroll view's touch
	 * listener in initpage, and the hide runnable is handed out through getHideBarRunnable.
	 */
	private Runnable hideBarRunnable = new DetailHideBarRunnable(this);
	private Runnable showBarRunnable = new DetailShowBarRunnable(this);
	/**
	 * Holds book field keys, not URLs: a shop whose id is 7 gives "book_buy_weburl_7", which is
	 * later looked up with book.getStr. There are two slots, and entries left from an earlier buy
	 * click stay until they are overwritten.
	 */
	private String[] buyUrls = { "", "" };
	private int shopIndex = 0;

	/**
	 * These static accessors give other classes read and write access to this activity's private
	 * state.
	 */
	public static boolean isFirstLoad(DetailActivity activity) {
		return activity.firstLoad;
	}

	public static void setValues(DetailActivity activity, ArrayList values) {
		activity.values = values;
	}

	public static Runnable getHideBarRunnable(DetailActivity activity) {
		return activity.hideBarRunnable;
	}

	public static Handler getHandler(DetailActivity activity) {
		return activity.handler;
	}

	public static View getContentView(DetailActivity activity) {
		return activity.contentView;
	}

	public static ScrollView getScrollView(DetailActivity activity) {
		return activity.scrollView;
	}

	public static void setBook(DetailActivity activity, BaseBean book) {
		activity.book = book;
	}

	/**
	 * Field initializers run before onCreate, so the handler exists before any loader posts
	 * DetailScrollResetRunnable to it.
	 */
	private Handler handler = new DetailHandler(this);
	/**
	 * Starts as an empty list, so loadRelatedBooks hides its section if setRelatedBooks is never
	 * called; a null set later is handled the same way.
	 */
	private ArrayList<BaseBean> relatedBooks = new ArrayList<BaseBean>();

	public static ArrayList getRelatedBooks(DetailActivity activity) {
		return activity.relatedBooks;
	}

	public static void setRelatedBooks(DetailActivity activity, ArrayList relatedBooks) {
		activity.relatedBooks = relatedBooks;
	}

	public static String[] getBuyUrls(DetailActivity activity) {
		return activity.buyUrls;
	}

	@Override
	public void initpage() {
		this.favoriteButton = ((ImageView) findViewById(R.id.detail_favorite));
		this.favoriteButton.setOnClickListener(this);

		findViewById(R.id.detail_buy).setOnClickListener(this);

		findViewById(R.id.detail_share).setOnClickListener(this);
		findViewById(R.id.book_intro_wrap).setOnClickListener(this);
		findViewById(R.id.detail_catalog).setOnClickListener(this);

		// The icon shows whether the book is already on the shelf; the detail_favorite click
		// toggles both the database and the icon.
		BookDbHelper db = new BookDbHelper(this);
		if (db.isBookInShelf(this.book.getStr("book_id"))) {
			this.favoriteButton.setImageResource(R.drawable.btn_shelf);
		} else {
			this.favoriteButton.setImageResource(R.drawable.btn_shelf_add);
		}
		this.contentView = findViewById(R.id.detail_content);
		this.scrollView = ((ScrollView) findViewById(R.id.detail_main));
		// Touching the scroll view hands the show runnable to DetailBarTouchListener.
		this.scrollView.setOnTouchListener(new DetailBarTouchListener(this, this.showBarRunnable));
	}

	// 加载目录按钮
	public static void showCatalogButton(DetailActivity activity) {
		// The catalog button is only made visible here, and only when book_catalog is non-empty;
		// otherwise it keeps the visibility set by the layout.
		if (!StringUtils.isEmpty(activity.book.getStr("book_catalog"))) {
			activity.findViewById(R.id.detail_catalog).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the header: icon, rating, rating count, age, name, intro, publisher and, when present,
	 * the publish date.
	 */
	public static void bindBookInfo(DetailActivity activity) {
		ImageView bookIconImageView = (ImageView) activity.findViewById(R.id.book_image);
		ImageLoader loader = activity.imageLoader;
		String url = activity.book.getStr("book_icon_url");
		DetailBitmapCallback imgcb = new DetailBitmapCallback(activity);
		Drawable d;
		// use the cached icon if it is still referenced, otherwise load it in the background
		if (!loader.cache.containsKey(url) || (d = loader.cache.get(url).get()) == null) {
			// Reached when the URL is absent or its cached drawable has been collected.
			// MemoryCacheTask loads the image on a new thread and passes it through
			// SimpleDrawableHandler to DetailBitmapCallback, so the view stays empty for now.
			SimpleDrawableHandler drawableHandler = new SimpleDrawableHandler(loader, imgcb, url);
			new Thread(new MemoryCacheTask(loader, url, drawableHandler)).start();
			d = null;
		}
		// On a cache hit, a new BitmapDrawable is built around the cached bitmap and set on the
		// view.
		if (d != null)
			bookIconImageView.setImageDrawable(new BitmapDrawable(((BitmapDrawable) d).getBitmap()));
		// The rating is scaled by ten and rounded: "4.5" gives progress 45. A value that is not a
		// number leaves the bar unchanged.
		try {
			((RatingBar) activity.findViewById(R.id.book_rate_rating)).setProgress(Math.round(Float.parseFloat(activity.book.getStr("book_rated")) * 10.0F));
		} catch (NumberFormatException e) {
		}
		((TextView) activity.findViewById(R.id.book_rate_text)).setText("(" + activity.book.getStr("book_ratetimes") + ")");
		((TextView) activity.findViewById(R.id.book_age_tv)).setText(activity.book.getStr("book_age_label"));
		((TextView) activity.findViewById(R.id.book_name_label)).setText(activity.book.getStr("book_name_label"));
		((TextView) activity.findViewById(R.id.book_intro_tv)).setText(activity.book.getStr("book_intro"));
		((TextView) activity.findViewById(R.id.book_publisher_label)).setText(activity.book.getStr("book_publisher"));
		// The publish date label is left untouched when the date is empty.
		if (!StringUtils.isEmpty(activity.book.getStr("book_publishdate"))) {
			((TextView) activity.findViewById(R.id.book_publishdate_label)).setText("出版时间： " + activity.book.getStr("book_publishdate"));
		}
	}

	public static BaseBean getBook(DetailActivity activity) {
		return activity.book;
	}

	// 加载插画
	public static void loadScreenImages(DetailActivity activity) {

		// The array is accepted only if it is non-null, does not print as "null" and is non-empty.
		// Otherwise screenImages keeps any earlier value.
		Object o = activity.book.get("book_screen_image_array");

		if (o != null && !"null".equals(o.toString()) && !StringUtils.isEmpty(o.toString())) {
			activity.screenImages = ((ArrayList) (o));
		}

		// With no illustrations, the illustration scroll view stays hidden.
		if ((activity.screenImages == null) || (activity.screenImages.size() == 0)) {
			return;
		}

		activity.screenImagesLayout = ((LinearLayout) activity.findViewById(R.id.book_illustration_layout));
		activity.findViewById(R.id.book_illustration_scorllview).setVisibility(View.VISIBLE);

		int size = activity.screenImages.size();
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Each illustration view is tagged with its index. A relative URL such as "/img/a.jpg"
		// becomes MyAppliction.webUrl + "/img/a.jpg" and is written back into the list, so later
		// eviction uses the same key the loader cached.
		for (int i = 0; i < size; i++) {
			View v = inflater.inflate(R.layout.item_comment, null);
			ImageView sImageView = (ImageView) v.findViewById(R.id.avatar);

			sImageView.setTag(Integer.valueOf(i));
			activity.screenImagesLayout.addView(v);

			String imageUrl = activity.screenImages.get(i);
			if (!StringUtils.isEmpty(imageUrl)) {
				if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
					imageUrl = MyAppliction.webUrl + imageUrl;
					activity.screenImages.set(i, imageUrl);
				}

				DetailChildImageCallback imgcb = new DetailChildImageCallback(activity);
				// A non-null result is shown at once. The index string passed with the callback is
				// the same value the view was tagged with.
				Drawable cacheImage = activity.imageLoader.loadDrawableInThread(imageUrl, imgcb, String.valueOf(i));

				if (cacheImage != null) {
					sImageView.setImageDrawable(cacheImage);
				}
			}
			// Each view gets a click listener with its index, even when its URL is empty.
			sImageView.setOnClickListener(new DetailIllustrationClickListener(activity, i));
		}
		// Posted rather than run directly, so it runs after this method has added all the views.
		activity.handler.post(new DetailScrollResetRunnable(activity));
	}

	// 加载笔记
	public static void loadComments(DetailActivity activity) {
		// Unlike the illustrations, an empty comments value is not filtered here; the size check
		// below then returns early for an empty list.
		if ((activity.book.get("comments") != null) && (!"null".equals(activity.book.getStr("comments")))) {
			activity.comments = ((ArrayList) activity.book.get("comments"));
		}
		if ((activity.comments == null) || (activity.comments.size() == 0)) {
			return;
		}

		activity.commentsLayout = ((LinearLayout) activity.findViewById(R.id.book_comments_layout));
		activity.commentsLayout.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.book_comment_header_layout).setVisibility(View.VISIBLE);

		int size = activity.comments.size();
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Each comment adds a row followed by an item_line2 divider. The avatar view is tagged
		// with its absolute URL rather than an index, and no key is passed to the loader.
		for (int i = 0; i < size; i++) {
			View v = inflater.inflate(R.layout.item_comment_layout, null);
			activity.commentsLayout.addView(v);

			ImageView sImageView = (ImageView) v.findViewById(R.id.comment_header_image);
			BaseBean comment = activity.comments.get(i);

			String imageUrl = comment.getStr("header_image");
			if (!StringUtils.isEmpty(imageUrl)) {
				if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
					imageUrl = MyAppliction.webUrl + imageUrl;
				}

				sImageView.setTag(imageUrl);

				DetailTagImageCallback imgcb = new DetailTagImageCallback(activity);
				Drawable cacheImage = activity.imageLoader.loadDrawableInThread(imageUrl, imgcb, null);

				if (cacheImage != null) {
					sImageView.setImageDrawable(cacheImage);
				}
			}

			TextView note = (TextView) v.findViewById(R.id.comment_note);

			// The comment body is rendered as HTML through Html.fromHtml.
			note.setText(Html.fromHtml(comment.getStr("comment_content")));

			TextView other = (TextView) v.findViewById(R.id.comment_other);

			other.setText("by  " + comment.getStr("member_name") + "  " + comment.getStr("create_ts_label"));

			activity.commentsLayout.addView(inflater.inflate(R.layout.item_line2, null));
		}

		// The "more" link appears only when the server count is above 5: a count of 8 shows
		// "更多笔记（8）", while 5 shows nothing. Its click opens CommentActivity through onClick.
		if (activity.book.getInt("comments_count") > 5) {
			activity.findViewById(R.id.more_comment_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.more_comment_layout).setOnClickListener(activity);
			((TextView) activity.findViewById(R.id.more_comment_text)).setText("更多笔记（" + activity.book.getStr("comments_count") + "）");
		}
	}

	// 加载标签
	public static void loadTags(DetailActivity activity) {
		if (!StringUtils.isEmpty(activity.book.getStr("book_tags"))) {
			// Full-width commas are turned into ASCII ones before splitting, so "童话，绘本,成长" gives
			// three tags. An inner empty piece such as "a,,b" still becomes an empty tag, while
			// trailing empty pieces are dropped by split.
			String tags = activity.book.getStr("book_tags").replaceAll("，", ",");
			String[] tas = tags.split(",");
			ArrayList<String> tagList = new ArrayList<String>();
			for (String string : tas) {
				tagList.add(string);
			}
			GridView tagView = ((GridView) activity.findViewById(R.id.tag_view));
			StringArrayAdapter adpter = new StringArrayAdapter(LayoutInflater.from(activity), tagList);
			tagView.setAdapter(adpter);
			tagView.setOnItemClickListener(new TagItemClickListener(activity));
			activity.handler.post(new DetailScrollResetRunnable(activity));
		} else {
			activity.findViewById(R.id.tag_view_wrap).setVisibility(View.GONE);
		}
	}

	// 加载书籍价值
	public static void loadValues(DetailActivity activity) {
		// Relies on valuesLayout and valuesContainer, which onCreate looks up. Null entries are
		// skipped, and each label shows the vote count followed by "人".
		if ((activity.values == null) || (activity.values.size() <= 0)) {
			return;
		}
		activity.valuesLayout.setVisibility(View.VISIBLE);

		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int j = 0; j < activity.values.size(); j++) {
			BaseBean value = activity.values.get(j);
			if (value != null) {
				View v = inflater.inflate(R.layout.value_label, null);
				TextView name = (TextView) v.findViewById(R.id.value_name);
				TextView count = (TextView) v.findViewById(R.id.value_count);
				name.setText(value.getStr("values_name"));
				count.setText(value.getStr("vote_count") + "人");
				activity.valuesContainer.addView(v);
			}
		}
	}

	// 加载相关书籍
	public static void loadRelatedBooks(DetailActivity activity) {
		// The layout is looked up on every call, so the empty case can hide it even if nothing was
		// loaded before.
		activity.relatedBooksLayout = ((LinearLayout) activity.findViewById(R.id.related_books_layout));

		if ((activity.relatedBooks == null) || (activity.relatedBooks.size() == 0)) {
			activity.relatedBooksLayout.setVisibility(View.GONE);
			return;
		}

		activity.findViewById(R.id.same_books_layout).setVisibility(View.VISIBLE);

		int size = activity.relatedBooks.size();
		for (int i = 0; i < size; i++) {
			BaseBean bean = activity.relatedBooks.get(i);

			LayoutInflater inflater = LayoutInflater.from(activity);
			View v = inflater.inflate(R.layout.book_small_item, null);

			ImageView sImageView = (ImageView) v.findViewById(R.id.book_small_image);
			TextView text = (TextView) v.findViewById(R.id.book_name);
			text.setText(bean.getStr("book_name_label"));

			// The index tag is what ties a late image from DetailSmallImageCallback back to its
			// view.
			sImageView.setTag(Integer.valueOf(i));

			activity.relatedBooksLayout.addView(v);

			String url = bean.getStr("book_icon_url");

			if (!StringUtils.isEmpty(url)) {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = MyAppliction.webUrl + url;
				}

				DetailSmallImageCallback imgcb = new DetailSmallImageCallback(activity);
				// This loads the image through Constant.CACHEDIR_IMG rather than the thread loader
				// used for illustrations; a non-null result is shown right away.
				Drawable dr = activity.imageLoader.loadDrawableFromDir(Constant.CACHEDIR_IMG, url, imgcb, String.valueOf(i));

				if (dr != null) {
					sImageView.setImageDrawable(dr);
				}
			}

			sImageView.setOnClickListener(new DetailSameBookClickListener(activity));

		}
	}

	/**
	 * Dispatches by view id. The buy, favorite, share, intro and more-comment branches check for a
	 * loaded book first; the catalog branch does not.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_title_return_button:
			finish();
			break;
		case R.id.detail_buy:// 立即购买
			if (this.book != null) {
				AppAgent.onEvent(this, "click_buy", from);
				// Logs the click on a new thread, then opens WebInnerActivity with the chosen URL.
				new Thread(new EventLogTask(from, "click_buy", "detail", book.getStr("book_id"))).start();

				Intent intent = new Intent(DetailActivity.this, WebInnerActivity.class);
				Bundle bundle = new Bundle();

				// With no shop list, the book_buy_weburl_dd field is used directly.
				if (book.get("available_shop") == null || ((ArrayList) book.get("available_shop")).isEmpty()) {
					bundle.putString("url", this.book.getStr("book_buy_weburl_dd"));
					intent.putExtras(bundle);
					startActivity(intent);
				} else {

					ArrayList<BaseBean> shopBeans = (ArrayList<BaseBean>) book.get("available_shop");
					Log.d("book_buy_weburl_", "shopBeans.size() = " + shopBeans.size());
					// buyUrls holds two entries, so only the first two shops are offered.
					for (int i = 0; i < shopBeans.size() && i < this.buyUrls.length; i++) {
						this.buyUrls[i] = shopBeans.get(i).getStr("id");
						this.buyUrls[i] = "book_buy_weburl_".concat(this.buyUrls[i]);
						Log.d("book_buy_weburl_", "url[i] = " + this.buyUrls[i]);
					}
					// With two or more shops, a dialog offers the first two. Each button's
					// listener gets the same bundle and intent so it can finish the launch and
					// dismiss the dialog.
					if (shopBeans.size() > 1) { // 弹出界面选择购买渠道
						final Dialog dialog = new Dialog(this, R.style.MyDialog);
						View buyView = LayoutInflater.from(this).inflate(R.layout.select_buy_shop_item, null);
						dialog.setContentView(buyView);
						buyView.findViewById(R.id.sure_to_buy).setOnClickListener(new DetailFirstShopClickListener(this, bundle, intent, dialog));
						buyView.findViewById(R.id.cancel_buy).setOnClickListener(new DetailSecondShopClickListener(this, bundle, dialog, intent));

						dialog.show();
					} else {
						// With exactly one shop, its key sits in buyUrls[0].
						bundle.putString("url", this.book.getStr(this.buyUrls[0]));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
			break;
		// Toggles the book's shelf membership and icon; only adding is logged. UPDATE_FAVORITE is
		// then posted on the EventHub in both cases.
		case R.id.detail_favorite:// 放入书架
			BaseBean bean = this.book;
			if (bean != null) {
				BookDbHelper bookdb = new BookDbHelper(DetailActivity.this);
				if (bookdb.isBookInShelf(bean.getStr("book_id"))) {
					bookdb.removeBook(bean.getStr("book_id"));
					this.favoriteButton.setImageResource(R.drawable.btn_shelf_add);
				} else {
					AppAgent.onEvent(this, "click_addbookrack");
					bookdb.addBook(bean);
					this.favoriteButton.setImageResource(R.drawable.btn_shelf);
				}

				EventMessage em = new EventMessage(EventType.UPDATE_FAVORITE);
				EventHub.getInstance().post(em);
			}
			break;
		case R.id.detail_share:// 分享
			if (this.book != null) {
				AppAgent.onEvent(this, "click_share", "detail_act");
				String[] items = getResources().getStringArray(R.array.social_share_items);
				AppHelper.shareBook(DetailActivity.this, this.book, items);
			}
			break;
		// Opens Web3Activity with the catalog HTML under the title "目录".
		case R.id.detail_catalog:// 目录
			AppAgent.onEvent(this, "click_catalog");
			String catalog = this.book.getStr("book_catalog");
			Intent catalogIntent = new Intent(DetailActivity.this, Web3Activity.class);
			Bundle catalogBundle = new Bundle();
			catalogBundle.putString("title", "目录");
			catalogBundle.putString("html", catalog);
			catalogIntent.putExtras(catalogBundle);
			startActivity(catalogIntent);
			break;
		// Opens Web3Activity with book_description_html under the title "详细介绍".
		case R.id.book_intro_wrap:// 图书介绍
			if (this.book != null) {
				Intent descriptionIntent = new Intent(DetailActivity.this, Web3Activity.class);
				Bundle descriptionBundle = new Bundle();
				descriptionBundle.putString("title", "详细介绍");
				descriptionBundle.putString("html", this.book.getStr("book_description_html"));
				descriptionIntent.putExtras(descriptionBundle);
				startActivity(descriptionIntent);
			}
			break;
		case R.id.more_comment_layout: {
			if (this.book != null) {
				Intent intent = new Intent(DetailActivity.this, CommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("book_id", this.book.getStr("book_id"));
				intent.putExtras(bundle);
				DetailActivity.this.startActivity(intent);
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_main);
		Bundle extras = getIntent().getExtras();
		String bookId = "";
		if (extras != null) {
			bookId = getIntent().getExtras().getString("book_id");
		}
		if (StringUtils.isEmpty(bookId)) {
			finish();
			return;
		}
		this.from = extras.getString("from");
		AppAgent.onEvent(this, "click_book", from);

		this.valuesContainer = ((LinearLayout) findViewById(R.id.values_container));

		this.valuesLayout = ((LinearLayout) findViewById(R.id.values_layout));

		findViewById(R.id.main_title_return_button).setOnClickListener(this);

		showLoadingDialog(null);
		// Set after the dialog is shown, so the user cannot cancel the loading dialog while the
		// book request runs.
		this.loadingCancelable = false;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("book_id", bookId);
		// The "need" list asks the server to include comments, related books and values in one
		// response.
		params.put("need", "comments,related_books,book_values");
		MyAppliction.getInstance().getHttpTools().requestToParse("book.getBookInfo", params, new DetailRequestCallback(this));
	}

	@Override
	protected void onDestroy() {
		// drop the illustrations from the image cache
		try {
			// Any exception during eviction is swallowed so that super.onDestroy still runs.
			ImageLoader il = ImageLoader.getInstance();
			ArrayList<String> images = this.screenImages;
			if (images != null) {
				for (String url : images) {
					il.cache.remove(url);
				}
			}
		} catch (Exception ex) {
		}
		System.gc();
		super.onDestroy();
	}

}
