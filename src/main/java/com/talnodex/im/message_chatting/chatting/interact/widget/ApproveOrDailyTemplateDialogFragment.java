/*
 * A dialog anchored to the bottom of the screen that lists templates of one type in a paged grid
 * and opens a web page for the template tapped. initData reads the template type from the
 * arguments. initViews binds the views and gives the grid a data provider. On first request the
 * provider queries TemplateManager for that type and splits the result into pages. A click builds
 * a URL from the same type, opens it through PluginManager and dismisses the dialog, so
 * templateType must be set before the grid asks for pages or clicks arrive.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.im.message_chatting.chatting.interact.util.ListPartitioner;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.GridItemPagerView;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.PagerDataProvider;
import com.talnodex.im.message_chatting.chatting.interact.widget.adapter.TemplateAdapter;
import com.talnodex.im.share.view.adapter.ClickableAdapter;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.plugin.template.TemplateManager;

import java.util.List;

/**
 * 日报审批弹出选项框
 *
 */

public class ApproveOrDailyTemplateDialogFragment extends BaseDialogFragment {

    /**
     * Assigned by ButterKnife.bind in initViews and null until then; it renders whatever pages and
     * adapters the data provider returns.
     */
    @BindView(R.id.grid_item_container)
    GridItemPagerView<TemplateEntity> gridItemPagerView;

    /**
     * Shared by the template query and both URL builders, so the listed templates and the pages
     * they open always belong to the same type.
     */
    private String templateType;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_grid_item_dialog;
    }

    @Override
    protected void initData() {
        // DialogFragment only applies setStyle if it is called before the dialog is created, so
        // this call belongs in early setup.
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen_notitle);
        Bundle bundle = getArguments();
        // When the key is absent, templateType is null and that null is passed to the query and
        // the URL builders.
        templateType = bundle.getString("key_template_type");
    }

    @Override
    protected void initViews(View view) {
        // Binding has to come first: gridItemPagerView stays null until bind fills it, and
        // setDataProvider is called on it next.
        ButterKnife.bind(this, view);

        ApproveTemplateDataProvider dataProvider = new ApproveTemplateDataProvider();
        gridItemPagerView.setDataProvider(dataProvider);

    }

    class ApproveTemplateDataProvider implements PagerDataProvider<TemplateEntity> {

        /**
         * Cache of the partitioned list; it stays null until the first getPages call, so the
         * template query runs once per provider.
         */
        List<List<TemplateEntity>> pages;
        @Override
        public List<List<TemplateEntity>> getPages() {
            if (pages == null) {
                List<TemplateEntity> menuItems = TemplateManager.getInstance().queryTemplates(templateType);
                pages = ListPartitioner.partition(menuItems, 8);
            }
            return pages;
        }

        @Override
        public ClickableAdapter createAdapter(List<TemplateEntity> pageData) {
            return new TemplateAdapter(pageData);
        }

        @Override
        public GridItemPagerView.ItemClickListener getClickListener() {
            return new GridItemPagerView.ItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The cast assumes the adapter stored a TemplateEntity under R.id.data on each
                    // item view.
                    TemplateEntity entity = (TemplateEntity) view.getTag(R.id.data);
                    String templateId = entity.getTemplateId();
                    // Only an entry with this exact name and a null id goes to the selection page;
                    // an entry with that name but a real id takes the edit branch like any other.
                    if(ResourceHelper.getString(R.string.tianjiamoban1).equals(entity.getTemplateName()) && templateId == null) {
                        String url = ApiUrls.getSelectTemplatePageUrl(templateType);
                        PluginManager.openUrl(activity, url);
                    } else {
                        // The detail id is looked up from the type and template id and passed,
                        // with the flag true, into the edit URL.
                        String templateDetailId = TemplateManager.getInstance().findDetailId(templateType, templateId);
                        String url = ApiUrls.getTemplateEditWithSelectUrl(templateType, templateId, templateDetailId, true);
                        PluginManager.openUrl(activity, url);
                    }
                    // Runs after either branch, so the dialog closes once the page has been
                    // requested.
                    dismissSafely();
                }
            };
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog can be null when the fragment has no dialog, and the window can be null, so
        // both are checked before changing gravity.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window win = dialog.getWindow();
            if(win != null) {
                win.setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Wired to the cancel button through the view binding, and closes the dialog without opening
     * anything.
     */
    @OnClick(R.id.cancel)
    public void cancel(View view) {
        dismissSafely();
    }
}
