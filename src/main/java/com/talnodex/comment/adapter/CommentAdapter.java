/*
 * Shows a list of comments in an AdapterView as a BaseAdapter, one row per CommentEntity, sorted
 * by ascending timestamp whenever the list is set or prepended, but not when it is appended.
 * getView inflates or recycles a row through ViewHolder and looks up the author in EmployeeManager
 * for the avatar and contact id. It also renders reply text with emoji spans and fills a
 * horizontal RecyclerView of pictures through the inner PicAdapter. Each delete button carries a
 * DeleteClickListener that calls onDeleteClick, which hands the row position to the
 * OnItemClickListener given to the constructor. prependComments, appendComments and removeComment
 * call methods on the list without a null check, so setComments must have supplied a list first.
 */
package com.talnodex.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.base.callback.OnItemClickListener;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.manager.AuthorityManager;
import com.talnodex.lib.authority.rule.AuthorityBinder;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ConversationUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.linkstextview.ClickableLinksTextView;
import com.talnodex.widget.recyclerView.BaseListAdapter;
import com.talnodex.widget.recyclerView.SpaceItemDecoration;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private final OnItemClickListener listener;
    /**
     * Display mode; only the value 1 lets getView show delete buttons.
     */
    private final int mode;
    /**
     * Backing list taken from the caller as is; sorting, prepending, appending and removing all
     * change it in place, so it must be a mutable list for those calls.
     */
    private List<CommentEntity> comments;
    private Context context;

    private int paddingLarge;
    private int paddingMedium;
    private int paddingSmall;


    /**
     * Never assigned in this class; this adapter is passed to AuthorityBinder.bind in the
     * constructor, and when hasIm is true a tap on an avatar opens the author's contact page.
     */
    @AuthorityPage("com.talnodex.im.message_chatting.chatting.ChattingActivity")
    boolean hasIm;

    public CommentAdapter(Context context, int mode, OnItemClickListener listener) {
        this.listener = listener;
        this.mode = mode;
        this.context = context;
        AuthorityBinder.bind(this, AuthorityManager.getInstance(context));
        this.paddingLarge = TimeUtils.dpToPx(context, 8.0F);
        this.paddingMedium = TimeUtils.dpToPx(context, 4.0F);
        this.paddingSmall = TimeUtils.dpToPx(context, 3.0F);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setComments is
        // called.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentEntity getComment(int position) {
        // Returns null only when no list is set; an out-of-range position throws from List.get.
        return comments != null ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever comments are prepended, re-sorted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation, view lookup, the horizontal layout manager and the 5 dp picture spacing
        // happen once per new row; recycled rows reuse the tagged ViewHolder, so the item
        // decoration is not added a second time.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.schedule_comment_item, null);
            holder.deleteButton = (ImageView)convertView.findViewById(R.id.iv_delete);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.commentView = (ClickableLinksTextView) convertView
                    .findViewById(R.id.tv_comment);
            holder.picList = (RecyclerView) convertView
                    .findViewById(R.id.pic_list);
            holder.divider = convertView.findViewById(R.id.line);
            LinearLayoutManager ms = new LinearLayoutManager(context);
            ms.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.picList.setLayoutManager(ms);
            holder.picList.setHorizontalScrollBarEnabled(true);
            holder.picList
                    .addItemDecoration(new SpaceItemDecoration(CommonUtils
                            .dp2px(context, 5.0F)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentEntity entity = comments.get(position);
        String empCode = entity.getEmpCode();
        EmployeeManager manager = EmployeeManager.getInstance();
        Employee employee = manager.findEmployee(EmployeeField.USER_CODE, empCode);
        // A deleted employee gets a fixed drawable instead of a photo; an author not found in
        // EmployeeManager loads an empty URL, and the placeholder comes from ConversationUtils
        // using the author's uid.
        boolean flag = employee != null && employee.isDeleted();
        String url =employee != null ? employee.getImage() : "";
        if (flag) {
            ImageLoader.with(context).load(Integer.valueOf(R.drawable.yilizhi))
                    .circleCrop().placeholder(ConversationUtils.getChatHeadIcon(getEmployeeUid(entity))).into(holder.headImage);
        } else {
            ImageLoader.with(context).load(url).circleCrop().placeholder(ConversationUtils.getChatHeadIcon(getEmployeeUid(entity))).into(holder.headImage);
        }

        holder.nameView.setText(entity.getName());
        holder.timeView.setText(formatTime(entity));
        // The text from buildContent goes through EmojiUtils before it is shown.
        Spannable spannableString = EmojiUtils.getSmiledText(context, buildContent(entity));
        holder.commentView.setLinkText(spannableString, 15, true);

        // hasIm is fixed for the adapter's lifetime, so a recycled row never carries an avatar
        // listener that was set under a different setting.
        if (hasIm) {
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openContact(getEmployeeUid(entity));
                }
            });
        }

        String url1;
        // A non-empty local path takes precedence over the server photo URL.
        if (!TextUtils.isEmpty(entity.getLocalUrl())) {
            url1 = entity.getLocalUrl();
        } else {
            url1 = entity.getPhotoUrl();
        }
        if (!TextUtils.isEmpty(url1)) {
            // The string holds semicolon-separated paths, so "a.jpg;b.jpg" gives two pictures; a
            // new PicAdapter is created on every bind because each row has its own list.
            List<String> pics = Arrays.asList(url1.split(";"));
            holder.picList.setAdapter(new PicAdapter(pics));
            holder.picList.setVisibility(View.VISIBLE);

        } else
        {
            holder.picList.setVisibility(View.GONE);
        }

        // The divider is hidden only on the last row and must be set visible again otherwise,
        // because this view may be recycled from the last position.
        if (position == comments.size()-1)
        {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Deleting is offered only in mode 1, and only for the current user's own comments
        if (1 != mode)
        {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            // For other users' comments the listener is cleared, so a recycled row cannot delete
            // through a listener left from an earlier own comment.
            if(TextUtils.equals(UserInfo.getUserInfo().getEmpCode(), entity.getEmpCode()))
            {
                holder.deleteButton.setVisibility(View.VISIBLE);
                // The listener captures the position at bind time; notifyDataSetChanged after any
                // change rebinds rows, which refreshes these positions.
                holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.deleteButton.setOnClickListener(null);
            }
        }

        return convertView;
    }

    /**
     * Called by DeleteClickListener and forwarded through onItemClick3 with this adapter, the
     * tapped view and the row position; with no listener the tap does nothing.
     */
    final void onDeleteClick(int position,View view)
    {
        if(listener != null)
        {
            listener.onItemClick3(this, view, position);
        }
    }


    /**
     * Looks the author up by user code and returns an empty string when no employee matches, which
     * openContact treats as nothing to open.
     */
    private String getEmployeeUid(CommentEntity comment) {
        String empCode = comment.getEmpCode();
        EmployeeManager manager = EmployeeManager.getInstance();
        Employee employee = manager.findEmployee(EmployeeField.USER_CODE, empCode);
        return employee != null ? employee.getUid() : "";
    }

    private String formatTime(CommentEntity comment)
    {
        // getTime is unboxed here, so a comment with a null time throws.
        return TimeUtils.formatTimestamp(comment.getTime().longValue(), "M月d日 HH:mm");
    }

    private String buildContent(CommentEntity comment)
    {
        String replyName = comment.getReplyName();
        String describe = comment.getDescribe();
        // Example: reply name X and text "ok" give the localized reply prefix followed by "X:ok";
        // a null or empty reply name yields the text alone.
        return TextUtils.isEmpty(replyName) ? describe : ResourceHelper.getString2(R.string.huifu) + replyName + ":" + describe;
    }

    static class ViewHolder {
        TextView nameView;
        TextView timeView;
        ClickableLinksTextView commentView;
        ImageView headImage;
        RecyclerView picList;
        ImageView deleteButton;
        View divider;
    }


    /**
     * The given list is stored, not copied, and sorted in place, so the caller's own list is
     * reordered too.
     */
    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
        sortByTime(this.comments);
        notifyDataSetChanged();
    }

    /**
     * New items go to the front and the whole list is then re-sorted, so their final positions
     * depend only on timestamps.
     */
    public void prependComments(List<CommentEntity> list) {
        this.comments.addAll(0, list);
        sortByTime(this.comments);
        notifyDataSetChanged();
    }

    private void sortByTime(List<CommentEntity> comments) {
        if (!CollectionUtils.isEmpty(comments)) {
            // Sorts ascending by time, oldest comment first; any pair involving a null entry
            // compares as equal.
            Collections.sort(comments, new Comparator<CommentEntity>() {
                @Override
                public int compare(CommentEntity a, CommentEntity b) {
                    return compareByTime(a, b);
                }

                public int compareByTime(CommentEntity a, CommentEntity b) {
                    int result = 0;
                    if (a != null && b != null) {
                        // Example: times 2000 and 1500 give rv 500, so a sorts after b.
                        long rv = a.getTime() - b.getTime();
                        if (rv > 0) {
                            result = 1;
                        } else if (rv < 0) {
                            result = -1;
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Unlike setComments and prependComments, this does not sort, so appended items keep the order
     * they arrive in.
     */
    public void appendComments(List<CommentEntity> list) {
        this.comments.addAll(list);
        notifyDataSetChanged();
    }


    private void openContact(String contactId) {
        // An empty uid, which means the author was not found, skips navigation; otherwise the id
        // is sent under the im_contact_id extra.
        if (!TextUtils.isEmpty(contactId)) {
            Intent intent = new Intent(context, ContactInfoActivity.class);
            intent.putExtra("im_contact_id", contactId);
            context.startActivity(intent);
        }
    }

    /**
     * Positions refer to the current sorted list, the same indices that onDeleteClick hands to the
     * listener.
     */
    public void removeComment(int position) {
        this.comments.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Binds one row's picture paths to image tiles; tapping a tile opens ImagePagerActivity on the
     * row's whole set of pictures.
     */
    class PicAdapter extends BaseListAdapter<String> {

        @Override
        public int getLayoutRes(int viewType) {
            return R.layout.comment_detail_pic_item;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType, ViewGroup parent) {
            // Every holder gets the shared clickListener, which reads urls only at click time.
            return new PicViewHolder(itemView, clickListener);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, int listPosition) {
            PicViewHolder picHolder = (PicViewHolder) holder;
            // Tiles load each path as stored; only the pager intent resolves paths with ApiUrls.
            ImageLoader.with(context).load(getItems().get(position)).placeholder(R.drawable.defaultimg).into(picHolder.imageView);
        }


        /**
         * Field initializers run before the constructor assigns urls, but this listener reads urls
         * only when clicked, after it is set; e.g. tapping the second of three tiles sends three
         * resolved URLs and index 1.
         */
        private BaseListAdapter.OnItemClickListener clickListener = new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (!urls.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setClass(context, ImagePagerActivity.class);
                    String[] image_urls = new String[urls.size()];
                    for (int i =0; i < urls.size(); ++i) {
                        image_urls[i] = ApiUrls.resolveServerUrl(urls.get(i));
                    }
                    intent.putExtra("image_urls", image_urls);
                    intent.putExtra("image_index", position);
                    context.startActivity(intent);
                }
            }
        };

        public PicAdapter(List<String> urls) {
            super(urls);
            this.urls = urls;
        }

        /**
         * The same list that was passed to the superclass, kept for the click listener and the
         * holders.
         */
        private List<String> urls;

        public class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private final ImageView imageView;
            private BaseListAdapter.OnItemClickListener itemClickListener;

            public PicViewHolder(View itemView, BaseListAdapter.OnItemClickListener itemClickListener) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.pic);
                this.itemClickListener = itemClickListener;
                imageView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Only the picture view triggers the callback, and the item is taken from urls at
                // the holder's current position.
                if (v.getId() == R.id.pic && itemClickListener != null) {
                    itemClickListener.onItemClick(v, getPosition(), urls.get(getPosition()));
                }
            }
        }
    }
}
