// Stand-in for xUtils' (com.lidroid.xutils) ResponseInfo: a successful answer; result holds the body.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/** 返回内容 (the response body) */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
