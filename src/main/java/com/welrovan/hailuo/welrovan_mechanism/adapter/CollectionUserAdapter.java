/*
 * Shows the collected users as RecyclerView rows and opens a chat with the patient a row stands
 * for. Each bind fills a recycled row with one of two bundled avatar images, chosen by the row's
 * position, and with the patient's name, and it sets a fresh click listener. The list is kept by
 * reference and its size is read on each getItemCount, so changes made by the caller appear once
 * the adapter is notified.
 */
package com.welrovan.hailuo.welrovan_mechanism.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.entity.CollectionUserEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.utils.BitmapUtils;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.ChatActivity;

import java.util.List;

public class CollectionUserAdapter extends RecyclerView.Adapter<CollectionUserAdapter.ViewHolder> {
    private Activity activity;
    private List<CollectionUserEntity> entities;


    public CollectionUserAdapter(Activity activity, List<CollectionUserEntity> entities) {
        this.activity = activity;
        this.entities= entities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_user, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CollectionUserEntity entity = entities.get(position);
        // Both avatars are decoded on each bind, whichever one the row ends up showing.
        final Bitmap user1 = BitmapUtils.readBitMap(activity, R.mipmap.user1);
        final Bitmap user2 = BitmapUtils.readBitMap(activity, R.mipmap.user2);

        // The avatar follows the row index, not the entity. For example, position 0 gets user1 and
        // position 3 gets user2, so reordering the list swaps avatars.
        if (position % 2 ==0){
            holder.userHeadPortrait.setImageBitmap(user1);
        }else{
            holder.userHeadPortrait.setImageBitmap(user2);
        }

        // getPatient() must be non-null for every entity, both here and in the click handler.
        holder.userName.setText(entity.getPatient().getName());


        // The listener is set again on every bind, so a recycled holder opens the chat for the
        // entity it now shows rather than the one it showed before.
        holder.user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatActivity.class);
                // The patient's login name is the messaging id, as in the users tab.
                intent.putExtra(Constant.EXTRA_USER_ID, entity.getPatient().getLoginName());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView userHeadPortrait;
        private TextView userName;
        private RelativeLayout user;


        public ViewHolder(View itemView) {
            super(itemView);
            userHeadPortrait = itemView.findViewById(R.id.userHeadPortrait_item);
            userName = itemView.findViewById(R.id.userName_item);
            user = itemView.findViewById(R.id.user_item);
        }
    }
}
