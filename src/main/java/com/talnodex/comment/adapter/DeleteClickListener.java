/*
 * Remembers a comment row's position and, on click, passes that position and the tapped view to
 * CommentAdapter.onDeleteClick.
 */
package com.talnodex.comment.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener
{
    private final CommentAdapter adapter;
    private final int position;

    DeleteClickListener(CommentAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        adapter.onDeleteClick(position,v);
    }
}
