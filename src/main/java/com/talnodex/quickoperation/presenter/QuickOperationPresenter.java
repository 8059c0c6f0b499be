package com.talnodex.quickoperation.presenter;

import com.talnodex.quickoperation.model.QuickOperationItem;
import com.talnodex.quickoperation.model.QuickOperationManager;
import com.talnodex.quickoperation.view.QuickOperationListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the user's chosen quick operations to the panel. init has the view set up its list,
 * refresh reads the choice again from QuickOperationManager.
 */
public class QuickOperationPresenter implements IQuickOperationPresenter {

    private QuickOperationListView view;
    private final List<QuickOperationItem> items = new ArrayList<>();

    public QuickOperationPresenter(QuickOperationListView view) {
        this.view = view;
    }

    @Override
    public void init() {
        view.showLoading();
    }

    @Override
    public List<QuickOperationItem> getItems() {
        return items;
    }

    @Override
    public void refresh() {
        if (view != null) {
            view.showQuickOperations(QuickOperationManager.getInstance().getOperations());
        }
    }

    @Override
    public void destroy() {
        view = null;
    }
}
