/*
 * Recognises an approval-detail link and either opens that approval or shows a failure toast.
 * Scheme, host and path are checked in turn. Only a URL that passes all three counts as handled.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;

import java.net.URL;

/**
 * App链接处理
 */
public class AppLinkHandler {

	/**
	 * 处理App传递过来Applink的URL,这里只处理审批详情。
	 * @param url Applink传递过来的URL，这里只处理host为app、路径为/approve/detail、带entCode和id参数的url ;
	 * @param context 展示Toast或页面
	 *
	 * @return 如果匹配到格式并处理了返回true，否则返回false
	 */
	public static boolean handleAppLink(URL url, Context context){

		boolean result = false;

		if(url != null){

			String protocol = url.getProtocol();

			if((protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https") ) && "app".equalsIgnoreCase( url.getHost() )){

				Uri uri = Uri.parse(url.toString());
				String path = uri.getPath();

				if(path.equals("/approve/detail")){
					String entCode = uri.getQueryParameter("entCode");

					// The entCode query value must equal the signed-in user's code from UserInfo.
					// A missing or empty value takes the toast branch.
					if(!TextUtils.isEmpty(entCode) && entCode.equals(UserInfo.getUserInfo().getEntCode())){

						String approvalId = uri.getQueryParameter("id");

						// Context is cast to Activity here, so callers must pass an Activity
						// whenever a matching link can arrive.
						ApprovesDetailActivity.start((Activity)context, approvalId);

						result = true;

					}else{
						Toast toast = Toast.makeText(context, ResourceHelper.getString(R.string.saomashibieshibai), Toast.LENGTH_SHORT);
						toast.show();
						// A mismatched code still returns true: the link counts as consumed even
						// though only the toast appeared.
						result = true;
					}
				}
			}
		}

		return result;
	}

}
