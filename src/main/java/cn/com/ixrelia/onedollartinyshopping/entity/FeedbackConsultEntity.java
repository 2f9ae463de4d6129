/*
 * Extends BaseEntity with a single DataEntity, not a list, holding cell and qq strings.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

/**
 * 联系方式 contact_way
 */
public class FeedbackConsultEntity extends BaseEntity {
	/**
	 * Stays null until setData is called, so getData().getCell() throws NullPointerException
	 * without it.
	 */
	private DataEntity data;

	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}


	public static class DataEntity {
		private String cell;
		private String qq;

		public void setCell(String cell) {
			this.cell = cell;
		}

		public void setQq(String qq) {
			this.qq = qq;
		}

		public String getCell() {
			return cell;
		}

		public String getQq() {
			return qq;
		}
	}
}
