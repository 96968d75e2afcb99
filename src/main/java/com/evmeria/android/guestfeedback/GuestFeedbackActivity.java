/*
 * Shows a feedback conversation kept in a local guestfeedback table and sends new feedback to a
 * server. onCreate reads the newest page from the database, binds it to an XListView, shows a
 * progress dialog, schedules a FeedbackRefreshTask after two seconds and starts a
 * FeedbackPollThread. submitFeedback reports its outcome to the Handler by message code, and
 * fetchReplies with parseReplies turn the server's reply list into items. Paging state (page,
 * pageSize, offset), the replies list, adapter, handler and DAO are exposed to outside code
 * through static accessors.
 */
package com.evmeria.android.guestfeedback;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.view.xlistview.XListView;
import com.evmeria.android.common.view.xlistview.XListView.IXListViewListener;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.BaseActivity;
import com.evmeria.android.ibook.R;
import com.evmeria.android.ilisten.FeedbackAdapter;
import com.evmeria.android.ilisten.FeedbackDao;
import com.evmeria.android.ilisten.FeedbackHandler;
import com.evmeria.android.ilisten.FeedbackItem;
import com.evmeria.android.ilisten.FeedbackLoadTask;
import com.evmeria.android.ilisten.FeedbackPollThread;
import com.evmeria.android.ilisten.FeedbackRefreshTask;
import com.evmeria.android.ilisten.FeedbackSendThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestFeedbackActivity extends BaseActivity implements IXListViewListener, OnClickListener {
	
	public static final byte[]			KEY = "YOUR_16_BYTE_KEY".getBytes();
	
	private TextView					titleView;
	private EditText					feedbackInput;
	private Button						submitButton;
	private XListView					listView;
	private FeedbackAdapter				adapter;
	private boolean 					active;
	private FeedbackDao                 dao;
	/**
	 * page is 1-based; with pageSize and offset it sets the SQL window in queryReplies, and
	 * resetPage puts it back to 1 with offset 0.
	 */
	private int                         page = 1;
	private int                         pageSize = 5;
	private int                         offset = 0;
	/**
	 * Message codes for the Handler: msgSent after the server accepts feedback and msgListUpdated
	 * after older rows are prepended; submitFeedback uses -1 for every failure.
	 */
	public final  int                   msgSent = 1;
	public final  int                   msgReplyLoaded = 2;
	public final  int                   msgListUpdated = 3;
	
    private Handler             		handler = new FeedbackHandler(this);
    
    /**
     * List given to the adapter, ordered oldest first; loadPreviousPage inserts older rows at its
     * front.
     */
    private List<FeedbackItem> 			replies;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guestfeedback);
		
		feedbackInput = (EditText) findViewById(R.id.feedbackinput);
		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(this);
		findViewById(R.id.header_backbt).setOnClickListener(GuestFeedbackActivity.this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("意见反馈");
		
		dao = new FeedbackDao(GuestFeedbackActivity.this);
		
		replies = queryReplies(dao, page, pageSize, offset);
		
		listView = (XListView)findViewById(R.id.listView);	
		// Pull-up loading is off, so onLoadMore is never needed; a pull-down calls onRefresh
		// instead.
		listView.setPullLoadEnable(false);
		listView.setIsPulldownLoadmore(true);
		listView.setXListViewListener(this);
		adapter = new FeedbackAdapter(GuestFeedbackActivity.this, replies);	
		listView.setAdapter(adapter);
		// Scrolls to the end, where the newest row sits after queryReplies reverses its order;
		// skipped when the table gave no rows.
		if (adapter.getCount() != 0) {
			listView.setSelection(adapter.getCount());
		}
		
		showProgressDialog();
		handler.postDelayed(new FeedbackRefreshTask(GuestFeedbackActivity.this), 2000);
		// active is cleared again in onDestroy; isActive reports it to outside code.
		active = true;
		new FeedbackPollThread(GuestFeedbackActivity.this).start();
	}

	/**
	 * Reads one page newest-first and reverses it, so the result is oldest-first. The skip count
	 * is (pageNumber - 1) * pageSize + offset: with ids 1 to 12, pageSize 5 and offset 0, page 1
	 * takes 12..8 and returns 8..12, page 2 skips 5, takes 7..3 and returns 3..7. A null cursor
	 * gives an empty list.
	 */
	public static List<FeedbackItem> queryReplies(FeedbackDao dao, int pageNumber, int pageSize, int offset) {
		List<FeedbackItem> replies = new ArrayList<FeedbackItem>();
		Cursor cursor = dao.helper.queryRaw("SELECT _id,inorout,replyid,context,create_ts FROM guestfeedback ORDER BY _id DESC LIMIT ?,?", String.valueOf((pageNumber - 1) * pageSize + offset), String.valueOf(pageSize));
		while (cursor != null && cursor.moveToNext()) {
			FeedbackItem item = new FeedbackItem();
			item.id = cursor.getInt(0);
			item.inOrOut = cursor.getInt(1);
			item.replyId = cursor.getString(2);
			item.content = cursor.getString(3);
			item.date = cursor.getString(4);
			replies.add(item);
		}
		if (cursor != null)
			cursor.close();
		Collections.reverse(replies);
		return replies;
	}
	
	public static FeedbackAdapter getAdapter(GuestFeedbackActivity activity) {
		return activity.adapter;
	}
	
	public static void setOffset(GuestFeedbackActivity activity, int offset) {
		activity.offset = offset;
	}
	
	public static void setReplies(GuestFeedbackActivity activity, List replies) {
		activity.replies = replies;
	}
	
	public static List getReplies(GuestFeedbackActivity activity) {
		return activity.replies;
	}
	
	public static XListView getListView(GuestFeedbackActivity activity) {
		return activity.listView;
	}
	
	public static int getPage(GuestFeedbackActivity activity) {
		return activity.page;
	}
	
	public static int getPageSize(GuestFeedbackActivity activity) {
		return activity.pageSize;
	}
	
	public static int getOffset(GuestFeedbackActivity activity) {
		return activity.offset;
	}
	
	public static boolean isActive(GuestFeedbackActivity activity) {
		return activity.active;
	}
	
	public static Handler getHandler(GuestFeedbackActivity activity) {
		return activity.handler;
	}
	
	public static List requestReplies(GuestFeedbackActivity activity) {
		return activity.fetchReplies();
	}
	
	public static FeedbackDao getDao(GuestFeedbackActivity activity) {
		return activity.dao;
	}
	
	public static void resetPage(GuestFeedbackActivity activity) {
		activity.page = 1;
		activity.offset = 0;
	}
	
	/**
	 * Moves to the next older page and prepends its rows, so with the numbers above replies goes
	 * from 8..12 to 3..12; then msgListUpdated is posted to the handler and the pull-down
	 * indicator is stopped.
	 */
	public static void loadPreviousPage(GuestFeedbackActivity activity) {
		activity.page++;
		List<FeedbackItem> list = queryReplies(activity.dao, activity.page, activity.pageSize, activity.offset);
		activity.replies.addAll(0, list);
		Message message = activity.handler.obtainMessage(activity.msgListUpdated);
		activity.handler.sendMessage(message);
		activity.listView.stopRefresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_btn:
				// Input is trimmed, so whitespace-only text counts as empty; the field is cleared
				// in both branches.
				String inputmsg = feedbackInput.getText().toString().trim();
				if (TextUtils.isEmpty(inputmsg)) {
					Toast.makeText(GuestFeedbackActivity.this, "请输入反馈信息！", Toast.LENGTH_LONG).show();
					feedbackInput.setText("");
					break;
				}
				feedbackInput.setText("");
				new FeedbackSendThread(GuestFeedbackActivity.this, inputmsg).start();
				break;
			case R.id.header_backbt:
				finish();
				break;
		}
	}

	/**
	 * 提交反馈
	 */
	public final void submitFeedback(final String msg) {
		// Posts the message with a fixed age of "4" to the aps.guestbook action and blocks on the
		// request. Only a NORMAL status with retcode "0" sends msgSent; another status, another
		// retcode or any exception sends -1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("message", msg);
		params.put("age", "4");
		String action = "aps.guestbook";
		try {
			Response response = MyAppliction.getInstance().getHttpTools().requestToParseConnShort(action, params);
			if (response.status == ResponseState.NORMAL) {
				if ("0".equals(response.getMap().getStr("retcode"))) {
					handler.sendEmptyMessage(msgSent);
				} else {
					handler.sendEmptyMessage(-1);
				}
			} else {
				handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(-1);
		}
	}

	/**
	 * Returns the parsed list, or null when there is no network, the response is null or not
	 * NORMAL, the JSON fails to parse, or retcode is not 0. Both branches below parse the body as
	 * JSON the same way; the first-character test only decides whether the raw body is logged.
	 */
	private List<FeedbackItem> fetchReplies() {
		if (NetworkUtils.isNetworkAvailable(GuestFeedbackActivity.this)) {
			String action = "aps.getGuestbookReplyList";
			Map<String, String> params = null;
			Response response = MyAppliction.getInstance().getHttpTools().requestToParseConnShort(action, params);
			if (response != null) {
				if (response.status == ResponseState.NORMAL) {
					String buffData = response.getJsonStr();
					
					boolean notBase64=false;
					// A blank body, or one starting with a character outside A-Z, a-z, 0-9, '+'
					// and '/', such as '{', sets notBase64.
					if(buffData==null||buffData.trim().length()==0){
						notBase64=true;
					}else{
						char c=buffData.charAt(0);
						if((c>='A'&&c<='Z')||(c>='a'&&c<='z')||(c>='0'&&c<='9')||c=='+'||c=='/'){
							notBase64 = false;
						}else{
							notBase64 = true;
						}
					}
					
					if(notBase64){
						try {
							return parseReplies(buffData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Log.e("buffData", "buffData:" + buffData);
						try {
							return parseReplies(buffData);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}	
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Expects an object with an int retcode and, when it is 0, a replys array whose entries carry
	 * reply_id, reply_content and create_ts. Each entry becomes an item with inOrOut 1; inserting
	 * at index 0 reverses the array, so [a, b, c] becomes [c, b, a]. Empty input or a non-zero
	 * retcode gives null, and a missing key throws JSONException.
	 */
	private static List<FeedbackItem> parseReplies(String buffData) throws JSONException {
		if (buffData != null && !TextUtils.isEmpty(buffData)) {
			JSONObject o = new JSONObject(buffData);
			int retcode = o.getInt("retcode");
			if (retcode == 0) {
				JSONArray arr = o.getJSONArray("replys");
				List<FeedbackItem> list = new ArrayList<FeedbackItem>();
				int len = arr.length();
				JSONObject tmp;
				FeedbackItem reply;
				for (int i = 0; i < len; i++) {
					tmp = arr.getJSONObject(i);
					reply = new FeedbackItem();
					reply.inOrOut = 1;
					reply.replyId = tmp.getString("reply_id");
					reply.content = tmp.getString("reply_content");
					reply.date = tmp.getString("create_ts");
					list.add(0, reply);
				}
				return list;
			}
		}
		return null;
	}
	
	@Override
	public void onRefresh() {
		handler.postDelayed(new FeedbackLoadTask(GuestFeedbackActivity.this), 2000);
	}

	@Override
	public void onLoadMore() {}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this isActive reports false; the database helper is closed only if it exists.
		active = false;
		if (dao.helper != null) {
			dao.helper.close();
		}
	}
}
