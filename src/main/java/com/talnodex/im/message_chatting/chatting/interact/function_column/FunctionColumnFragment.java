/*
 * Shows the chat's function column. It reads the chat user from its arguments, asks
 * FunctionColumnPresenter to load the items, and fills the pager when the pages arrive. A click
 * runs the item's handler and records the item, so a later activity result goes back to that same
 * handler.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.host.FragmentHost;
import com.talnodex.im.message_chatting.chatting.interact.function_column.widget.FunctionColumnPagerView;
import com.talnodex.im.view.impl.BaseFragment;
import com.talnodex.mgm.jdy.R;

import java.util.List;

public class FunctionColumnFragment extends BaseFragment implements FunctionColumnContract.FunctionPagesCallback {

    @BindView(R.id.pager)
    FunctionColumnPagerView functionColumnPagerView;

    private ChatUser chatUser;
    /**
     * Static, so every instance of this fragment shares it; it holds the last clicked item until
     * another click replaces it.
     */
    private static FunctionItem selectedItem;

    private FunctionColumnPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_function_column;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment must be created with a Bundle that holds a Parcelable ChatUser under
        // "key_chat_user"; that user is passed to every item's handler.
        chatUser = getArguments().getParcelable("key_chat_user");

        // Must run before loadData, which calls the presenter. FragmentHost wraps this fragment as
        // the ChatHost handed to each item's handler.
        presenter = new FunctionColumnPresenter(new FragmentHost(this));
        presenter.attachView(this);
    }

    @Override
    protected void initViews(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void loadData() {
        presenter.loadFunctions(chatUser);
    }

    @Override
    public void onPagesReady(List<List<FunctionItem>> pages) {
        functionColumnPagerView.setData(pages);
        functionColumnPagerView.setFunctionItemClickListener(new FunctionColumnPagerView.ItemClickListener() {
            @Override
            public void onItemClick(FunctionItem item) {
                selectedItem = item;
                if (item.getHandler() != null) {
                    item.getHandler().run();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectedItem != null && selectedItem.getHandler() != null) {
            selectedItem.getHandler().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

}
