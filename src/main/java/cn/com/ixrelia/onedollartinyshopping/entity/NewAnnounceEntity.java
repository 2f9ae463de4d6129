/*
 * Extends BaseEntity with a list of result entries. Each DataEntity mixes string fields such as
 * sum_num, shenyu_num and prize_code with two ints, status and buy_times.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 最新揭晓 prize_list
 */
public class NewAnnounceEntity extends BaseEntity {
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity {
		private String id;
		private String thumb;
		private String title;
		/**
		 * This status belongs to one entry and is separate from the response status inherited from
		 * BaseEntity; both are ints that default to 0.
		 */
		private int status;
		/**
		 * sum_num and shenyu_num are strings, so any arithmetic between them needs both parsed
		 * first: "100" minus "25" gives 75 only after Integer.parseInt.
		 */
		private String sum_num;
		private String shenyu_num;
		private String on_time;
		private String user_name;
		private String prize_code;
		/**
		 * buy_times is an int and reads 0 when setBuy_times is never called.
		 */
		private int buy_times;

		public void setId(String id) {
			this.id = id;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setSum_num(String sum_num) {
			this.sum_num = sum_num;
		}

		public void setShenyu_num(String shenyu_num) {
			this.shenyu_num = shenyu_num;
		}

		public void setOn_time(String on_time) {
			this.on_time = on_time;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public void setPrize_code(String prize_code) {
			this.prize_code = prize_code;
		}

		public void setBuy_times(int buy_times) {
			this.buy_times = buy_times;
		}

		public String getId() {
			return id;
		}

		public String getThumb() {
			return thumb;
		}

		public String getTitle() {
			return title;
		}

		public int getStatus() {
			return status;
		}

		public String getSum_num() {
			return sum_num;
		}

		public String getShenyu_num() {
			return shenyu_num;
		}

		public String getOn_time() {
			return on_time;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getPrize_code() {
			return prize_code;
		}

		public int getBuy_times() {
			return buy_times;
		}
	}
}
