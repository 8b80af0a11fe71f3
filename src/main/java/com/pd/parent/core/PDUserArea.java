/*
 * Mutable holder for a user's chosen province, city, grade and province list position. The
 * has-checks treat null strings and a grade of -1 as unset.
 */
package com.pd.parent.core;

/**
 * 区域
 */
public class PDUserArea {

	private String mProvince;// 省份
	private String mCity;// 城市
	/**
	 * -1 means unset, which hasGrade tests.
	 */
	private int mGrade = -1;// 年级
	/**
	 * Has no unset marker and defaults to 0.
	 */
	private int mProvincePosition;// 省份位置

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String province) {
		this.mProvince = province;
	}

	public boolean hasProvince() {
		return mProvince != null;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public boolean hasCity() {
		return mCity != null;
	}

	public int getGrade() {
		return mGrade;
	}

	public void setGrade(int grade) {
		this.mGrade = grade;
	}

	public boolean hasGrade() {
		return mGrade != -1;
	}

	public int getProvincePosition() {
		return mProvincePosition;
	}

	public void setProvincePosition(int provincePosition) {
		this.mProvincePosition = provincePosition;
	}

}
