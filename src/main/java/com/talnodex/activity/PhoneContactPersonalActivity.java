package com.talnodex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.InviteInfo;
import com.talnodex.userdefined.setting.PersonalInviteActivity;
import com.talnodex.util.ConversationUtils;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;

public class PhoneContactPersonalActivity extends UserTrackActivity implements View.OnClickListener {
    /**
     * Static hand-off from the caller; setContact must run before this screen starts, because
     * initViews reads contact without a null check past the invite-button test.
     */
    private static InviteContact contact;

    public static void setContact(InviteContact contact) {
        PhoneContactPersonalActivity.contact = contact;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_contact_personal);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep the last contact after this screen closes;
        // a recreate (rotation) keeps it for the new screen.
        if (isFinishing()) {
            contact = null;
        }
    }

    private void initViews() {
        findViewById(R.id.top_left_text).setOnClickListener(this);
        findViewById(R.id.top_right_btn).setOnClickListener(this);
        List<String> phoneNumbers = ConversationUtils.getEmployeePhoneNumbers();
        // Hides the invite button when the contact's number is already an employee's. The null
        // checks guard only this test; contact is used unguarded below.
        if(contact!=null && phoneNumbers!=null && phoneNumbers.contains(contact.getPhoneNumber())) {
            findViewById(R.id.top_right_btn).setVisibility(View.GONE);
        }
        TextView topActivity = (TextView) findViewById(R.id.top_activity_name);
        topActivity.setText(ResourceHelper.getString2(R.string.gerenziliao));

        ImageView iconIV = (ImageView) findViewById(R.id.iv_icon);
        ImageLoader.with(getApplicationContext()).load(contact.getPhotoUri())
                .placeholder(ConversationUtils.getChatHeadIcon(contact.getContactName()))
                .centerCrop().into(iconIV);

        TextView nameTV = (TextView) findViewById(R.id.name);
        nameTV.setText((contact.getContactName()));

        TextView phoneTV = (TextView) findViewById(R.id.tel);
        phoneTV.setText(contact.getPhoneNumber());

        findViewById(R.id.btn_sms).setOnClickListener(this);
        findViewById(R.id.btn_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_left_text) {
            finish();

        } else if (i == R.id.btn_sms) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + contact.getPhoneNumber()));
            String url = InviteInfo.getInviteUrl();
            try {
                // Decode once, then rebuild through the multi-argument URI constructor, which
                // quotes illegal characters. toASCIIString then percent-encodes non-ASCII, so
                // "%20" decodes to a space and comes back as "%20" rather than "%2520". Any
                // failure leaves the raw invite URL in the message.
                String decoded = URLDecoder.decode(url, "UTF-8");
                URL onceUrl = new URL(decoded);
                URI uri = new URI(onceUrl.getProtocol(), onceUrl.getUserInfo(),
                        onceUrl.getHost(), onceUrl.getPort(),
                        onceUrl.getPath(), onceUrl.getQuery(),
                        onceUrl.getRef());

                url = uri.toASCIIString();
            } catch (Exception e) {

            }
            // The SMS body is the user name, the enterprise name, the invite URL and the user
            // enterprise code, joined by localized text.
            intent.putExtra("sms_body", UserInfo.getUserInfo().getName()
                    + ResourceHelper.getString2(R.string.yaoqingninjiaru_) + UserInfo.getUserInfo().getEntName()
                    + ResourceHelper.getString2(R.string._deqiyeAPP_dizhi)
                    + url
                    + ResourceHelper.getString2(R.string._dakaihoujikejiarugongsi)
                    + UserInfo.getUserInfo().getUserEntCode());
            startActivity(intent);

        } else if (i == R.id.btn_phone) {
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhoneNumber()));
            dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dial);

        } else if (i == R.id.top_right_btn) {
            Intent intent = new Intent(this, PersonalInviteActivity.class);
            // Passes the contact on under the extra keys "tel" and "name".
            intent.putExtra("tel", contact.getPhoneNumber());
            intent.putExtra("name", contact.getContactName());
            startActivity(intent);
        }
    }
}
