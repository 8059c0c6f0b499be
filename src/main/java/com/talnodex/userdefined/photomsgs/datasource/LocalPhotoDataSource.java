/*
 * Reads photo records from the local greenDAO TemplateDetail table and turns them into
 * TemplateItem objects for PhotoPresenter, which uses this source when the remote one returns
 * null. queryPhotos returns one page filtered by template, time cursor, employee and customer,
 * newest first. queryPhoto looks records up by template and detail id. Both always return a list,
 * which is empty when nothing matches and never null. RemotePhotoDataSource calls the static
 * cacheTemplate to pass each successful server response on to TemplateManager.
 */
package com.talnodex.userdefined.photomsgs.datasource;

import android.text.TextUtils;

import com.talnodex.db.DaoManager;
import com.talnodex.db.dao.TemplateDetailDao;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.lib.http.response.ApiResponse;
import com.talnodex.plugin.template.EntityMapper;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.event.TemplateChangeMessage;
import com.talnodex.plugin.template.event.TemplateItem;
import com.talnodex.userdefined.photomsgs.presenter.PhotoPresenter;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片相关
 * 本地数据源
 */
public class LocalPhotoDataSource implements PhotoPresenter.PhotoDataSource {

    /**
     * Obtained once from the shared DaoManager; each query starts a fresh QueryBuilder from it.
     */
    private TemplateDetailDao templateDao;

    public LocalPhotoDataSource() {
        templateDao = DaoManager.getInstance().getTemplateDetailDao();
    }

    @Override
    public List<TemplateItem> queryPhotos(String templateId, long sysTime, int pageSize, String customerCode, String userCode) {
        List<TemplateItem> result = new ArrayList<TemplateItem>();
        QueryBuilder<TemplateDetail> qb = templateDao.queryBuilder();


            // Successive where calls are ANDed together, so only rows of type "photo" that carry a
            // detail id are ever considered.
            qb.where(TemplateDetailDao.Properties.templateType.eq("photo"))
                    .where(TemplateDetailDao.Properties.detailId.isNotNull());

            if (!TextUtils.isEmpty(templateId)) {
                qb.where(TemplateDetailDao.Properties.templateId.eq(templateId));
            }



            // A sysTime of 0 means the first page, with no cursor. Otherwise only records strictly
            // older than the cursor are kept: with a cursor of 1000, createTime 999 stays and 1000
            // is dropped.
            if (sysTime != 0L) {
                qb.where(TemplateDetailDao.Properties.createTime.lt(sysTime));
            }

        if (!TextUtils.isEmpty(userCode)) {
            qb.where(TemplateDetailDao.Properties.empCode.eq(userCode));
        }

        if (!TextUtils.isEmpty(customerCode)) {
            // This is a substring match on the summary column, so the customer code may appear
            // anywhere in the stored summary text.
            qb.where(TemplateDetailDao.Properties.summary.like("%"+customerCode+"%"));
        }
            // Newest first, so the last item of a page has the smallest createTime, which
            // PhotoPresenter takes as the next cursor.
            qb.orderDesc(TemplateDetailDao.Properties.createTime);
            qb.offset(0).limit(pageSize);

            List<TemplateDetail> list = qb.list();

            if (list != null && list.size() > 0) {
                for (TemplateDetail tRecord : list) {
                    result.add(EntityMapper.convert(tRecord, TemplateItem.class));
                }
            }



        return result;
    }

    @Override
    public List<TemplateItem> queryPhoto(String detailId, String templateId) {
        List<TemplateItem> result = new ArrayList<TemplateItem>();

        QueryBuilder<TemplateDetail> qb = templateDao.queryBuilder();


        qb.where(TemplateDetailDao.Properties.templateType.eq("photo"))
                .where(TemplateDetailDao.Properties.detailId.isNotNull());

        if (!TextUtils.isEmpty(templateId)) {
            qb.where(TemplateDetailDao.Properties.templateId.eq(templateId));
        }

        if (!TextUtils.isEmpty(detailId)) {
            qb.where(TemplateDetailDao.Properties.detailId.eq(detailId));
        }

        List<TemplateDetail> list = qb.list();

        if (list != null && list.size() > 0) {
            for (TemplateDetail tRecord : list) {
                result.add(EntityMapper.convert(tRecord, TemplateItem.class));
            }
        }

        return result;
    }

    /**
     * A null response is ignored; otherwise the converted message is handed to
     * TemplateManager.dispatch.
     */
    public static void cacheTemplate(ApiResponse<TemplateChangeMessage> response) {
        if (response == null) return;
        TemplateChangeMessage message = response.getConvertedData();
        TemplateManager.getInstance().dispatch(message);
    }
}
