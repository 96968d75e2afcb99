package com.evmeria.android.common.net;

/**
 * 请求结果状态
 */
public enum ResponseState {
	/** 请求成功（服务端的retcode由调用方自己判断） */
	NORMAL,
	/** 服务端错误（HTTP状态码不是200） */
	ERROR_SERVER,
	/** token失效（code = -1011） */
	ERROR_TOKEN_INVALIDATE,
	/** 网络异常或返回内容无法解析 */
	ERROR_UNKNOWN
}
