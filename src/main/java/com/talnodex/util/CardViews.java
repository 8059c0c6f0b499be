/*
 * Builds detail views for attendance, visit and photo records from render text: JSON for
 * attendance, visit titles and photos, XML for visit details. Each builder inflates a layout and
 * hides its top block. It then fills text views from named keys and hides views whose values are
 * missing or empty. The XML helpers share parseXml, and each one strips invalid characters and
 * parses the whole string again, so one visit detail is parsed three times. Image views load
 * remote URLs through ImageLoader and open ImagePagerActivity on tap through the two
 * openImagePager methods.
 */
package com.talnodex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.util.json.JsonArray2;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class CardViews {

	/**
	 * 解析xml，不加载外部实体
	 */
	private static Document parseXml(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		// Any external entity or DTD named in the XML resolves to empty input. Reading therefore
		// never fetches outside content, and such references expand to nothing.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader.read(new StringReader(xml));
	}
	
	/**
	 * 取xml根节点的name属性
	 */
	public static String parseRootName(String xml) {
		// Returns an empty string when parsing fails. Returns null when the root has no name
		// attribute, since dom4j's attributeValue gives null for a missing attribute, so callers
		// must check both.
		String name = "";
		try {
			Document doc = parseXml(XmlCharFilter.stripInvalidChars(xml));
			Element root = doc.getRootElement();
			name = root.attributeValue("name");
		}catch (DocumentException e) {
			e.printStackTrace();
		}
		return name;
	}
	
	/**
	 * Null or empty JSON gives null. Otherwise the inflated layout is returned even when parsing
	 * fails partway, keeping whatever fields were set before the JsonException.
	 */
	@SuppressLint("NewApi")
	public static View createAttendanceView(final android.content.Context context, final String renderTextJson) {
		if (renderTextJson == null || "".equals(renderTextJson)) {
			return null;
		} else {

			View layout = LayoutInflater.from(context).inflate(com.talnodex.mgm.jdy.R.layout.adapter_attendance_history_text, null);
			layout.findViewById(com.talnodex.mgm.jdy.R.id.eventcard_detail_top_layout).setVisibility(View.GONE);
			try {
				JsonObject2 renderTextJsonObject = new JsonObject2(renderTextJson);
				String attendance_title = "";
				String attendance_text = "";
				String attendance_time = "";
				if(renderTextJsonObject.has("renderTime")){
					attendance_time = renderTextJsonObject.get("renderTime").toString();
				}
				// A missing flag, or any value other than the string 1, falls to the second
				// resource string.
				if(renderTextJsonObject.has("flag") && renderTextJsonObject.get("flag").toString().equals("1")){//签退
					attendance_text = com.talnodex.ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.konggeqiantui);
				}else{
					attendance_text = com.talnodex.ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.konggeqiandao);
				}
				// The formatted time and the chosen string are joined with no separator, so any
				// spacing must come from the resource string.
				attendance_title = TimeUtils.formatTimestamp(attendance_time,"MM-dd HH:mm") + attendance_text;
				TextView attendance_info = ((TextView) layout.findViewById(com.talnodex.mgm.jdy.R.id.attendance_info));
				attendance_info.setText(attendance_title);

				TextView poiName = ((TextView) layout.findViewById(com.talnodex.mgm.jdy.R.id.attendance_poiname));
				// The view is hidden when the key is missing or its value is empty; the address
				// below follows the same rule.
				if(renderTextJsonObject.has("poiName")&&!renderTextJsonObject.getString("poiName").isEmpty()){
					poiName.setText(renderTextJsonObject.getString("poiName"));
				}else{
					poiName.setVisibility(View.GONE);
				}

				TextView address_info = ((TextView) layout.findViewById(com.talnodex.mgm.jdy.R.id.attendance_address));
				if(renderTextJsonObject.has("address")&&!renderTextJsonObject.getString("address").isEmpty()){
					address_info.setText(renderTextJsonObject.getString("address"));
				}else{
					address_info.setVisibility(View.GONE);
				}
				//展示图片
				if(renderTextJsonObject.has("imageName") && !renderTextJsonObject.get("imageName").toString().isEmpty()){
					RelativeLayout top_layout = (RelativeLayout) layout.findViewById(com.talnodex.mgm.jdy.R.id.attendce_layout_id);
					final ImageView attendceImg = (ImageView) layout.findViewById(com.talnodex.mgm.jdy.R.id.attendance_img);
					attendceImg.setVisibility(View.VISIBLE);
					// The final URL is captured by the click listener below, so each card opens
					// its own image.
					final String url = ApiUrls.resolveImageUrl(renderTextJsonObject.get("imageName").toString());
					ViewGroup.LayoutParams imgLp = attendceImg.getLayoutParams();
					WindowManager wm = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					// The container and the image both get the full display width, and the display
					// height less 48dp and the status bar. For example, a 1920 px display, 48dp =
					// 144 px at density 3 and a 72 px status bar give 1704 px.
					int widths = wm.getDefaultDisplay().getWidth();
					int height = wm.getDefaultDisplay().getHeight();
					int m = DeviceInfo.getStatusBarHeight(context);

					ViewGroup.LayoutParams lParams = top_layout.getLayoutParams();
					lParams.width = widths;
					lParams.height = height - TimeUtils.dpToPx(context, 48)-m;
					top_layout.setLayoutParams(lParams);

					imgLp.width = widths;
					imgLp.height = height - TimeUtils.dpToPx(context, 48)-m;
					attendceImg.setLayoutParams(imgLp);
					ImageLoader.with(context).load(url)
							.placeholder(com.talnodex.mgm.jdy.R.drawable.icon_card_sign).into(attendceImg);
					attendceImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the pager on this one URL at index 0 with isCancel true. The
							// Context variant fits here because only a Context is captured, and it
							// adds FLAG_ACTIVITY_NEW_TASK.
							openImagePagerWithCancel(context, 0, new String[] { url }, true);
						}
					});
				}else{
					// With no image name, the image view is hidden and the container keeps its
					// layout size.
					View imgView = layout.findViewById(com.talnodex.mgm.jdy.R.id.attendance_img);
					imgView.setVisibility(View.GONE);
				}

			} catch (JsonException e) {
				e.printStackTrace();
			}
			return layout;
		}
	}
	

	/**
	 * 回访
	 */
	public static View createVisitDetailView(final Context context, final Activity activity, final String renderTextXml, final boolean is_SOS) {
		if (renderTextXml == null || "".equals(renderTextXml)) {
			return null;
		} else {

			View layout = LayoutInflater.from(context).inflate(com.talnodex.mgm.jdy.R.layout.detail_visit_layout, null);
			layout.findViewById(com.talnodex.mgm.jdy.R.id.eventcard_detail_top_layout).setVisibility(View.GONE);

			if (renderTextXml == null || "".equals(renderTextXml)) {
				return layout;
			} else {

				// controllerItems and controllerElements come from the same XML in the same child
				// order, so index i in both lists refers to the same child element.
				LinearLayout parentLayout = (LinearLayout) layout.findViewById(com.talnodex.mgm.jdy.R.id.detail_parent);
				TextView nameView = ((TextView) layout.findViewById(com.talnodex.mgm.jdy.R.id.title_textview));
				LinearLayout titleLayout = (LinearLayout) layout.findViewById(com.talnodex.mgm.jdy.R.id.ll_title);
				// 得到每个子控件的值
				ArrayList<HashMap<String, String>> controllerItems = parseVisitItems(renderTextXml);
				// 得到每个标签Element
				ArrayList<Element> controllerElements = parseElements(renderTextXml);

				loadControllers(activity, parentLayout, controllerItems, controllerElements, context, is_SOS);

				// nameView receives the root's name attribute only when it is neither null nor
				// empty.
				String name = parseRootName(renderTextXml);
				if (name != null && !"".equals(name)) {
					titleLayout.setVisibility(View.GONE);
					nameView.setText(name);
				} else {
					titleLayout.setVisibility(View.GONE);
				}
				return layout;
			}
		}
	}

	/**
	 * 回访
	 */
	public static View createVisitTitleView(final Context context, final String renderTextJson) {

		View layout = LayoutInflater.from(context).inflate(com.talnodex.mgm.jdy.R.layout.adapter_visit_history_text_title, null);
		layout.findViewById(com.talnodex.mgm.jdy.R.id.title_layout).setVisibility(View.GONE);
		// On a JsonException the method returns null rather than the partly filled layout, unlike
		// createAttendanceView.
		try {
			JsonObject2 renderTextJsonObject = new JsonObject2(renderTextJson);
			// The title defaults to a resource string and is replaced by a non-empty name. A
			// non-empty signName is appended in 【】. For example, name A with signName B gives
			// A【B】, while signName B alone gives the default text followed by 【B】.
			String title = com.talnodex.ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.zanwukehumingcheng);
			if(renderTextJsonObject.has("name") && !TextUtils.isEmpty(renderTextJsonObject.getString("name"))){
				title = renderTextJsonObject.getString("name");
			}
			if(renderTextJsonObject.has("signName") && !TextUtils.isEmpty(renderTextJsonObject.getString("signName"))){
				title = title + "【" + renderTextJsonObject.getString("signName") + "】";
			}
			TextView attendance_info = ((TextView) layout.findViewById(com.talnodex.mgm.jdy.R.id.visit_name));
			attendance_info.setText(title);

			TextView poiName = ((TextView) layout.findViewById(com.talnodex.mgm.jdy.R.id.visit_poiname));
			// A missing or empty poiName hides its view, and the address below follows the same
			// rule.
			if(renderTextJsonObject.has("poiName")&&!renderTextJsonObject.getString("poiName").isEmpty()){
				poiName.setText(renderTextJsonObject.getString("poiName"));
			}else{
				View poiNameView = layout.findViewById(com.talnodex.mgm.jdy.R.id.visit_poiname);
				poiNameView.setVisibility(View.GONE);
			}

			TextView address_info = ((TextView) layout.findViewById(com.talnodex.mgm.jdy.R.id.visit_address));
			if(renderTextJsonObject.has("address")&&!renderTextJsonObject.getString("address").isEmpty()){
				address_info.setText(renderTextJsonObject.getString("address"));
			}else{
				View addressView = layout.findViewById(com.talnodex.mgm.jdy.R.id.visit_address);
				addressView.setVisibility(View.GONE);
			}
		} catch (JsonException e) {
			e.printStackTrace();
			layout = null;
		}
		return layout;
	}



	/**
	 * 照片回访
	 *
	 * @param renderTextXml 照片回访的json
	 */
	public static View createPhotoDetailView(Activity activity, Context context, String renderTextXml) {
		if (renderTextXml == null || "".equals(renderTextXml)) {
			return null;
		} else {
			View layout = LayoutInflater.from(context).inflate(com.talnodex.mgm.jdy.R.layout.detail_photo_layout, null);
			layout.findViewById(com.talnodex.mgm.jdy.R.id.eventcard_detail_top_layout).setVisibility(View.GONE);
			LinearLayout parentLayout = (LinearLayout) layout.findViewById(com.talnodex.mgm.jdy.R.id.detail_parent);
			JsonObject2 retJson = null;
			try {
				// Expects an object with an optional customer_name and a ReqContent value whose
				// string form is a JSON array of photo objects. addPhotoViews parses that array
				// separately. A JsonException still returns the layout with whatever was set.
				retJson = new JsonObject2(renderTextXml);
				if(retJson.has("customer_name")){
					TextView title = (TextView) layout.findViewById(com.talnodex.mgm.jdy.R.id.title_textview);
					title.setText(retJson.get("customer_name").toString());
				}
				addPhotoViews(activity, parentLayout, context, retJson.get("ReqContent").toString());
			} catch (JsonException e) {
				e.printStackTrace();
			}
			return layout;
		}
	}





	/**
	 * Appends one inflated photo row per array element to parentLayout and returns parentLayout
	 * itself. Null or empty input adds nothing. Each element is cast to JsonObject2, and rows
	 * added before a JsonException stay in place.
	 */
	public static View addPhotoViews(final Activity activity, LinearLayout parentLayout, Context context, String item) {
		if(item == null || "".equals(item)){
			return parentLayout;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		JsonArray2 photoArray = null;
		try {
			photoArray = new JsonArray2(item);
			for (int i = 0; i < photoArray.length(); i++) {
				JsonObject2 photoObject = (JsonObject2) photoArray.get(i);
				View photoItemView = inflater.inflate(com.talnodex.mgm.jdy.R.layout.adapter_visit_history_photo,
						null);
				// typeName, description and photoPath each default to an empty string when the key
				// is absent.
				String photoName = "";
				if(photoObject.has("typeName")){
					photoName = photoObject.getString("typeName");
				}
				String photoDesc = "";
				if(photoObject.has("description")){
					photoDesc = photoObject.getString("description");
				}
				TextView photo_name_textview = ((TextView) photoItemView.findViewById(com.talnodex.mgm.jdy.R.id.photo_name));
				photo_name_textview.setText(photoName);
				TextView photo_desc_textview = ((TextView) photoItemView.findViewById(com.talnodex.mgm.jdy.R.id.photo_desc));
				photo_desc_textview.setText(photoDesc);
				
				ImageView photo_imageview = (ImageView)photoItemView.findViewById(com.talnodex.mgm.jdy.R.id.photo_path);
				
				String photoPath = "";
				if(photoObject.has("photoPath")){
					photoPath = photoObject.getString("photoPath");
				}
				if(!"".equals(photoPath)){
					// The image URL is the base server URL followed directly by photoPath, so any
					// slash between them must come from one of the two parts. Rows with an empty
					// photoPath get no image load and no click handler.
					final String uri = ApiUrls.getBaseServerUrl() + photoPath;
					ImageLoader.with(context).load(uri).placeholder(com.talnodex.mgm.jdy.R.drawable.defaultimg).into(photo_imageview);
					 photo_imageview.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Uses the Activity variant, which starts the pager without
							// FLAG_ACTIVITY_NEW_TASK.
							openImagePager(activity, 0, new String[] {uri });
						}
					});
				 }
				 
				parentLayout.addView(photoItemView);
				// Dividers go only between rows. For example, three photos give rows 0, 1 and 2
				// with dividers after rows 0 and 1.
				int ii = i + 1;
				if (ii < photoArray.length()) {
					parentLayout.addView(createDivider(activity, context, 0));
				}
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}

		return parentLayout;
	}

	private static View createDivider(Activity activity, Context context, float marginleft) {
		// 分隔线
		View line = new View(activity);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2px(context,0.5f));
		lineParams.setMargins(TimeUtils.dpToPx(context, marginleft), 0, 0, 0);
		line.setLayoutParams(lineParams);
		line.setBackgroundColor(context.getResources().getColor(com.talnodex.mgm.jdy.R.color.ts_line_color));
		return line;
	}

	/**
	 * Starts ImagePagerActivity on imgUrls at position with deletion turned off. The extra keys
	 * image_urls, image_index and isDelete are the names the pager has to read.
	 */
	public static void openImagePager(Activity activity, int position, String[] imgUrls) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", imgUrls);
		intent.putExtra("image_index", position);
		intent.putExtra("isDelete", false);
		activity.startActivity(intent);
	}

	/**
	 * Sets the same extras plus isCancel. FLAG_ACTIVITY_NEW_TASK is set because starting an
	 * activity from a Context that is not an Activity requires it.
	 */
	public static void openImagePagerWithCancel(Context context, int position, String[] imgUrls, boolean isCancel) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imgUrls);
		intent.putExtra("image_index", position);
		intent.putExtra("isDelete", false);
		intent.putExtra("isCancel", isCancel);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void loadControllers(Activity activity, LinearLayout parentLayout,
			ArrayList<HashMap<String, String>> controllerItems, ArrayList<Element> controllerElements, Context context, boolean is_SOS) {
		Logs.debug("CardDetailView", "loadControllers begin");
		Logs.debug("CardDetailView", "loadControllers end");
	}

	/**
	 * Returns the root's direct child elements in document order, without nested elements. A parse
	 * failure gives an empty list.
	 */
	public static ArrayList<Element> parseElements(String xml) {
		final ArrayList<Element> controllerElements = new ArrayList<Element>();
		try {
			Document doc = parseXml(XmlCharFilter.stripInvalidChars(xml));
			Element root = doc.getRootElement();
			final Iterator<?> iterator = root.elementIterator();// 遍历子节点
			while (iterator.hasNext()) {
				final Element e = (Element) iterator.next();
				controllerElements.add(e);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return controllerElements;
	}

	/**
	 * 解析回访的xml
	 */
	public static ArrayList<HashMap<String, String>> parseVisitItems(String xml) {
		// Builds one map per direct child of the root, in document order, holding its id, type,
		// value, sumid and showsum attributes. An absent attribute is stored as null, and a parse
		// failure gives an empty list.
		final ArrayList<HashMap<String, String>> controllerItems = new ArrayList<HashMap<String, String>>();
		try {
			Document doc = parseXml(XmlCharFilter.stripInvalidChars(xml));
			Element root = doc.getRootElement();

			Iterator<?> iterator = root.elementIterator();// 遍历子节点
			while (iterator.hasNext()) {
				Element e = (Element) iterator.next();
				HashMap<String, String> para = new HashMap<String, String>();
				para.put("id", e.attributeValue("id"));
				para.put("type", e.attributeValue("type"));
				para.put("value", e.attributeValue("value"));
				para.put("sumid", e.attributeValue("sumid"));
				para.put("showsum", e.attributeValue("showsum"));
				controllerItems.add(para);
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return controllerItems;
	}
}
