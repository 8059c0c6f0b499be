/*
 * Contract between the selected-items bar presenter and its view.
 */
package com.talnodex.common.page.data.select.bar;

import android.support.annotation.NonNull;

import com.talnodex.common.page.data.DataItem;
import com.talnodex.common.page.data.select.OnSelectionChanged;

import java.util.List;

public interface DataBarContract {
    /**
     * Extends OnSelectionChanged, so selection changes made elsewhere can be sent straight into
     * the presenter.
     */
    interface Presenter extends OnSelectionChanged {
        void loadData();

        /**
         * 显式从列表中删除某人/某组
         */
        void removeItem(int position, DataItem item);

        /**
         * 确定
         */
        void confirm();
    }

    /**
     * Only methods that redraw the bar; all decisions stay in the presenter.
     */
    interface View2 {
        void setPresenter(@NonNull Presenter presenter);

        void showItems(List<DataItem> items);

        /**
         * 删除某人/某组
         */
        void removeItem(DataItem item);

        /**
         * 更新确定按钮
         *
         * @param count           选中项数量
         * @param isMultipleLayer true, 待选层级不需要关注
         *                        false：待选层级是特定层级
         */
        void updateConfirmButton(int count, boolean isMultipleLayer);
    }
}
