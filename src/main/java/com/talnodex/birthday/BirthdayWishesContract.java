package com.talnodex.birthday;

import java.util.List;

/**
 * The birthday screens as their presenters drive them: the wish editor, the list of wishes
 * received, and the list of colleagues to write wishes for.
 */
public interface BirthdayWishesContract {

    /** The screen that edits and saves one wish. */
    interface BirthdayView {
        void showLoading();

        void hideLoading();

        void onSaveSuccess();

        void onSaveFailure();
    }

    /** A paged list of wishes; isLoadMore is true from page 2 on. */
    interface BirthdayListView<T> {
        void showLoading();

        void hideLoading();

        void showWishes(List<T> wishes, boolean isLoadMore);

        void showLoadError(boolean isLoadMore);
    }

    /** The list of wishes to write, shown with the remark the server sends along. */
    interface BirthdayEditView<T> extends BirthdayListView<T> {
        void showWishes(List<T> wishes, String remark, boolean isLoadMore);
    }
}
