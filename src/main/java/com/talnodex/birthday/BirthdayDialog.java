/*
 * Shows a borderless, centered popup with one of three birthday pictures picked at random. Its
 * flag and message come from the arguments set by newInstance and are read in onCreate. A tap on
 * the picture opens a page through PluginManager when the flag is "1", passing the message and the
 * picture's index, and then closes the popup. A touch outside the popup also closes it.
 */
package com.talnodex.birthday;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;

import java.util.Random;

public class BirthdayDialog extends DialogFragment implements View.OnClickListener {
    private String message;
    private String flag;
    private int imageIndex;

    /**
     * The arguments are kept in the fragment's Bundle, so they survive the fragment being
     * recreated.
     */
    public static BirthdayDialog newInstance(String flag, String msg) {
        Bundle args = new Bundle();
        args.putString("FLAG", flag);
        args.putString("MSG", msg);
        BirthdayDialog fragment = new BirthdayDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Requires creation through newInstance; without arguments, getArguments returns null and
        // this line throws.
        message = arguments.getString("MSG");
        flag = arguments.getString("FLAG");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_birthday, null);

        ImageView ivBg = (ImageView) view.findViewById(R.id.iv_bg);

        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, so the final else is never taken. With 1, the second
        // picture shows and 1 is later passed to getStyledPageUrl.
        imageIndex = random.nextInt(3);
        int backgroundId;
        if(imageIndex == 0){
            backgroundId = R.drawable.birthday_popup_01;
        }else if(imageIndex == 1) {
            backgroundId = R.drawable.birthday_popup_02;
        }else if(imageIndex == 2){
            backgroundId = R.drawable.birthday_popup_03;
        }else{
            backgroundId = R.drawable.birthday_popup_01;
        }

        ivBg.setImageResource(backgroundId);
        ivBg.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // A transparent window background leaves only the picture visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bg:
                // Any flag other than "1", null included, just closes the popup.
                if (TextUtils.equals("1", flag)) {
                    PluginManager.openUrl(getContext(), ApiUrls.getStyledPageUrl(message, imageIndex));
                }
                break;
            default:
                break;
        }
        dismiss();
    }

}
