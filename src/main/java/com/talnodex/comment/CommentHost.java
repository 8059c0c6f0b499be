package com.talnodex.comment;

import android.support.v4.widget.NestedScrollView;
import android.widget.ScrollView;

import com.talnodex.comment.request.CommentApi;

/**
 * The screen a CommentFragment sits on: it names the comment target, hears submitted comments and
 * gives the scroll view that holds the list.
 */
public interface CommentHost {

    CommentApi getCommentApi();

    CommentCallback getSubmitter();

    ScrollView getScrollView();

    NestedScrollView getNestedScrollView();
}
