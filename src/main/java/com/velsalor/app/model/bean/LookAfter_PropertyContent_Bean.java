/*
 * Maps a response envelope with status, msg and data, where data.info holds the list of comments.
 * Every level has setters, so a JSON mapper or hand-written code can fill it. Any part can be null
 * when absent, so callers check data and info before use.
 */
package com.velsalor.app.model.bean;

import java.util.List;

/**
 * 护理点评列表的整个应答 (searchCommentList.do): data.info 是点评, 第一条是最新的.
 */
public class LookAfter_PropertyContent_Bean {

	private DataEntity data;
	private String msg;
	private int status;

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Wraps only the info list; static, so it can be created without an outer instance.
	 */
	public static class DataEntity {

		private List<InfoEntity> info;

		public List<InfoEntity> getInfo() {
			return info;
		}

		public void setInfo(List<InfoEntity> info) {
			this.info = info;
		}

		/**
		 * 一条护理点评: 点评人的昵称和头像, 内容, 时间.
		 */
		public static class InfoEntity {
			private String content;
			private String nickName;
			private String logoPath;
			private String createTime;

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getNickName() {
				return nickName;
			}

			public void setNickName(String nickName) {
				this.nickName = nickName;
			}

			public String getLogoPath() {
				return logoPath;
			}

			public void setLogoPath(String logoPath) {
				this.logoPath = logoPath;
			}

			public String getCreateTime() {
				return createTime;
			}

			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}
		}
	}
}
