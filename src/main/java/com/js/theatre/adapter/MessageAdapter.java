/*
 * Lists message summaries: each MessageDetailItem row shows a time, an icon chosen by resource id,
 * a title, a content preview and a hint marker. newView inflates the row and tags it with a
 * ViewHolder that finds the child views once. bindView casts that tag back and binds the item, so
 * it depends on every view having come from newView.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.adapter.base.ListBindableAdapter;
import com.js.theatre.model.MessageDetailItem;

public class MessageAdapter extends ListBindableAdapter<MessageDetailItem>{
    private Context context;
    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        // Passing the container with attachToRoot false lets the row take layout parameters from
        // the parent without being added to it; the list view adds the row itself.
        View view = inflater.inflate(R.layout.item_message_list,container,false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(MessageDetailItem item, int position, View view) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.bindTo(item,position);
    }

    class ViewHolder{
        public TextView messageTitle,messageProf,messageTime;
        public ImageView messageHint,messageIcon;
        public ViewHolder(View itemView) {
            super();
            messageHint = itemView.findViewById(R.id.message_hint);
            messageIcon = itemView.findViewById(R.id.message_icon);
            messageTitle = itemView.findViewById(R.id.message_title);
            messageTime = itemView.findViewById(R.id.message_time);
            messageProf = itemView.findViewById(R.id.message_prof);
        }

        public void bindTo(MessageDetailItem item,int position){
            messageTime.setText(item.getTime());
            messageIcon.setImageResource(item.getIconId());
            messageTitle.setText(item.getTitle());
            messageProf.setText(item.getContent());
            // The hint is visible when isRead returns true and GONE otherwise; GONE also frees its
            // space in the row.
            if(item.isRead()){
                messageHint.setVisibility(View.VISIBLE);
            }else{
                messageHint.setVisibility(View.GONE);
            }
        }
    }
}
