/*
 * Records a batch of captured photos in two tables and starts their upload. savePhotoMessage
 * writes one header row and gets back its row id. It then writes one detail row per
 * comma-separated path, each linked to the header by that id. showPhotoInfo hands a header id to
 * PhotoUploader, so it should receive an id returned by savePhotoMessage.
 */
package com.talnodex.localdb;

import android.content.ContentValues;
import android.content.Context;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.photo.PhotoUploader;
import com.talnodex.util.DateUtils3;

public class PhotoMessageHandler extends BasePresenter {
	
	public PhotoMessageHandler(Context context) {
		super(context);
	}
	
	/**
	 * 功能：保存图片信息
	 * @param code
	 * @param photoPaths 以逗号分隔的图片路径
	 */
	public long savePhotoMessage(String code, String photoPaths){
		ContentValues contentValues = new ContentValues();
		contentValues.put("code", code);
		contentValues.put("name", ResourceHelper.getString2(R.string.yewushujupaizhao));
		contentValues.put("renderTime", DateUtils3.formatNowDefault().toString());
		contentValues.put("off_line_identification", "-1");
		// The returned row id becomes photo_msg_id in every detail row written below and is also
		// the method's result.
		long p_id = mDbOperator.insert("ixnofen_photoMessage_tb",null, contentValues);

		// The regex matches a literal comma. For "/sdcard/a/b.jpg,/sdcard/c.jpg" the loop gets two
		// entries.
		String[] photoList = photoPaths.split("\\,");
		String photoPath,picPath,picName;
		for (String path : photoList){
			photoPath = path;
			// Each entry must contain a '/'. The text before the last '/' is the directory and the
			// text after it is the file name, so "/sdcard/a/b.jpg" is stored as "/sdcard/a" and
			// "b.jpg".
			picPath = photoPath.substring(0, photoPath.lastIndexOf("/"));
			picName = photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.length());
			insertPhotoDetail(p_id, picPath, picName);
		}
		return p_id;
	}
	
	private void insertPhotoDetail(long p_id, String picPath, String picName){
		ContentValues contentValues = new ContentValues();
		contentValues.put("description", ResourceHelper.getString2(R.string.dongtaishujutupian));
		contentValues.put("category", "");
		contentValues.put("picPath", picPath);
		contentValues.put("picName", picName);
		contentValues.put("photo_msg_id", p_id);
		mDbOperator.insert("ixnofen_photoMessage_tb_dl",null, contentValues);
	}

	/**
	 * 描述	：照片采集
	 * @param id
	 */
	public void showPhotoInfo(long id) {
        // The id selects which stored photo batch the uploader works on.
        PhotoUploader photoUploader = new PhotoUploader(mContext, id, ResourceHelper.getString2(R.string.yewupaizhaoxinxi));
        photoUploader.uploadPhotos();
	}
}
