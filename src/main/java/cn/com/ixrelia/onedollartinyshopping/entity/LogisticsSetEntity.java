/*
 * Extends BaseEntity with a list of address entries. Each DataEntity is Serializable with a fixed
 * serialVersionUID, so an entry can be put into an Intent or Bundle and read back as the same
 * class. All ten of its fields are strings passed through the accessors unchanged.
 */
package cn.com.ixrelia.onedollartinyshopping.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址 address_s
 */
public class LogisticsSetEntity extends BaseEntity {
	/**
	 * Only the nested DataEntity is Serializable; this outer response class is not.
	 */
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}


	public static class DataEntity implements Serializable {
		/**
		 * Kept fixed so serialized entries stay readable after compatible changes to the class;
		 * changing it makes older serialized forms fail to load.
		 */
		private static final long serialVersionUID = 1L;
		private String id;
		private String sheng;
		private String shi;
		private String xian;
		private String jiedao;
		private String shouhuoren;
		private String mobile;
		private String zipcode;
		/**
		 * is_default and is_default_address are two separate strings; nothing here links them or
		 * turns either into a boolean.
		 */
		private String is_default;
		private String is_default_address;

		public void setId(String id) {
			this.id = id;
		}

		public void setSheng(String sheng) {
			this.sheng = sheng;
		}

		public void setShi(String shi) {
			this.shi = shi;
		}

		public void setXian(String xian) {
			this.xian = xian;
		}

		public void setJiedao(String jiedao) {
			this.jiedao = jiedao;
		}

		public void setShouhuoren(String shouhuoren) {
			this.shouhuoren = shouhuoren;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setZipcode(String zipcode) {
			this.zipcode = zipcode;
		}

		public void setIs_default(String is_default) {
			this.is_default = is_default;
		}

		public void setIs_default_address(String is_default_address) {
			this.is_default_address = is_default_address;
		}

		public String getId() {
			return id;
		}

		public String getSheng() {
			return sheng;
		}

		public String getShi() {
			return shi;
		}

		public String getXian() {
			return xian;
		}

		public String getJiedao() {
			return jiedao;
		}

		public String getShouhuoren() {
			return shouhuoren;
		}

		public String getMobile() {
			return mobile;
		}

		public String getZipcode() {
			return zipcode;
		}

		public String getIs_default() {
			return is_default;
		}

		public String getIs_default_address() {
			return is_default_address;
		}
	}
}
