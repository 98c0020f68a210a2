package com.velsalor.app.model.bean;

import java.util.List;

/**
 * 康护记录详情 (getRecordDetail.do 的 data.info): record 是记录本身, urls 是它的其余图片.
 */
public class LookAfter_RecordDetail_Bean {

	private RecordEntity record;
	private List<UrlsEntity> urls;

	public RecordEntity getRecord() {
		return record;
	}

	public void setRecord(RecordEntity record) {
		this.record = record;
	}

	public List<UrlsEntity> getUrls() {
		return urls;
	}

	public void setUrls(List<UrlsEntity> urls) {
		this.urls = urls;
	}

	/**
	 * 记录: url 是第一张图片的相对路径.
	 */
	public static class RecordEntity {
		private String url;
		private String content;
		private String createTime;
		private String nickName;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
	}

	/**
	 * 记录的另一张图片 (相对路径).
	 */
	public static class UrlsEntity {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
