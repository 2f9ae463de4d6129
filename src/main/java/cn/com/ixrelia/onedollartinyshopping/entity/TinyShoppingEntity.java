/*
 * Extends BaseEntity with one DataEntity holding three lists: banners, prize entries and news
 * strings. Banner and prize items are modelled by nested static classes, and each list stays null
 * until its setter runs.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.util.List;

/**
 * 首页 home_page
 */
public class TinyShoppingEntity extends BaseEntity {
	/**
	 * Holds one object rather than a list, and stays null until setData is called.
	 */
	private DataEntity data;

	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}


	public static class DataEntity {
		private List<BannerEntity> banner;
		private List<PrizeEntity> prize;
		/**
		 * news holds plain strings rather than a nested type.
		 */
		private List<String> news;

		public void setBanner(List<BannerEntity> banner) {
			this.banner = banner;
		}

		public void setPrize(List<PrizeEntity> prize) {
			this.prize = prize;
		}

		public void setNews(List<String> news) {
			this.news = news;
		}

		public List<BannerEntity> getBanner() {
			return banner;
		}

		public List<PrizeEntity> getPrize() {
			return prize;
		}

		public List<String> getNews() {
			return news;
		}


		/**
		 * Banner item whose id, img and link strings are each read back exactly as they were set.
		 */
		public static class BannerEntity {
			private String id;
			private String img;
			private String link;

			public void setId(String id) {
				this.id = id;
			}

			public void setImg(String img) {
				this.img = img;
			}

			public void setLink(String link) {
				this.link = link;
			}

			public String getId() {
				return id;
			}

			public String getImg() {
				return img;
			}

			public String getLink() {
				return link;
			}
		}

		/**
		 * Prize item with id, thumb, title and q_end_time strings; q_end_time stays text and is
		 * never parsed as a time.
		 */
		public static class PrizeEntity {
			private String id;
			private String thumb;
			private String title;
			private String q_end_time;

			public void setId(String id) {
				this.id = id;
			}

			public void setThumb(String thumb) {
				this.thumb = thumb;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setQ_end_time(String q_end_time) {
				this.q_end_time = q_end_time;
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

			public String getQ_end_time() {
				return q_end_time;
			}
		}
	}
}
