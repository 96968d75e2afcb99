/*
 * Shows one book's comments, given by the book_id extra, in a paged list. onCreate checks the id,
 * builds the views in initpage and requests page 1. CommentRequestCallback, CommentHandler and
 * CommentScrollListener receive this activity and use the static accessors to read and update the
 * page number, the loading and hasMore flags, the adapter, the comment list and the footer that
 * marks a page being fetched. loadComments sets the loading flag when a request goes out, and only
 * resetLoading clears it.
 */
package com.evmeria.android.ibook;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evmeria.android.common.IActivity;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.CommentAdapter;
import com.evmeria.android.ilisten.CommentCloseListener;
import com.evmeria.android.ilisten.CommentHandler;
import com.evmeria.android.ilisten.CommentRequestCallback;
import com.evmeria.android.ilisten.CommentScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentActivity extends BaseActivity implements IActivity {

	private ArrayList<BaseBean> comments;

	private int pageNumber = 0;
	private boolean loading;
	private String bookId;

	private CommentAdapter adapter;
	private ListView commentList;
	private boolean hasMore;

	private View footerView;

	private Handler handler = new CommentHandler(this);

	/**
	 * 加载书评
	 * 
	 * @param page
	 */
	private void loadComments(int page) {
		// Only the first page shows a full loading dialog; later pages show none here.
		if (page == 1) {
			showLoadingDialog("");
		}
		loading = true;
		// Each request asks for 18 comments per page.
		int pageSize = 18;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("book_id", bookId);
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pageSize));
		MyAppliction.getInstance().getHttpTools().requestToParse("book.getCommentsByBookId", params,
				new CommentRequestCallback(this));
	}

	/**
	 * 显示分页浏览指示
	 * 
	 * @param commentActivity
	 */
	public static void showLoadingFooter(CommentActivity commentActivity) {
		// Inflates the footer lazily if initpage has not already done so.
		if (commentActivity.footerView == null) {
			commentActivity.footerView = commentActivity.getLayoutInflater().inflate(R.layout.comments_list_loading_footer, null);
		}
		// Checking the footer count keeps the footer from being added twice when several pages are
		// requested in a row.
		if (commentActivity.commentList.getFooterViewsCount() == 0) {
			commentActivity.commentList.addFooterView(commentActivity.footerView);
		}
	}

	public static void setPageNumber(CommentActivity commentActivity, int pageNumber) {
		commentActivity.pageNumber = pageNumber;
	}

	public static void setAdapter(CommentActivity commentActivity, CommentAdapter adapter) {
		commentActivity.adapter = adapter;
	}

	public static void setComments(CommentActivity commentActivity, ArrayList comments) {
		commentActivity.comments = comments;
	}

	public static void setHasMore(CommentActivity commentActivity, boolean hasMore) {
		commentActivity.hasMore = hasMore;
	}

	public static void hideLoadingFooter(CommentActivity commentActivity) {
		// Removal is skipped while no footer has been inflated.
		if (commentActivity.footerView != null) {
			commentActivity.commentList.removeFooterView(commentActivity.footerView);
		}
	}

	public static void requestComments(CommentActivity commentActivity, int page) {
		commentActivity.loadComments(page);
	}

	public static int getPageNumber(CommentActivity commentActivity) {
		return commentActivity.pageNumber;
	}

	public static ArrayList getComments(CommentActivity commentActivity) {
		return commentActivity.comments;
	}

	public static ListView getCommentList(CommentActivity commentActivity) {
		return commentActivity.commentList;
	}

	public static CommentAdapter getAdapter(CommentActivity commentActivity) {
		return commentActivity.adapter;
	}

	public static void resetLoading(CommentActivity commentActivity) {
		commentActivity.loading = false;
	}

	public static boolean hasMore(CommentActivity commentActivity) {
		return commentActivity.hasMore;
	}

	public static boolean isLoading(CommentActivity commentActivity) {
		return commentActivity.loading;
	}

	public static Handler getHandler(CommentActivity commentActivity) {
		return commentActivity.handler;
	}

	@Override
	public void initpage() {
		// The footer is inflated once here and reused for every page.
		footerView = LayoutInflater.from(this).inflate(R.layout.comments_list_loading_footer, null);
		commentList = (ListView) findViewById(R.id.comments_list);
		commentList.setOnScrollListener(new CommentScrollListener(this));

		findViewById(R.id.close).setOnClickListener(new CommentCloseListener(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		Bundle extras = getIntent().getExtras();
		// The return is needed because extras is read right after; without it, a missing bundle
		// would reach getString.
		if (extras == null) {
			showToast("参数错误");
			finish();
			return;
		}
		bookId = extras.getString("book_id");
		// A missing or empty book_id closes the screen with a toast before any view setup or
		// request.
		if (StringUtils.isEmpty(bookId)) {
			showToast("参数错误");
			finish();
		} else {
			// The views are built before page 1 is requested.
			initpage();

			loadComments(1);
		}

	}

}
