/*
 * Sends signed API requests over Apache HttpClient and turns the replies into Response objects.
 * init stores the key and context, and getPramasSign signs parameters with that key through
 * SignUtil. Short requests build a one-off client that closes its connection; keep requests share
 * one lazily created pooled client. Both kinds go through execute, which reads the body, decodes
 * it with decodeApiData and parses it as a JSON object or array. uploadFile builds a multipart
 * body in memory and posts it on a short client. Only plain http sockets are registered for either
 * client.
 */
package com.evmeria.android.common.net;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求的发送与返回数据的解析
 */
public class HttpSender {
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int SOCKET_TIMEOUT = 30 * 1000;
	/**
	 * For both clients, connecting and waiting for a pooled connection are capped at 15 s each,
	 * and reads at 30 s.
	 */
	private static final RequestConfig REQUEST_CONFIG = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT).setConnectionRequestTimeout(CONNECT_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build();
	/** 长连接共用的客户端 */
	private static CloseableHttpClient keepClient;
	/**
	 * Set by init; until init runs, the signing key is null.
	 */
	private String skey;
	protected Context context;

	public void init(String skey, Context context) {
		this.skey = skey;
		this.context = context;
	}

	/**
	 * @return 参数签名(参数已排序, 含method和timestamp)
	 */
	public String getPramasSign(Map<String, String> pramas) {
		return SignUtil.getSignature(pramas, skey);
	}

	/**
	 * 返回内容(或缓存内容)转成JSON文本: JSON原样返回, 否则按Base64解码, 失败返回""
	 */
	public String decodeApiData(String data) {
		if (data == null)
			return "";
		String text = data.trim();
		// Text that already starts with a brace or bracket is treated as JSON and is not decoded.
		if (text.startsWith("{") || text.startsWith("["))
			return text;
		try {
			// Any other text is taken as Base64 of UTF-8 JSON; if decoding fails the result is "",
			// which execute reports as ERROR_UNKNOWN.
			return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8").trim();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 短连接请求, 每次新建连接, 用完关闭. 不返回null
	 */
	public Response requestToParseConnShort(String api, HttpRequestBase request) {
		CloseableHttpClient client = createShortClient();
		try {
			// This header asks the server to close as well, matching the client's no-reuse
			// strategy.
			request.setHeader("Connection", "close");
			return execute(client, request);
		} finally {
			try {
				// Closing the client releases its single connection; a failure to close is ignored
				// because the response was already handled.
				client.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 长连接请求, 共用连接池. 不返回null
	 */
	public Response requestToParseConnKeep(String api, HttpRequestBase request) {
		return execute(getKeepClient(), request);
	}

	/**
	 * 以multipart/form-data上传文件和参数
	 * 
	 * @param api
	 *            上传地址
	 * @return 返回的文本, 失败时为null
	 */
	public String uploadFile(Map<String, String> pramas, File file, String api) {
		CloseableHttpClient client = createShortClient();
		CloseableHttpResponse httpResponse = null;
		try {
			// The boundary is random, so it is unlikely to appear inside the field values or file
			// bytes.
			String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (pramas != null) {
				for (Map.Entry<String, String> entry : pramas.entrySet()) {
					// Null parameter values are sent as empty fields.
					String value = entry.getValue() == null ? "" : entry.getValue();
					writeText(body, "--" + boundary + "\r\n");
					writeText(body, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
					writeText(body, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
					writeText(body, value + "\r\n");
				}
			}
			String mime = URLConnection.guessContentTypeFromName(file.getName());
			writeText(body, "--" + boundary + "\r\n");
			writeText(body, "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
			writeText(body, "Content-Type: " + (mime == null ? "application/octet-stream" : mime) + "\r\n\r\n");
			// The file is copied into the in-memory body, so the entity length is known before the
			// request is sent.
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// The boundary followed by "--" closes the multipart body.
			writeText(body, "\r\n--" + boundary + "--\r\n");
			ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
			entity.setContentType("multipart/form-data; boundary=" + boundary);
			HttpPost post = new HttpPost(api);
			post.setHeader("Connection", "close");
			post.setEntity(entity);
			httpResponse = client.execute(post);
			// The body is read before the status check, so the entity is consumed on both paths.
			String text = httpResponse.getEntity() == null ? "" : EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			// Any status other than 200 gives null, even when the server sent text.
			if (httpResponse.getStatusLine().getStatusCode() != 200)
				return null;
			return text.trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchMethodError e) {
			// 连接超时: android-all里旧版的ConnectTimeoutException没有httpclient要用的构造方法
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(httpResponse);
			try {
				client.close();
			} catch (IOException e) {
			}
		}
	}

	private static void writeText(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	/**
	 * 只注册http: android-all带有旧版的org.apache.http.conn.ssl类, httpclient默认的SSLConnectionSocketFactory与之冲突无法加载
	 */
	private static Registry<ConnectionSocketFactory> socketFactories() {
		return RegistryBuilder.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
	}

	private static CloseableHttpClient createShortClient() {
		// Each short client has a single-connection manager and never keeps a connection for
		// reuse.
		return HttpClients.custom().setDefaultRequestConfig(REQUEST_CONFIG).setConnectionManager(new BasicHttpClientConnectionManager(socketFactories())).setConnectionReuseStrategy(NoConnectionReuseStrategy.INSTANCE).build();
	}

	/**
	 * Synchronized so that concurrent first calls create only one pooled client.
	 */
	private static synchronized CloseableHttpClient getKeepClient() {
		if (keepClient == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(socketFactories());
			// At most 20 connections overall and 10 to any one host.
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(10);
			// 空闲过的连接使用前先检查, 避免用到服务端已关闭的连接
			manager.setValidateAfterInactivity(1000);
			keepClient = HttpClients.custom().setDefaultRequestConfig(REQUEST_CONFIG).setConnectionManager(manager).build();
		}
		return keepClient;
	}

	/**
	 * 发送请求并解析返回: 网络异常或无法解析为ERROR_UNKNOWN, HTTP状态码不是200为ERROR_SERVER, code为-1011为ERROR_TOKEN_INVALIDATE, 其余为NORMAL
	 */
	private Response execute(CloseableHttpClient client, HttpRequestBase request) {
		Response res = new Response();
		CloseableHttpResponse httpResponse = null;
		try {
			httpResponse = client.execute(request);
			HttpEntity entity = httpResponse.getEntity();
			// A reply with no entity reads as an empty body.
			String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
			// A non-200 status returns before parsing, so the Response holds no body text.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				res.status = ResponseState.ERROR_SERVER;
				return res;
			}
			// The raw body is kept next to the decoded JSON text.
			res.setEncryptStr(body);
			String jsonStr = decodeApiData(body);
			res.setJsonStr(jsonStr);
			// For example, a body that decodes to {"code":-1011} is parsed and then marked
			// ERROR_TOKEN_INVALIDATE; a missing code reads as 0 and leaves the status as Response
			// set it.
			if (jsonStr.startsWith("{")) {
				JSONObject json = new JSONObject(jsonStr);
				res.parse(json);
				if (json.optInt("code") == -1011)
					res.status = ResponseState.ERROR_TOKEN_INVALIDATE;
			} else if (jsonStr.startsWith("[")) {
				res.parse(new JSONArray(jsonStr));
			} else {
				// Text that is neither an object nor an array, including the "" from a failed
				// decode, is ERROR_UNKNOWN.
				res.status = ResponseState.ERROR_UNKNOWN;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Network failures and malformed JSON both end here, because the JSON constructor
			// throws before parse is called.
			res.status = ResponseState.ERROR_UNKNOWN;
		} catch (NoSuchMethodError e) {
			// 连接超时: android-all里旧版的ConnectTimeoutException没有httpclient要用的构造方法
			e.printStackTrace();
			res.status = ResponseState.ERROR_UNKNOWN;
		} finally {
			// The response is closed on every path, which gives a pooled connection back to the
			// keep client's pool.
			closeQuietly(httpResponse);
		}
		return res;
	}

	private static void closeQuietly(CloseableHttpResponse httpResponse) {
		if (httpResponse != null) {
			try {
				httpResponse.close();
			} catch (IOException e) {
			}
		}
	}
}
