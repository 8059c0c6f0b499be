/*
 * Maps one row of the xUtils table "draft": the unsent text of a chat, keyed by its chatId in
 * draftId. The class is Parcelable so it can travel between components. The nested DraftDao opens
 * the IM database named by ApiUrls and does every lookup by draftId, logging database errors and
 * returning false, null or an empty map instead of throwing.
 */
package com.talnodex.im.model.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.util.database.DaoConfigFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 草稿数据实体，对应到数据库的一行
 *
 */
@Table(name = "draft")
public class Draft implements Parcelable {

	/**
	 * Row primary key used by xUtils; saveOrUpdateDraft copies it from an existing row so the
	 * update hits that row.
	 */
	@Id
	private int id;

    /** 该草稿的ChatId */
    @Column(column = "draftId")
    @NotNull
    private String draftId;
	
	/** 草稿内容 */
	@Column(column = "content")
	private String content;

	/**草稿更新的时间*/
	@Column(column = "time")
	@NoAutoIncrement
	private long time;
	/*扩展字段一*/
	@Column(column = "extend_field_1")
	private String extend_field_1;
	/*扩展字段二*/
	@Column(column = "extend_field_2")
	private String extend_field_2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getExtend_field_1() {
		return extend_field_1;
	}

	public void setExtend_field_1(String extend_field_1) {
		this.extend_field_1 = extend_field_1;
	}

	public String getExtend_field_2() {
		return extend_field_2;
	}

	public void setExtend_field_2(String extend_field_2) {
		this.extend_field_2 = extend_field_2;
	}

	public Draft() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel() writes them; changing one side without the
	 * other corrupts every field after the change.
	 */
	private Draft(Parcel in) {
		id = in.readInt();
        draftId = in.readString();
		content = in.readString();
		time = in.readLong();
		extend_field_1 = in.readString();
		extend_field_2 = in.readString();
	}

	/**
	 * Required by Parcelable; createFromParcel delegates to the private Parcel constructor.
	 */
	public static final Creator<Draft> CREATOR = new Creator<Draft>() {
		public Draft createFromParcel(Parcel in) {
			return new Draft(in);
		}
		public Draft[] newArray(int size) {
			return new Draft[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
        dest.writeString(draftId);
		dest.writeString(content);
		dest.writeLong(time);
		dest.writeString(extend_field_1);
		dest.writeString(extend_field_2);
	}

	@Override
	public String toString() {
		// Leaves out id and content.
		return "Draft [draftId = " + draftId  + ", time = " + time
				+ ", extend_field_1 = " + extend_field_1
				+ ", extend_field_2 = " + extend_field_2 + "]";
	}

	/**
	 * Draft数据Dao层封包类，对草稿实体的所有操作使用该类。
	 */
	public static class DraftDao {

		private static final String TAG = "DraftDao";
		private DbUtils mDbUtils;
		private Context mContext;

		public DraftDao(Context c) {
			// Keeps only the application context, so the DAO does not hold on to an Activity.
			mContext = c.getApplicationContext();
			mDbUtils = DbUtils.create(DaoConfigFactory.createConfig(mContext, ApiUrls.getImDbName()));
		}

		/**
		 * 获取本地所有草稿数据，存入Map中
		 *
		 * @return 包含ChatId为key的草稿map，如果本地草稿为空，返回长度为0的Map
		 */
		public Map<String, Draft> getAllDraftToMap() {
			// Keyed by draftId; if two rows share an id, the later row in findAll order wins.
			Map<String, Draft> map = new HashMap<String, Draft>();
			try {
				List<Draft> list = mDbUtils.findAll(Draft.class);
				if (list != null) {
					for (Draft draft : list) {
						map.put(draft.getDraftId(), draft);
					}
				}
			} catch (DbException e) {
				Logs.info(TAG, "getAllDraftToMap:" + Log.getStackTraceString(e));
			}
			return map;
		}

		/**
		 * save草稿
		 */
		public boolean saveDraft(Draft model) {
			try {
				// saveBindingId inserts the row and writes the generated id back into model.
				return mDbUtils.saveBindingId(model);
			} catch (DbException e) {
				Logs.info(TAG, "save draft exception: " + Log.getStackTraceString(e));
				return false;
			}
		}


		/**
		 * save或update草稿数据
		 *
		 * @param model 需存入的草稿数据
		 * @return 是否存入成功
		 */
		public boolean saveOrUpdateDraft(Draft model) {
			Draft old;
			try {
				// A non-null result is an existing row with the same draftId. Its id is copied
				// into model so saveOrUpdate overwrites that row instead of adding another.
				old = mDbUtils.saveIfNotExist(model, Selector.from(Draft.class).where(
						"draftId", "=", model.getDraftId()));
				if (old != null) {
					Logs.info("Test", "old draft exist, now to update");
					model.setId(old.getId());
					mDbUtils.saveOrUpdate(model);
				}
				return true;
			} catch (DbException e) {
				Logs.info(TAG, "saveOrUpdateDraft: " + Log.getStackTraceString(e));
			}
			return false;
		}

		/**
		 * 根据ChatId删除草稿数据
		 *
		 * @param draftId ID
		 * @return 已删除返回true, 异常返回false
		 */
		public boolean deleteDraftById(String draftId) {
			try {
				// Returns true even when no row matched; only a database exception gives false.
				mDbUtils.delete(Draft.class, WhereBuilder.b("draftId", "=", draftId));
				return true;
			} catch (DbException e) {
				Logs.info(TAG, "deleteDraftById:" + Log.getStackTraceString(e));
			}
			return false;
		}

		/**
		 * 根据ChatId获取草稿数据
		 *
		 * @param draftId ID
		 * @return 草稿数据
		 */
		public Draft getDraftByDraftId(String draftId) {
			Draft draft = null;
			try {
				Logs.info(TAG, "getDraftByDraftId = "+draftId);
				// Null when no row has this draftId or the query fails.
				draft = mDbUtils.findFirst(Selector.from(Draft.class).where("draftId", "=", draftId));
			} catch (DbException e) {
				Logs.info(TAG, "getDraftByDraftId: " + LOG.getStackString(e));
			}
			return draft;
		}
	}
}
