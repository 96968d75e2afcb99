/*
 * Common base for the app's activities: it keeps each instance in the application's activity lists
 * and manages one shared loading dialog. It also turns server responses into handler messages. On
 * resume it runs a pending upgrade check, or else shows one unread push message; a global flag
 * triggers each of these and is cleared once it is handled.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager.BadTokenException;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.controls.MyProgressDialog;
import com.evmeria.android.common.controls.UpdateDilaogActivity;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.DialogConfirmOpenListener;
import com.evmeria.android.ilisten.CloseDialogClickListener;
import com.evmeria.android.ilisten.DismissDialogClickListener;
import com.evmeria.android.ilisten.HideDialogClickListener;
import com.evmeria.android.ilisten.PushDownloadBackKeyListener;
import com.evmeria.android.ilisten.PushDownloadCancelClickListener;
import com.evmeria.android.ilisten.PushDownloadCancelKeyListener;
import com.evmeria.android.ilisten.PushDownloadConfirmListener;
import com.evmeria.android.ilisten.PushNotifyReceiver;
import com.evmeria.android.ilisten.PushWebOpenBackKeyListener;
import com.evmeria.android.ilisten.PushWebOpenCancelListener;
import com.evmeria.android.ilisten.PushWebOpenConfirmListener;
import com.evmeria.android.ilisten.SetExitFlagDismissKeyListener;
import com.evmeria.android.ilisten.SetExitFlagKeyListener;

import java.util.HashMap;

public class BaseActivity extends Activity {

	/**
	 * Set in onDestroy and checked through the public field; BookListActivity sets it back to
	 * false when it starts a request.
	 */
	public boolean destroyed = false;
	/** false: Back does not close the loading dialog */
	public boolean loadingCancelable = true;
	/**
	 * One lazily built dialog that all the show and dismiss methods reuse, so settings made by one
	 * show call carry over to the next.
	 */
	protected AlertDialog progressDialog = null;

	/**
	 * Sends what = baseWhat + 222 (e.g. 100 gives 322), with the response's message as obj only
	 * when it is present and non-empty.
	 */
	public static void sendResultMessage(Response baseResponseMap,
			Handler handler, int baseWhat) {
		if (baseResponseMap.getMap().containKey("message")) {
			String message = baseResponseMap.getMap().getStr("message");
			if (!StringUtils.isEmpty(message)) {
				Message msg = new Message();
				msg.what = baseWhat + 222;
				msg.obj = message;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(baseWhat + 222);
			}
		} else {
			handler.sendEmptyMessage(baseWhat + 222);
		}
	}

	@Override
	protected void onDestroy() {
		this.destroyed = true;
		MyAppliction.activityManager.remove(this);
		super.onDestroy();
	}

	public final void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, R.style.Theme_Dialog);
		}
		progressDialog.setOnKeyListener(new SetExitFlagKeyListener(BaseActivity.this));
		progressDialog.setMessage(getString(R.string.loading));
		try {
			// BadTokenException is swallowed, so calling this when the window can no longer show a
			// dialog does nothing.
			progressDialog.show();
		} catch (BadTokenException e) {
		}
	}

	public final void showAlertMessage(String msg) {
		try {
			new AlertDialog.Builder(BaseActivity.this)
			.setMessage(msg)
			.setPositiveButton("知道了", new HideDialogClickListener(BaseActivity.this)).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (IllegalStateException e1) {
			} catch (BadTokenException e2) {
			}
		}
	}

	public final void showTitledProgressDialog(String title) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, R.style.Theme_Dialog);
		}
		if (!StringUtils.isEmpty(title)) {
			// The argument is only tested for emptiness; the title text always comes from
			// R.string.loading_title.
			progressDialog.setTitle(getString(R.string.loading_title));
		}
		progressDialog.setMessage(getString(R.string.loading));
		// setCancelable(false) is not undone by the other show methods, so it stays in force for
		// later shows of the shared dialog.
		progressDialog.setCancelable(false);
		try {
			progressDialog.show();
		} catch (BadTokenException e) {
		}
	}

	public final void showLoadingDialog(String text) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, R.style.Theme_Dialog);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setOnKeyListener(new SetExitFlagDismissKeyListener(BaseActivity.this));
		// An empty or null text falls back to the default loading message.
		progressDialog.setMessage(StringUtils.isEmpty(text)?"加载中,请稍后...":text);
		try {
			progressDialog.show();
		} catch (IllegalStateException e) {
		} catch (BadTokenException e2) {
		}

	}

	public final boolean isProgressShowing() {
		return progressDialog == null ? false : progressDialog.isShowing();
	}

	/**
	 * 打开网络错误界面
	 */
	public final void openNetErrorPage() {
		Intent in = new Intent();
		in.setClass(this, NetErrorActivity.class);
		startActivity(in);
	}

	public final void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 更新提示
	 */
	public final void checkAppUpgrade() {
		SharedPreferences prefs = getSharedPreferences("app_info", Context.MODE_PRIVATE);
		// The built-in version is also the default, so with no stored version the compare gives 0
		// and no prompt appears; only a newer stored version opens the dialog.
		String version = prefs.getString("prd_version", "1.6.0521030");
		if (StringUtils.compareVersion("1.6.0521030", version) < 0) {
			String prd_download_url = prefs.getString("prd_download_url", "");
			if (!URLUtil.isValidUrl(prd_download_url)) {
				// 下载地址无效
				Toast.makeText(BaseActivity.this, "下载地址无效", Toast.LENGTH_SHORT).show();
			} else {
				// Forced unless product_upgrade is exactly "recommend"; a missing key counts as
				// "recommend".
				boolean isForce = !"recommend".equals(prefs.getString("product_upgrade", "recommend"));
				String prd_update_log = prefs.getString("new_feature", "");

				Intent intent = new Intent(BaseActivity.this,
						UpdateDilaogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("updateHtml", prd_update_log);
				bundle.putString("url", prd_download_url);
				bundle.putString("title", getString(R.string.app_name) + " V" + prefs.getString("prd_version", "1.6.0521030"));
				bundle.putBoolean("isForce", isForce);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// While the app is exiting (Constant.isExit), the instance stays in the activities list.
		if(!Constant.isExit ){
			MyAppliction.getInstance().activities.remove(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any setContentView, so subclasses set their layout
		// after calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyAppliction.getInstance().activities.add(this);
		MyAppliction.activityManager.add(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppAgent.onResume(this);
		// A pending upgrade check takes priority; push messages wait for a later resume.
		if (Constant.isDisposeUpdateApk) {
			checkAppUpgrade();
			Constant.isDisposeUpdateApk = false;
		} else if (Constant.isPushMsg) {
			BaseBean baseBean = new BookDbHelper(BaseActivity.this).getUnreadPushMsg();
			if (baseBean != null) {
				String msgContent = baseBean.getStr("msg");
				String targetUrl = baseBean.getStr("target_url");
				String msgType = baseBean.getStr("msg_type");
				String msgTitle = baseBean.getStr("msg_title");
				// webopen and download messages need a valid target_url; any other type or an
				// invalid URL shows no dialog.
				if ("webopen".equals(msgType)
						&& URLUtil.isValidUrl(targetUrl)) {
					new AlertDialog.Builder(BaseActivity.this).setMessage(msgContent)
					.setPositiveButton("打开", new PushWebOpenConfirmListener(BaseActivity.this, msgTitle, targetUrl))
					.setNegativeButton("取消", new PushWebOpenCancelListener(BaseActivity.this))
					.setOnKeyListener(new PushWebOpenBackKeyListener(BaseActivity.this)).show();
				} else if ("download".equals(msgType)
						&& URLUtil.isValidUrl(targetUrl)) {
					// 下载推送
					new AlertDialog.Builder(BaseActivity.this).setMessage(msgContent)
					.setPositiveButton("下载", new PushDownloadConfirmListener(BaseActivity.this, targetUrl, msgTitle))
					.setNegativeButton("取消", new PushDownloadCancelClickListener(BaseActivity.this))
					.setOnKeyListener(new PushDownloadCancelKeyListener(BaseActivity.this)).show();
				} else if ("msg".equals(msgType)) {
					// 消息推送
					new AlertDialog.Builder(BaseActivity.this).setMessage(msgContent).setPositiveButton("知道了", new DismissDialogClickListener(BaseActivity.this)).show();
				} else if ("custom".equals(msgType)) {
					// 自定义推送
					HashMap<String, String> paramsMap = PushNotifyReceiver.parseParams(baseBean.getStr("params"));
					new AlertDialog.Builder(BaseActivity.this).setMessage(msgContent)
					.setPositiveButton("打开", new DialogConfirmOpenListener(BaseActivity.this, paramsMap))
					.setNegativeButton("取消", new CloseDialogClickListener(BaseActivity.this))
					.setOnKeyListener(new PushDownloadBackKeyListener(BaseActivity.this)).show();
				}
				// The message is marked read whether or not a dialog was shown, so each unread
				// message is offered only once.
				new BookDbHelper(BaseActivity.this).markPushMsgRead(
						new String[] { baseBean.getStr("msg_id") });
			}
			// Cleared even when there was no unread message.
			Constant.isPushMsg = false;
		}
	}
}
