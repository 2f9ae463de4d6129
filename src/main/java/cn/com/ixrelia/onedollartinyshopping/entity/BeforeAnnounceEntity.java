/*
 * Response holder that adds a list of past results to the status and message from BaseEntity. Each
 * DataEntity keeps id, img, qishu and the q_ fields as strings, plus buy_times as an int.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 往期揭晓 get_jxlog
 */
public class BeforeAnnounceEntity extends BaseEntity {
	/**
	 * data stays null until setData is called, so a reader must check it before iterating.
	 */
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		private String id;
		private String img;
		private String qishu;
		private String q_end_time;
		private String q_user;
		private String q_user_code;
		/**
		 * buy_times is the only numeric field here; as an int it reads 0 when setBuy_times is
		 * never called.
		 */
		private int buy_times;

		public void setId(String id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setQishu(String qishu) {
			this.qishu = qishu;
		}

		public void setQ_end_time(String q_end_time) {
			this.q_end_time = q_end_time;
		}

		public void setQ_user(String q_user) {
			this.q_user = q_user;
		}

		public void setQ_user_code(String q_user_code) {
			this.q_user_code = q_user_code;
		}

		public void setBuy_times(int buy_times) {
			this.buy_times = buy_times;
		}

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getQishu() {
			return qishu;
		}

		public String getQ_end_time() {
			return q_end_time;
		}

		public String getQ_user() {
			return q_user;
		}

		public String getQ_user_code() {
			return q_user_code;
		}

		public int getBuy_times() {
			return buy_times;
		}
	}
}
