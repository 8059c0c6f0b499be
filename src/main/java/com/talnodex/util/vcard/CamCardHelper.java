/*
 * Drives business-card scanning and routes the scanned card to the matching screen. startScan
 * opens CameraActivity with request code 800 when the network is up. The caller's activity-result
 * handler then forwards to one of the handleActivityResult variants, which read the card text and
 * image path from the result extras and pass them to dispatchCardData. dispatchCardData picks the
 * next step from the mode constant: customer form, contact form, or parse-and-callback.
 */
package com.talnodex.util.vcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnodex.ResourceHelper;
import com.talnodex.camera.CameraActivity;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.db.entity.CustomerContact2;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.support.NetworkUtils;
import com.talnodex.util.CommonUtils;
import com.scan.config.ScanConfig;

public class CamCardHelper {
    static String account = "scanner@mail.example";
    static String appKey = "YOUR_APP_KEY";
    static ScanConfig scanConfig = new ScanConfig() {
        {
            this.setText("");
            this.setEnabled(true);
            this.setVisible(true);
        }
    };


    /**
     * These mode values select the branch in dispatchCardData and in the manual-input branch of
     * handleActivityResultWithCallback.
     */
    public static int MODE_CUSTOMER = 0;
    public static int MODE_CONTACT = 1;
    public static int MODE_CARD = 2;

    public static void startScan(Activity a) {
        try {
            // With no network a warning dialog is shown instead, and no activity starts.
            if (!NetworkUtils.isNetworkAvailable(a)) {
                showWarningDialog(a, ResourceHelper.getString2(R.string.wangluobukeyong_qingjianchashe));
            } else {
                Intent intent = new Intent(a, CameraActivity.class);
                intent.putExtra("CARD_SCAN", true);
                // Request code 800 must match the branch in handleActivityResultWithCallback that
                // reads the bundle extras.
                a.startActivityForResult(intent, 800);
            }
        } catch (Exception e) {
            CommonUtils.showToast(a, ResourceHelper.getString2(R.string.saomiaoyichang_qingshaohouzhongshi));
            Logs.error("CamCard", "recCapture exception, errmsg=" + e.getMessage());
        }
    }

    public static boolean handleActivityResult(Activity a, int arg1, int arg2, Intent data, int mode) {
        return handleActivityResultWithCallback(a, arg1, arg2, data, mode, -1, null);
    }

    public static boolean handleActivityResultWithFlag(Activity a, int arg1, int arg2, Intent data, int mode, int flag) {
        return handleActivityResultWithCallback(a, arg1, arg2, data, mode, flag, null);
    }

    /**
     * Returns true when request code 500 was handled, whether it succeeded or failed. On the 800
     * path handled stays false even after data is dispatched, and any other code returns false.
     */
    public static boolean handleActivityResultWithCallback(Activity a, int arg1, int arg2, Intent data, int mode, int flag, CardParseCallback callback) {
        boolean handled = false;

        if (arg1 == 500) {
            // -1 is Activity.RESULT_OK; the card text and image path come from the result_vcf and
            // result_trimed_image extras.
            if (arg2 == -1) {
                dispatchCardData(a, data.getStringExtra("result_vcf"), data.getStringExtra("result_trimed_image"), mode, flag, callback);
                handled = true;
            } else {
                Logs.error("error", "error：request_code=" + arg1 + ", result_code=" + arg2);

                if (data != null) {
                    // On failure the error-message extra is shown as a toast; the error code,
                    // which defaults to 200, is only logged.
                    int extra = data.getIntExtra("error-code", 200);
                    String string = data.getStringExtra("error-message");
                    Log.e("error", "ddebug error " + extra + "," + string);
                    CommonUtils.showToast(a, string);
                    handled = true;
                } else {
                    CommonUtils.showToast(a, ResourceHelper.getString2(R.string.shibiechucuo_qingshaohouzhongshi));
                    handled = true;
                }
            }
        } else if (arg1 == 800) {

            // Without data there is nothing to read, so false is returned.
            if (data == null) {
                return handled;
            }

            Bundle bundle = data.getExtras();
            // When HANDLE_INPUT is true the card is not dispatched; in customer mode the customer
            // form opens with no card extras.
            boolean needSwitchHandler = bundle.getBoolean("HANDLE_INPUT", false);
            if (!needSwitchHandler) {
                String imgPath = bundle.getString("imgfilepath");
                dispatchCardData(a, bundle.getString("vcf"), imgPath, mode, flag, callback);
            } else {
                if (mode == MODE_CUSTOMER) {
                    Intent intent = new Intent();
                    intent.setClass(a, CustomerCreateOrUpdateActivity.class);
                    a.startActivity(intent);

                } else if (mode == MODE_CONTACT) {

                } else if (mode == MODE_CARD) {

                }
            }
        }

        return handled;
    }

    /**
     * Routes card text by mode. Customer mode forwards the raw vCard text and image path to the
     * customer form for result 104. Card mode parses the text and hands the parser, text and path
     * to the callback. Contact mode passes the parsed name and first phone to the contact form.
     * Any other mode only shows an error toast.
     */
    public static void dispatchCardData(Activity a, String vcard, String imgPath, int mode, int flag, CardParseCallback callback) {
        if (mode == MODE_CUSTOMER) {
            Intent intent = new Intent();
            intent.setClass(a, CustomerCreateOrUpdateActivity.class);
            intent.putExtra("vcf", vcard);
            intent.putExtra("imgfilepath", imgPath);
            a.startActivityForResult(intent, 104);
        } else if (mode == MODE_CARD) {
            VCardParser parser = new VCardParser(vcard);
            if (parser.isValid()) {
                if (callback != null) {
                    callback.onCardParsed(parser, vcard, imgPath);
                } else {
                    CustomerContact2 contact = new CustomerContact2();
                    contact.setName(parser.getName());
                    contact.setContactJson(parser.toContactJson());
                    contact.setCardPath(imgPath);
                }

            } else {
                CommonUtils.showToast(a, ResourceHelper.getString2(R.string.chuxianyichang));
            }
        } else if (mode == MODE_CONTACT) {
            VCardParser parser = new VCardParser(vcard);
            if (parser.isValid()) {
                CustomerContactCreateOrUpdateActivity.startFromCard(a, 200, parser.getName(), parser.getPhone(), imgPath, 101);
            } else {
                CommonUtils.showToast(a, ResourceHelper.getString2(R.string.chuxianyichang));
            }
        } else {
            CommonUtils.showToast(a, ResourceHelper.getString2(R.string.chuxianyichang));
        }
    }

    public interface CardParseCallback {
        void onCardParsed(VCardParser parser, String vCardString, String cardPath);
    }

    /**
     * Shows message in a simple alert titled with the wenxintishi string.
     */
    public static void showWarningDialog(Activity activity, String message) {
        DialogManager.getInstance(activity).showSimpleAlert(ResourceHelper.getString2(R.string.wenxintishi), message);
    }
}
