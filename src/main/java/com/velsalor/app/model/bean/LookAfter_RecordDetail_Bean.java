/*
 * Holds one record plus the list of its other image entries, both with getters only.
 */
package com.velsalor.app.model.bean;

import java.util.List;

/**
 * 康护记录详情 (getRecordDetail.do 的 data.info): record 是记录本身 (url 是第一张图片), urls 是它的其余图片.
 */
public class LookAfter_RecordDetail_Bean {

	private LookAfter_Record_Bean record;
	/**
	 * Each entry holds one relative image path.
	 */
	private List<UrlsEntity> urls;

	public LookAfter_Record_Bean getRecord() {
		return record;
	}

	public List<UrlsEntity> getUrls() {
		return urls;
	}

	/**
	 * 记录的另一张图片 (相对路径).
	 */
	public static class UrlsEntity {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
