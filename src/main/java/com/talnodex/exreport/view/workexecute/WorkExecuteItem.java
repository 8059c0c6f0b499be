/*
 * Parses work-execution JSON into per-employee items and location entries. parseWorkExecutes first
 * builds one item per distribution record and indexes it by employee code in a map. It then walks
 * workExecuteData and writes the summed counts into the matching items through that map, so the
 * two arrays are linked only by employee code. parseWorkLocationEntries turns one employee's
 * location object into WorkLocationEntry objects, attaching either raw IM data or a Gson-built
 * card. Items compare equal by employee code alone, and their natural order puts larger totalNum
 * first.
 */
package com.talnodex.exreport.view.workexecute;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.ResourceHelper;
import com.talnodex.im.smartmessage.card3.ImCard.OaCard;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description 人员工作执行信息
 */
public class WorkExecuteItem implements Comparable {

	private static String TAG = "WorkExecute";

	private WorkExecuteType type;

	private String employeeCode;

	private String employeeParentCode;

	private int totalNum;

	private List<WorkLocationEntry> workLocationEntryList;

	private String employeeName;

	private String longitude;

	private String latitude;

	private String locationTime;

	/**
	 * Casts without checking, so comparing with a non-WorkExecuteItem throws ClassCastException;
	 * the ordering itself comes from compareTotalNum.
	 */
	public int compareTo(Object another) {
		WorkExecuteItem item = (WorkExecuteItem) another;

		return compareTotalNum(item);
	}

	/**
	 * 获得type属性的值
	 *
	 * @return type
	 */
	public WorkExecuteType getType() {
		return type;
	}

	/**
	 * 设置type属性的值
	 *
	 * @param type
	 *            要设置的值
	 */
	public void setType(WorkExecuteType type) {
		this.type = type;
	}

	/**
	 * 获得employeeCode属性的值
	 *
	 * @return employeeCode
	 */
	public String getEmployeeCode() {
		return employeeCode;
	}

	/**
	 * 设置employeeCode属性的值
	 *
	 * @param employeeCode
	 *            要设置的值
	 */
	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	/**
	 * 获得totalNum属性的值
	 *
	 * @return totalNum
	 */
	public int getTotalNum() {
		return totalNum;
	}

	/**
	 * 设置totalNum属性的值
	 *
	 * @param totalNum
	 *            要设置的值
	 */
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public List<WorkLocationEntry> getWorkLocationEntryList() {
		return workLocationEntryList;
	}

	public void setWorkLocationEntryList(
			List<WorkLocationEntry> workLocationEntryList) {
		this.workLocationEntryList = workLocationEntryList;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLocationTime(String locationTime) {
		this.locationTime = locationTime;
	}

	/**
	 * Hashes only employeeCode, matching equals, so items with the same code are treated as the
	 * same key in hash-based collections whatever their type, totals or location.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((employeeCode == null) ? 0 : employeeCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		WorkExecuteItem other = (WorkExecuteItem) obj;
		if (employeeCode == null) {
			if (other.employeeCode != null)
				return false;
		} else if (!employeeCode.equals(other.employeeCode))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "WorkExecute [type=" + type + ", employeeCode=" + employeeCode
				+ ", employeeParentCode=" + employeeParentCode + ", totalNum="
				+ totalNum + ", workLocationEntryList="
				+ workLocationEntryList + ", employeeName=" + employeeName
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", locationTime=" + locationTime + "]";
	}

	/**
	 * Returns null when the key is absent; otherwise it converts the value with String.valueOf, so
	 * numbers come back as their text.
	 */
	private static String getJsonString(JsonObject2 jo, String key)
			throws JsonException {
		if (jo.has(key)) {
			return String.valueOf(jo.get(key));
		}

		return null;
	}

	/**
	 * 通过json解析员工工作执行信息
	 *
	 * <pre>
	 * {
	 *     "data": {
     *         "workExecuteData": [
     *             {
     *                 "employeeCode": "...",
     *                 "data": [
     *                     {
     *                         "...": "..."
     *                     }
     *                 ]
     *             }
     *         ],
     *         "workExecuteDistribution": [
     *             {
     *                 "employeeCode": "...",
     *                 "locationTime": "...",
     *                 "type": "...",
     *                 "latitude": "...",
     *                 "longitude": "..."
     *             }
     *         ]
     *     }
     * }
	 * </pre>
	 */
	public static List<WorkExecuteItem> parseWorkExecutes(String json) {
		Map<String, WorkExecuteItem> executeItemMap = new HashMap<String, WorkExecuteItem>();
		List<WorkExecuteItem> result = new ArrayList<WorkExecuteItem>();
		try {
			JsonObject2 jsonObject = new JsonObject2(json);
			JsonObject2 dataObject = jsonObject.getJsonObject("data");
			JsonArray2 distributionArray = dataObject.getJsonArray("workExecuteDistribution");
			if (distributionArray != null) {
				for (int i = 0; i < distributionArray.length(); i++) {
					JsonObject2 item = distributionArray.getJsonObject(i);
					WorkExecuteItem workExecute = new WorkExecuteItem();
					workExecute.setEmployeeCode(getJsonString(item,"employeeCode"));
					workExecute.setLocationTime(getJsonString(item,"locationTime"));
					// A missing type key makes getJsonString return null, and
					// Integer.parseInt(null) then throws NumberFormatException. The outer catch
					// turns that into an empty result for the whole call.
					workExecute.setType(WorkExecuteType.fromValue(Integer.parseInt(getJsonString(item,"type"))));
					workExecute.setLongitude(getJsonString(item,"longitude"));
					workExecute.setLatitude(getJsonString(item,"latitude"));
					// Records without an employee code are dropped. If a code repeats, both
					// records stay in the result list but the map keeps only the later one, so
					// only that one can receive a total.
					if (workExecute.getEmployeeCode() != null) {
						executeItemMap.put(workExecute.getEmployeeCode(),workExecute);
						result.add(workExecute);
					}
				}
			}

			if (dataObject.has("workExecuteData")) {
				JsonArray2 dataArray = dataObject.getJsonArray("workExecuteData");
				for (int i = 0; i < dataArray.length(); i++) {
					JsonObject2 item = dataArray.optJsonObject(i);
					String employeeCode = item.getString("employeeCode");
					// Data rows whose code is empty, or has no matching distribution record, are
					// ignored; this loop never creates new items.
					if (!TextUtils.isEmpty(employeeCode)) {
						WorkExecuteItem workExecuteItem = executeItemMap.get(employeeCode);
						if (workExecuteItem != null) {
							if (item.has("data")) {
								JsonArray2 dataNumArray = item.getJsonArray("data");
								int totalNum = 0;
								if (dataNumArray != null && dataNumArray.length() > 0) {
									for (int j = 0, len = dataNumArray.length(); j < len; j++) {
										JsonObject2 dataNumObj = dataNumArray.optJsonObject(j);
										int num = 0;
										// Sums every value of the object whatever its key,
										// skipping any value that does not parse as an int. For
										// example, data [{"a":2,"b":"x"},{"c":3}] gives 2 + 3 = 5.
										for (Iterator<?> it = dataNumObj.keys(); it.hasNext();) {
											String key = (String) it.next();
											try {
												num += Integer.parseInt(dataNumObj.get(key).toString());
											} catch (NumberFormatException e) {
												continue;
											}
										}
										totalNum = totalNum + num;
									}
								}
								// Set only when the row has a data key; otherwise the item keeps
								// its default total of 0, and an empty data array also yields 0.
								workExecuteItem.setTotalNum(totalNum);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure discards the items built so far and returns an empty list, so callers
			// can only tell bad JSON from no data through the log.
			Logs.errorWithThrowable(TAG, ResourceHelper.getString(R.string.jiexigongzuozhixingjson), e);
			result = new ArrayList<WorkExecuteItem>();
		}

		return result;
	}

	/**
	 * 解析员工的工作定位信息列表
	 */
	public static List<WorkLocationEntry> parseWorkLocationEntries(String json) {
		List<WorkLocationEntry> result = new ArrayList<WorkLocationEntry>();
		try {
			Gson gson = new Gson();
			JsonObject2 jsonObject = new JsonObject2(json);
			JsonObject2 dataObject = jsonObject.getJsonObject("data");
			// Only a single workLocation object is read, so every entry produced belongs to that
			// one employee and gets its code copied in.
			if (dataObject.has("workLocation")) {
				JsonObject2 workLocationObject = dataObject.getJsonObject("workLocation");
				String employeeCode = workLocationObject.getString("employeeCode");
				workLocationObject.getString("employeeName");
				if (employeeCode != null) {
					if (workLocationObject.has("data")) {
						JsonArray2 dataArray = workLocationObject.getJsonArray("data");
						for (int i = 0; i < dataArray.length(); i++) {
							JsonObject2 dataItem = dataArray.getJsonObject(i);
							WorkLocationEntry workLocationEntry = new WorkLocationEntry();
							workLocationEntry.setEmployeeCode(employeeCode);
							workLocationEntry.setCustomerCode(dataItem.getString("customerCode"));

							workLocationEntry.setLongitude(dataItem.getString("longitude"));
							workLocationEntry.setLatitude(dataItem.getString("latitude"));
							workLocationEntry.setLocationTime(dataItem.getString("locationTime"));
							workLocationEntry.setWorkName(dataItem.getString("workName"));
							// imData takes precedence: when it is present the card is not read, so
							// an entry carries at most one of imData and oaCard.
							if (dataItem.has("imData")) {
								workLocationEntry.setImData(dataItem.optJsonObject("imData"));
							} else {
								JsonObject2 card = dataItem.optJsonObject("card");
								if (card != null) {
									// The card is deserialized with Gson, then ext is converted
									// separately into a plain Map and set on the card, replacing
									// the value Gson produced for that field.
									OaCard oaCard = gson.fromJson(card.toString(), OaCard.class);
									JsonObject2 ext = card.optJsonObject("ext");
									if (ext != null) {
										oaCard.setExt(gson.fromJson(ext.toString(), Map.class));
									}
									workLocationEntry.setOaCard(oaCard);
								}
							}
							result.add(workLocationEntry);
						}
					} else {
						Logs.debug(TAG, "workLocationObject has no data");
					}
				}
			}
		} catch (Exception e) {
			// As in parseWorkExecutes, an exception drops the entries already built and yields an
			// empty list.
			Logs.errorWithThrowable(TAG, ResourceHelper.getString(R.string.jiexigongzuozhixingjson), e);
			result = new ArrayList<WorkLocationEntry>();
		}

		return result;
	}

	/**
	 * Sorts by total, largest first: subtracting this total from the other's puts larger totals
	 * ahead. With this=3 and other=5 the result is 2, so this item sorts after the other.
	 */
	public int compareTotalNum(WorkExecuteItem item) {
		return item.totalNum - this.totalNum;
	}
}
