/*
 * Shows MessageDetailItem rows with only their time and full content. newView inflates the row and
 * tags it with a ViewHolder, and bindView reads that tag back to set both texts, so every view
 * passed to bindView must have come from newView.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.adapter.base.ListBindableAdapter;
import com.js.theatre.model.MessageDetailItem;

public class MessageDetailAdapter extends ListBindableAdapter<MessageDetailItem> {
    private Context context;

    public MessageDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.item_message_detail_list,container,false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(MessageDetailItem item, int position, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.bindTo(item);
    }

    class ViewHolder{
        public TextView messageTime,messageContent;
        public ViewHolder(View itemView) {
            messageTime = itemView.findViewById(R.id.message_time);
            messageContent = itemView.findViewById(R.id.message_content);
        }

        public void bindTo(MessageDetailItem item){
            // Both texts are set on every bind, so nothing from a recycled row's earlier message
            // remains.
            messageTime.setText(item.getTime());
            messageContent.setText(item.getContent());
        }
    }
}
