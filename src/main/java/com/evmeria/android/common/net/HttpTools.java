/*
 * Builds, signs and sends API requests on top of HttpSender, and keeps a file-based response cache
 * through ApiCacheInteface. The constructor or init stores the endpoints, common parameters, token
 * handler and cache interface in static fields, so every instance shares the last configuration
 * and it must be set before any request. A request flows through getSendPramas (merge common
 * parameters and token), then createHttpBaseRequest (sign, JSON, Base64, pick GET or POST), then a
 * superclass send method. checkTokenValidate reports an invalid-token status to the handler. APIs
 * outside asyncConnApiArr read the cache first and save successful responses back.
 */
package com.evmeria.android.common.net;

import android.content.Context;

import com.evmeria.android.common.util.Base64;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ilisten.ShortConnCallbackAdapter;
import com.evmeria.android.ilisten.ShortConnCallbackTask;
import com.evmeria.android.ilisten.ShortConnFireAndForgetTask;
import com.evmeria.android.ilisten.KeepConnCallbackAdapter;
import com.evmeria.android.ilisten.KeepConnRequestTask;
import com.evmeria.android.ilisten.ApiCacheRefreshTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络操作对外类
 */
public class HttpTools extends HttpSender {
	public static String TAG = HttpTools.class.getSimpleName();
	private static String API_POST = "http://api.appshare.cn/api.php";
	private static String API_GET = "http://newapi.appshare.cn/api.php";
	/**
	 * Merged into every request by getSendPramas; the constructor and init replace the whole map.
	 */
	private static HashMap<String, String> mCommonPramas = new HashMap<String, String>();
	/**
	 * APIs named here bypass the cache in the deprecated requestToParse and are always sent over a
	 * short connection.
	 */
	public static ArrayList<String> asyncConnApiArr = new ArrayList<String>();
	/**
	 * APIs named here are sent as GET, with the payload in the q query parameter and without
	 * token, device_id, mode or timestamp.
	 */
	private static ArrayList<String> httpGetApiArr = new ArrayList<String>();
	private static HttpToolsHandler httpToolsHandler;
	public static ApiCacheInteface apiCacheInteface;

	/**
	 * Every required argument is checked before any static field is assigned, so an
	 * IllegalArgumentException leaves the earlier configuration untouched. The two API-name arrays
	 * may be null and are then skipped; otherwise their names are appended to the shared lists.
	 */
	public HttpTools(String postApi, String getApi, HashMap<String, String> commonPramas, String[] asyncConnApiArr, String[] httpGetApiArr, String skey, HttpToolsHandler httpToolsHandler, ApiCacheInteface apiCacheInteface, Context context) {
		if (commonPramas == null)
			throw new IllegalArgumentException("commonPramas is null");
		if (StringUtils.isEmpty(postApi))
			throw new IllegalArgumentException("postApi is empty");
		if (StringUtils.isEmpty(getApi))
			throw new IllegalArgumentException("getApi is empty");
		if (StringUtils.isEmpty(skey))
			throw new IllegalArgumentException("skey is empty");
		if (httpToolsHandler == null)
			throw new IllegalArgumentException("httpToolsHandler is null");
		if (apiCacheInteface == null)
			throw new IllegalArgumentException("apiCacheInteface is null");
		HttpTools.httpToolsHandler = httpToolsHandler;
		HttpTools.mCommonPramas = commonPramas;
		HttpTools.apiCacheInteface = apiCacheInteface;
		API_POST = postApi;
		API_GET = getApi;
		super.init(skey, context);
		if (asyncConnApiArr != null)
			for (String api : asyncConnApiArr) {
				HttpTools.asyncConnApiArr.add(api);
			}
		if (httpGetApiArr != null)
			for (String api : httpGetApiArr) {
				HttpTools.httpGetApiArr.add(api);
			}
	}

	/**
	 * Repeats the constructor's checks and assignments so an existing instance can be
	 * reconfigured; API names are again appended to the existing lists.
	 */
	public void init(String postApi, String getApi, HashMap<String, String> commonPramas, String[] asyncConnApiArr, String[] httpGetApiArr, String skey, HttpToolsHandler httpToolsHandler, ApiCacheInteface apiCacheInteface, Context context) {
		if (commonPramas == null)
			throw new IllegalArgumentException("commonPramas is null");
		if (StringUtils.isEmpty(postApi))
			throw new IllegalArgumentException("postApi is empty");
		if (StringUtils.isEmpty(getApi))
			throw new IllegalArgumentException("getApi is empty");
		if (StringUtils.isEmpty(skey))
			throw new IllegalArgumentException("skey is empty");
		if (httpToolsHandler == null)
			throw new IllegalArgumentException("httpToolsHandler is null");
		if (apiCacheInteface == null)
			throw new IllegalArgumentException("apiCacheInteface is null");
		HttpTools.httpToolsHandler = httpToolsHandler;
		HttpTools.mCommonPramas = commonPramas;
		HttpTools.apiCacheInteface = apiCacheInteface;
		API_POST = postApi;
		API_GET = getApi;
		super.init(skey, context);
		if (asyncConnApiArr != null)
			for (String api : asyncConnApiArr) {
				HttpTools.asyncConnApiArr.add(api);
			}
		if (httpGetApiArr != null)
			for (String api : httpGetApiArr) {
				HttpTools.httpGetApiArr.add(api);
			}
	}

	/**
	 * Only the ERROR_TOKEN_INVALIDATE status reaches the handler; a null response is ignored.
	 */
	public final void checkTokenValidate(Response res) {
		if (res != null && res.status == ResponseState.ERROR_TOKEN_INVALIDATE) {
			if (HttpTools.httpToolsHandler != null) {
				HttpTools.httpToolsHandler.tokenInvalidate();
			}
		}
	}

	/**
	 * The POST body is the Base64 text from getSendParamsStr, as bytes in the platform default
	 * charset.
	 */
	private byte[] getFormatedSignSendData(Map<String, String> pramas, String api) {
		String sendText = getSendParamsStr(pramas, api);
		return sendText.getBytes();
	}

	private String getSendParamsStr(Map<String, String> pramas, String api) {
		// Copying into a TreeMap leaves the caller's map unchanged and puts the keys in ascending
		// order for getPramasSign.
		TreeMap<String, String> signPramas = new TreeMap<String, String>(pramas);
		// The _method key is dropped and the API name is stored under method, overwriting any
		// caller value.
		signPramas.remove("_method");
		signPramas.put("method", api);
		// GET 请求不需要这些参数。
		if (httpGetApiArr.contains(api)) {
			signPramas.remove("token");
			signPramas.remove("device_id");
			signPramas.remove("mode");
		} else {
			// Only non-GET payloads carry the current time in milliseconds, so two POSTs with
			// equal parameters get different signatures.
			long timestamp = System.currentTimeMillis();
			signPramas.put("timestamp", String.valueOf(timestamp));
		}
		// The signature is computed before sign is inserted, so it is not part of its own input.
		// For example, {b=2, a=1, _method=y} with a POST api x becomes {a=1, b=2, method=x,
		// timestamp=T}, which is signed, then JSON-encoded, then Base64-encoded.
		String sign = getPramasSign(signPramas);
		signPramas.put("sign", sign);
		JSONObject jsonObject = new JSONObject(signPramas);
		String json = jsonObject.toString();
		String text = Base64.encodeToString(json.getBytes(), 0);
		return text;
	}

	public final HttpRequestBase createHttpBaseRequest(String api, Map<String, String> signPramas) {
		HttpRequestBase request = null;
		if (httpGetApiArr.contains(api)) {
			try {
				// The Base64 text is URL-encoded because characters such as +, / and = would
				// otherwise change meaning in a query string.
				String sendUrl = API_GET + "?q=" + URLEncoder.encode(getSendParamsStr(signPramas, api), "UTF-8");
				request = new HttpGet(sendUrl);
				request.setHeader("content_type", "text/xml");
				return request;
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, control falls through and the request is built as a POST
				// instead.
				e.printStackTrace();
			}
		}
		HttpPost pramas = new HttpPost(API_POST);
		pramas.setHeader("content_type", "text/xml");
		byte[] sendParams = getFormatedSignSendData(signPramas, api);
		pramas.setEntity(new ByteArrayEntity(sendParams));
		request = pramas;
		return request;
	}

	public Map<String, String> getCommonPramas() {
		if (mCommonPramas != null)
			return (Map<String, String>) mCommonPramas.clone();
		return mCommonPramas;
	}

	/**
	 * Returns null on any miss: nothing cached, empty decoded text, invalid JSON, or text starting
	 * with neither { nor [.
	 */
	public final Response getApiCacheData(String api, Map<String, String> cacheParams) {
		String apiText = apiCacheInteface.getCacheData(api, cacheParams);
		if (StringUtils.isEmpty(apiText))
			return null;
		String jsonStr = decodeApiData(apiText);
		if (StringUtils.isEmpty(jsonStr))
			return null;
		Response response = new Response();
		response.setJsonStr(jsonStr);
		if (jsonStr.startsWith("{")) {
			JSONObject json = null;
			try {
				json = new JSONObject(jsonStr);
				response.parse(json);
			} catch (JSONException e) {
				return null;
			}
			// A cached object with code -1011 fires tokenInvalidate and is marked ERROR_SERVER, so
			// requestToParse treats it as unusable and goes to the network.
			if (json.optInt("code") == -1011) {
				HttpTools.httpToolsHandler.tokenInvalidate();
				response.status = ResponseState.ERROR_SERVER;
			}
		} else if (jsonStr.startsWith("[")) {
			try {
				response.parse(new JSONArray(jsonStr));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return response;
	}

	/**
	 * 清除缓存, 传进来的参数需兼容getSendParamsStr
	 */
	public boolean cleanApiCacheData(String api, HashMap<String, String> cacheParams) {
		// The key map is built with getSendPramas, the same way requestToParse builds it, so the
		// same cache file is found; delete returns false when the file is absent.
		TreeMap<String, String> signPramas = getSendPramas(cacheParams);
		File cacheDataFile = apiCacheInteface.getCacheFile(api, signPramas);
		return cacheDataFile.delete();
	}

	/**
	 * 不会强制更新缓存,只有success时且有数据时才会更新
	 * 
	 * @return 更新成功或失败
	 */
	public boolean updateApiCacheData(String api, HashMap<String, String> cacheParams, Response res) {
		return saveApiCacheData(api, getSendPramas(cacheParams), res);
	}

	/**
	 * 不会强制更新缓存,只有success时且有数据时才会更新
	 * 
	 * @return 更新成功或失败
	 */
	public final boolean saveApiCacheData(String api, Map<String, String> cacheParams, Response res) {
		boolean result = false;
		if (res != null) {
			// The encrypted text is stored rather than the parsed JSON, because getApiCacheData
			// decodes it on read. A failed response or an empty text returns false and leaves the
			// cache as it was.
			if (res.success() && !StringUtils.isEmpty(res.getEncryptStr())) {
				result = apiCacheInteface.saveCache(api, cacheParams, res.getEncryptStr());
			}
		}
		return result;
	}

	/**
	 * @return 参数加上公参和token
	 */
	public final TreeMap<String, String> getSendPramas(Map<String, String> pramas) {
		// The order of steps sets precedence: common parameters, then caller values that override
		// them, then the token only when the key is still absent. For example, common {mode=1}
		// with pramas {mode=2} gives mode=2.
		TreeMap<String, String> signPramas = new TreeMap<String, String>();
		signPramas.putAll(mCommonPramas);
		if (pramas != null)
			signPramas.putAll(pramas);
		// httpToolsHandler is set only by the constructor or init; before that, this line throws
		// NullPointerException.
		String token = HttpTools.httpToolsHandler.getToken();
		if (!StringUtils.isEmpty(token)) {
			if (!signPramas.containsKey("token"))
				signPramas.put("token", token);
		}
		return signPramas;
	}

	/**
	 * @Deprecated 使用requestToParse(String,Map<String, String>,
	 *             RequestCallback)
	 */
	@Deprecated
	public Response requestToParse(String api, Map<String, String> pramasObj) {
		Response response = null;
		TreeMap<String, String> sendPramas = getSendPramas(pramasObj);
		// Listed APIs skip the cache and use a short connection.
		if (asyncConnApiArr.contains(api)) {
			response = requestToParseConnShort(api, createHttpBaseRequest(api, sendPramas));
			checkTokenValidate(response);
			response.setTime(System.currentTimeMillis());
		} else {
			response = getApiCacheData(api, sendPramas);
			try {
				if (response != null && response.success()) {
					// A stale but successful cache entry is still returned at once, while a
					// background ApiCacheRefreshTask refreshes it.
					if (apiCacheInteface.isOutDate(api, sendPramas)) {
						new Thread(new ApiCacheRefreshTask(this, api, sendPramas)).start();
					}
					File cacheDataFile = apiCacheInteface.getCacheFile(api, sendPramas);
					// The response time is the cache file's modification time, not the time of the
					// call.
					long dateTime = cacheDataFile.lastModified();
					response.setTime(dateTime);
					checkTokenValidate(response);
				} else {
					// On a cache miss or an unusable entry, the network result is fetched and
					// saved for later calls.
					response = requestToParseConnKeep(api, createHttpBaseRequest(api, sendPramas));
					response.setTime(System.currentTimeMillis());
					saveApiCacheData(api, sendPramas, response);
					checkTokenValidate(response);
				}
			} catch (Exception e) {
				// Any exception on the cache path becomes an ERROR_UNKNOWN response instead of
				// propagating.
				response = new Response();
				response.status = ResponseState.ERROR_UNKNOWN;
			}
		}
		return response;
	}

	public void requestToParse(String api, Map<String, String> pramasObj, RequestCallback callback) {
		// Returns at once; the request runs on a new thread in KeepConnRequestTask, which gets
		// both the raw callback and an adapter wrapping it.
		KeepConnCallbackAdapter keepConnCallbackAdapter = new KeepConnCallbackAdapter(this, callback);
		KeepConnRequestTask keepConnRequestTask = new KeepConnRequestTask(this, pramasObj, api, keepConnCallbackAdapter, callback);
		new Thread(keepConnRequestTask).start();
	}

	/**
	 * @Deprecated 使用requestToParseConnShort(String, Map<String, String>,
	 *             RequestCallback)
	 */
	@Deprecated
	public Response requestToParseConnShort(String api, Map<String, String> pramasObj) {
		// Sends over a short connection without reading or writing the cache.
		Response res = requestToParseConnShort(api, createHttpBaseRequest(api, getSendPramas(pramasObj)));
		res.setTime(System.currentTimeMillis());
		checkTokenValidate(res);
		return res;
	}

	public void requestToParseConnShort(String api, Map<String, String> pramasObj, RequestCallback callback) {
		// Without a callback, the request still runs on its own thread and its result is
		// discarded.
		if (callback != null) {
			ShortConnCallbackAdapter shortConnCallbackAdapter = new ShortConnCallbackAdapter(this, callback);
			ShortConnCallbackTask shortConnCallbackTask = new ShortConnCallbackTask(this, pramasObj, api, shortConnCallbackAdapter);
			new Thread(shortConnCallbackTask).start();
		} else {
			ShortConnFireAndForgetTask shortConnFireAndForgetTask = new ShortConnFireAndForgetTask(this, pramasObj, api);
			new Thread(shortConnFireAndForgetTask).start();
		}
	}

	@Override
	public String uploadFile(Map<String, String> signPramas, File cacheFile, String api) {
		return super.uploadFile(signPramas, cacheFile, api);
	}

	public int sendFile(Map<String, String> signPramas, File cacheFile, String api) {
		// A numeric reply such as "123" gives 123; an empty reply or text such as "ok" gives -1.
		int returnCode = -1;
		String res = super.uploadFile(signPramas, cacheFile, api);
		if (!StringUtils.isEmpty(res)) {
			if (StringUtils.isNumeric(res)) {
				returnCode = Integer.parseInt(res);
			}
		}
		return returnCode;
	}

	public Response sendFile2(Map<String, String> signPramas, File cacheFile, String api) {
		String res = super.uploadFile(signPramas, cacheFile, api);
		Response response = new Response();
		// An empty reply is ERROR_UNKNOWN. A reply starting with { is parsed, giving NORMAL or
		// ERROR_UNKNOWN if parsing fails. Any other text is NORMAL with nothing parsed.
		if (StringUtils.isEmpty(res)) {
			response.status = ResponseState.ERROR_UNKNOWN;
		} else if (res.startsWith("{")) {
			try {
				response.parse(new JSONObject(res));
			} catch (JSONException e) {
				e.printStackTrace();
				response.status = ResponseState.ERROR_UNKNOWN;
				return response;
			}
			response.status = ResponseState.NORMAL;
		} else {
			response.status = ResponseState.NORMAL;
		}
		return response;
	}

	/**
	 * The endpoints are static, so the change applies to every instance from the next request on.
	 */
	public void setApi(String postApi, String getApi) {
		API_POST = postApi;
		API_GET = getApi;
	}

	/**
	 * Supplies the token added by getSendPramas and is told when the server or the cache reports
	 * an invalid token.
	 */
	public interface HttpToolsHandler {
		String getToken();
		public void tokenInvalidate();
	}

	/**
	 * All bodies are empty, so subclasses override only the events they need.
	 */
	public static class RequestCallback {

		public void success(Response response) {
		}

		/**
		 * @param state
		 *            请求错误状态
		 * @param msg
		 *            返回的状态信息
		 */
		public void error(ResponseState state, String msg) {
		}

		public void complete() {
		}

	}
}
