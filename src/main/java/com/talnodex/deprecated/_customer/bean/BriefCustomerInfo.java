/*
 * Holds a customer's summary for display: name, code, POI, coordinates as text and as a MapPoint,
 * level, type, city and status. Equality and hashing use only code, latlonPoint, levelCode, name,
 * poiId and typeCode. Two objects that differ just in latlon, levelText, typeText, clientCityId or
 * status therefore count as equal.
 */
package com.talnodex.deprecated._customer.bean;

import com.talnodex.ResUtil;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.mgm.jdy.R;

public class BriefCustomerInfo {
	//客户全称
	public String name;
	//客户编号
	public String code;
	//POI ID
	public String poiId;
	//客户经纬度字符串
	public String latlon;
	//客户经纬度
	public MapPoint latlonPoint;
	//客户等级编码
	public String levelCode;
	//客户等级名称
	public String levelText;
	//客户类型编号
	public String typeCode;
	//客户类型名称
	public String typeText;
    public String clientCityId;
    public CustomerStatus status;

    public static enum CustomerStatus {
        ALL,
        NEW;
    }

	/**
	 * Returns an empty string for a null name and caps the result at 30 characters. A 35-character
	 * name gives its first 27 characters plus "...", while a 30-character name is returned
	 * unchanged.
	 */
	public String getShortName() {
		if (name == null)
			return "";
		else {
			if (name.length() > 30) {
				StringBuilder stb = new StringBuilder(30);
				stb.append(name.substring(0, 27)).append("...");
				return stb.toString();
			}
			return name;
		}
	}

	public String getLevelDisplay() {
		// The cut text is written back into levelText, so toString and later calls see it. An
		// 11-character level becomes its first 8 characters plus "...", and the prefix comes from
		// the dengji_ string resource.
		if (levelText.length() > 8) {
			levelText = levelText.substring(0, 8) + "...";
		}
		return ResUtil.getString(R.string.dengji_) + levelText;
	}

	@Override
	public String toString() {
		return "BriefCustomerInfo [name=" + name + ", code=" + code
				+ ", poiId=" + poiId + ", latlon=" + latlon + ", latlonPoint="
				+ latlonPoint + ", levelCode=" + levelCode + ", levelText="
				+ levelText + ", typeCode=" + typeCode + ", typeText="
				+ typeText + ", clientCityId=" + clientCityId + ", status="
				+ status + "]";
	}

	@Override
	public int hashCode() {
		// Combines the same six fields that equals compares, so equal objects hash alike. A null
		// field contributes 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		result = prime * result
				+ ((latlonPoint == null) ? 0 : latlonPoint.hashCode());
		result = prime * result
				+ ((levelCode == null) ? 0 : levelCode.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((poiId == null) ? 0 : poiId.hashCode());
		result = prime * result
				+ ((typeCode == null) ? 0 : typeCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires exactly the same class, so an instance of a subclass never equals a
		// BriefCustomerInfo.
		if (getClass() != obj.getClass())
			return false;
		BriefCustomerInfo other = (BriefCustomerInfo) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (latlonPoint == null) {
			if (other.latlonPoint != null)
				return false;
		} else if (!latlonPoint.equals(other.latlonPoint))
			return false;
		if (levelCode == null) {
			if (other.levelCode != null)
				return false;
		} else if (!levelCode.equals(other.levelCode))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (poiId == null) {
			if (other.poiId != null)
				return false;
		} else if (!poiId.equals(other.poiId))
			return false;
		if (typeCode == null) {
			if (other.typeCode != null)
				return false;
		} else if (!typeCode.equals(other.typeCode))
			return false;
		return true;
	}

}
