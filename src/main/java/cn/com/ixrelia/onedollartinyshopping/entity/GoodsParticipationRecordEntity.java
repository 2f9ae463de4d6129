/*
 * Extends BaseEntity with a list of participation records. Each DataEntity holds uid, username,
 * uphoto, ip, gonumber and time, all strings passed through the accessors unchanged.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 参与记录 goods_buylog
 */
public class GoodsParticipationRecordEntity extends BaseEntity {
	/**
	 * null until setData is called; the list is stored and returned as given, so changes made
	 * through getData show up in this object.
	 */
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		private String uid;
		private String username;
		private String uphoto;
		private String ip;
		/**
		 * gonumber is kept as text, not as an int.
		 */
		private String gonumber;
		private String time;

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setUphoto(String uphoto) {
			this.uphoto = uphoto;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public void setGonumber(String gonumber) {
			this.gonumber = gonumber;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public String getUphoto() {
			return uphoto;
		}

		public String getIp() {
			return ip;
		}

		public String getGonumber() {
			return gonumber;
		}

		public String getTime() {
			return time;
		}
	}
}
