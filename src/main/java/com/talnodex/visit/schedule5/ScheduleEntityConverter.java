/*
 * Converts several stored schedule types into ScheduleEntity, either one item or a whole list.
 * ScheduleRecord and ScheduleEntity2 are copied field by field through setters, while
 * ScheduleTaskRecord and ScheduleTask go through a Gson JSON round trip. Each list method returns
 * a new ArrayList in input order, and the list is empty when the input is null or empty.
 */
package com.talnodex.visit.schedule5;

import com.google.gson.Gson;
import com.talnodex.db.entity.ScheduleEntity2;
import com.talnodex.db.entity.ScheduleRecord;
import com.talnodex.db.entity.ScheduleTask;
import com.talnodex.db.entity.ScheduleTaskRecord;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

public class ScheduleEntityConverter {

	/**
	 * Serializes the record and parses the JSON as ScheduleEntity, so fields are matched by their
	 * serialized names. A name that ScheduleEntity lacks is dropped, and a ScheduleEntity field
	 * absent from the JSON keeps its default. Renaming a field on either side stops it from being
	 * copied, without any error.
	 */
	public static ScheduleEntity toScheduleEntity(Gson gson, ScheduleTaskRecord record) {

		return gson.fromJson(gson.toJson(record), ScheduleEntity.class);
	}

	/**
	 * Same JSON round trip as the ScheduleTaskRecord overload, for a ScheduleTask.
	 */
	public static ScheduleEntity toScheduleEntity(Gson gson, ScheduleTask s){

		return gson.fromJson(gson.toJson(s), ScheduleEntity.class);
	}

	/**
	 * Copies fifteen fields. executorJsonStr and extendJsonStr are not set here, so they keep the
	 * new entity's defaults. A null record throws NullPointerException at the first getter.
	 */
	public static ScheduleEntity toScheduleEntity(ScheduleRecord record) {
		ScheduleEntity entity = new ScheduleEntity();
		entity.setType(record.getType());
		entity.setName(record.getName());
		entity.setScheduleId(record.getScheduleId());
		entity.setStartTime(record.getStartTime());
		entity.setEndTime(record.getEndTime());
		entity.setVisitType(record.getVisitType());
		entity.setIsRevoke(record.getIsRevoke());
		entity.setIsAllday(record.getIsAllday());
		entity.setRepeatJsonStr(record.getRepeatJsonStr());
		entity.setRouteInfoJsonStr(record.getRouteInfoJsonStr());
		entity.setRepStartTime(record.getRepStartTime());
		entity.setRepEndTime(record.getRepEndTime());
		entity.setRepScheduleId(record.getRepScheduleId());
		entity.setPoiInfoJsonStr(record.getPoiInfoJsonStr());
		entity.setNewTask(record.getNewTask());
		return entity;
	}

	/**
	 * Same copy as for ScheduleRecord plus executorJsonStr and extendJsonStr, seventeen fields in
	 * all.
	 */
	public static ScheduleEntity toScheduleEntityWithExecutor(ScheduleEntity2 scheduleEntity) {
		ScheduleEntity entity = new ScheduleEntity();
		entity.setType(scheduleEntity.getType());
		entity.setName(scheduleEntity.getName());
		entity.setScheduleId(scheduleEntity.getScheduleId());
		entity.setStartTime(scheduleEntity.getStartTime());
		entity.setEndTime(scheduleEntity.getEndTime());
		entity.setVisitType(scheduleEntity.getVisitType());
		entity.setIsRevoke(scheduleEntity.getIsRevoke());
		entity.setIsAllday(scheduleEntity.getIsAllday());
		entity.setExecutorJsonStr(scheduleEntity.getExecutorJsonStr());
		entity.setRepeatJsonStr(scheduleEntity.getRepeatJsonStr());
		entity.setRouteInfoJsonStr(scheduleEntity.getRouteInfoJsonStr());
		entity.setRepStartTime(scheduleEntity.getRepStartTime());
		entity.setRepEndTime(scheduleEntity.getRepEndTime());
		entity.setRepScheduleId(scheduleEntity.getRepScheduleId());
		entity.setPoiInfoJsonStr(scheduleEntity.getPoiInfoJsonStr());
		entity.setExtendJsonStr(scheduleEntity.getExtendJsonStr());
		entity.setNewTask(scheduleEntity.getNewTask());
		return entity;
	}

	/**
	 * A null element is passed on to toScheduleEntity and throws there; the loop does not skip it.
	 */
	public static List<ScheduleEntity> toScheduleEntities(List<ScheduleRecord> records) {
		List<ScheduleEntity> list = new ArrayList<>();
		if(records == null || records.size() <= 0){
			return list;
		}
		int listSize = records.size();
		for(int i = 0;i < listSize;i++){
			ScheduleEntity entity = toScheduleEntity(records.get(i));
				list.add(entity);
		}
		return list;
	}

	public static List<ScheduleEntity> toScheduleEntitiesWithExecutor(List<ScheduleEntity2> scheduleEntity2s) {
		List<ScheduleEntity> list = new ArrayList<>();
		if(scheduleEntity2s == null || scheduleEntity2s.size() <= 0){
			return list;
		}
		int listSize = scheduleEntity2s.size();
		Gson gson = new Gson();
		for(int i = 0;i < listSize;i++){
			ScheduleEntity entity = toScheduleEntityWithExecutor(scheduleEntity2s.get(i));
			list.add(entity);
		}
		return list;
	}

	//=================保留提供的json数据->toScheduleEntity=================
	public static List<ScheduleEntity> toScheduleEntitiesFromCache(List<ScheduleTaskRecord> records){

		List<ScheduleEntity> list = new ArrayList<ScheduleEntity>();

		if(records == null || records.size() <= 0){
			return list;
		}

		int listSize = records.size();
		// One Gson instance serves every element of the list.
		Gson gson = new Gson();
		for(int i = 0;i < listSize;i++){
			ScheduleEntity entity = ScheduleEntityConverter.toScheduleEntity(gson, records.get(i));
			list.add(entity);
		}

		return list;

	}
	/**
	 * Same shape as toScheduleEntitiesFromCache, for ScheduleTask elements through the
	 * ScheduleTask Gson overload.
	 */
	public static List<ScheduleEntity> toScheduleEntitiesFromJson(List<ScheduleTask> records){

		List<ScheduleEntity> list = new ArrayList<ScheduleEntity>();

		if(records == null || records.size() <= 0){
			return list;
		}

		int listSize = records.size();
		Gson gson = new Gson();
		for(int i = 0;i < listSize;i++){
			ScheduleEntity entity = toScheduleEntity(gson, records.get(i));
			list.add(entity);
		}

		return list;

	}
	//=================保留提供的json数据->toScheduleEntity=================
}
