package com.evmeria.android.common.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeria.android.ibook.R;

/**
 * 下拉刷新, 上拉(或滚到底部)加载更多的列表.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Gets the pull-to-refresh and load-more requests of the list. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	// A pull moves the header by the finger travel divided by this.
	private static final float OFFSET_RADIO = 1.8F;

	private IXListViewListener listener;
	private View headerContainer;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private int headerHeight;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private boolean pullLoadEnable;
	private boolean autoLoadMore;
	private boolean refreshing;
	private boolean loadingMore;
	private boolean userScrolling;
	private boolean pulldownLoadmore;
	private float lastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The list listens to its own scrolls. Another setOnScrollListener call would replace this
		// and stop automatic load-more.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContainer = header.findViewById(R.id.xlistview_header_container);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// 60 dp truncated, e.g. 120 px at density 2. Pulling the header past this height arms a
		// refresh.
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// Not selectable, so taps and selection skip the header.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Stays hidden until setPullLoadEnable(true).
		footerContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Pulling down asks for older items (onRefresh), so the header speaks of loading more. */
	public void setIsPulldownLoadmore(boolean enable) {
		pulldownLoadmore = enable;
		headerHint.setText(enable ? R.string.xlistview_footer_hint_normal : R.string.xlistview_header_hint_normal);
	}

	public void setAutoLoadMore(boolean enable) {
		autoLoadMore = enable;
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	/** Shows the header in its refreshing state and asks the listener for new data. */
	public void refresh() {
		// Ignored while a refresh runs. The listener must call stopRefresh before another refresh
		// can start.
		if (refreshing) {
			return;
		}
		refreshing = true;
		setVisibleHeight(headerHeight);
		headerArrow.setVisibility(View.GONE);
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_loading);
		setSelection(0);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		setVisibleHeight(0);
		headerArrow.setVisibility(View.VISIBLE);
		headerProgress.setVisibility(View.GONE);
		headerHint.setText(pulldownLoadmore ? R.string.xlistview_footer_hint_normal : R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		// One load at a time, and none while disabled or during a refresh.
		if (!pullLoadEnable || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
		// Clamped at 0, so pushing up past zero just closes the header.
		lp.height = Math.max(height, 0);
		headerContainer.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 means there is no previous point, so the first move counts as zero travel.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A pull works only at the top of the list, and only if the header is already open or
			// the finger moves down. E.g. 90 px of travel adds 50 px.
			if (!refreshing && getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
				headerHint.setText(getVisibleHeight() > headerHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
			}
			break;
		default:
			// Up, cancel and any other action end the pull. Past headerHeight a refresh starts,
			// otherwise the header closes.
			lastY = -1;
			if (!refreshing && getVisibleHeight() > 0) {
				if (getVisibleHeight() > headerHeight) {
					refresh();
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state but idle counts as a user scroll, flings included.
		userScrolling = scrollState != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll by the user loads more, not a layout pass over a short list.
		if (autoLoadMore && userScrolling && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// totalItemCount includes header and footer, so the check above needs at least one
			// data item.
			startLoadMore();
		}
	}
}
