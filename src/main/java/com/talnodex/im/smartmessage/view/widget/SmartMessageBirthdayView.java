/*
 * Shows a birthday notice card. It lists the employees whose user codes appear in the card's
 * extras as a row of avatars, or shows a text notice when none of them can be resolved. Codes come
 * from the extras key "birthdayCodesFirst" as a comma-separated string. Each code is looked up
 * through EmployeeManager, and codes with no matching employee are dropped. Tapping the detail
 * view opens the wishes editor only for cards created since the start of today; older cards show a
 * toast instead.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.birthday.BirthdayActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view.HorizontalMultipleHeaderView;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ConversationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmartMessageBirthdayView extends BaseSmartMessageView<BaseCard> {

    @BindView(R.id.date)
    TextView dateTextView;

    @BindView(R.id.desc)
    TextView descTextView;

    @BindView(R.id.birthday_desc_container)
    HorizontalMultipleHeaderView horizontalMultipleHeaderView;

    public SmartMessageBirthdayView(@NonNull Context context) {
        super(context);
    }

    public SmartMessageBirthdayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartMessageBirthdayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the annotated fields and the click handler to this view. refreshData relies on those
     * fields, so this must run first.
     */
    @Override
    void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    void refreshData() {
        showBirthdayUsers();
        setTimeText(dateTextView, getData().getCard());
    }

    /**
     * Exactly one of the avatar row and the description text is visible after this runs. The
     * fallback text is the body content followed by a string resource.
     */
    private void showBirthdayUsers() {
        List<HorizontalMultipleHeaderView.Info> datas = new ArrayList<>();
        datas.addAll(buildBirthdayUsers(getBirthdayUserCodes()));
        if (ObjectUtils.isNotEmpty(datas)) {
            horizontalMultipleHeaderView.setVisibility(VISIBLE);
            descTextView.setVisibility(GONE);
            horizontalMultipleHeaderView.setDatas(datas);
        } else {
            // 无生日人员显示默认通知
            horizontalMultipleHeaderView.setVisibility(GONE);
            descTextView.setVisibility(VISIBLE);

            String content = getData().getCard().getContent().getBody().getContent();
            descTextView.setText(content + ResourceHelper.getString(R.string.dengrenshengri));
        }
    }

    /**
     * Returns null if the extras map is missing or lacks the key. The value is cast to String, so
     * a value of any other type throws ClassCastException.
     */
    private String getBirthdayUserCodes() {
        String birthdayUserCodes = null;
        Map extras = getData().getCard().getContent().getExt();
        if (extras != null) {
            if (extras.containsKey("birthdayCodesFirst")) {
                birthdayUserCodes = (String) extras.get("birthdayCodesFirst");
            }
        }
        return birthdayUserCodes;
    }

    /**
     * Example: "a,b,c" where b matches no employee yields two entries, for a and c, in that order.
     * String.split drops trailing empty pieces, but empty pieces between commas are still looked
     * up. Each entry carries the employee image URL, name and a fallback head icon chosen from the
     * uid.
     */
    private List<HorizontalMultipleHeaderView.Info> buildBirthdayUsers(String birthdayUserCodes) {
        List<HorizontalMultipleHeaderView.Info> infos = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(birthdayUserCodes)) {
            String[] split = birthdayUserCodes.split(",");
            for (String code : split) {
                Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.USER_CODE, code);
                if (employee != null) {
                    String uid = employee.getUid();
                    String url = employee.getImage();
                    String nameText = employee.getName();
                    int headIcon = ConversationUtils.getChatHeadIcon(uid);
                    HorizontalMultipleHeaderView.Info item = HorizontalMultipleHeaderView.Info.create(url, nameText, headIcon);
                    infos.add(item);
                }
            }
        }
        return infos;
    }

    /**
     * Compares the start of today with the card's creation time. Example: a card created at any
     * moment today satisfies the check (equality included) and opens the editor, while one from
     * yesterday shows the expired toast.
     */
    @OnClick(R.id.goto_detail)
    public void onClick(View view) {
        if (CommonUtils.getTodayStart() <= getData().getCard().getCreateon()) {
            BirthdayActivity.start(context, "TYPE_WISHES_EDIT");
        } else {
            Toast toast = Toast.makeText(context, R.string.yiguoqi, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
