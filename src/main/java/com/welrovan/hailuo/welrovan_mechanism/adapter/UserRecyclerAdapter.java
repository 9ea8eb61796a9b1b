/*
 * Shows users as RecyclerView rows, each with a round avatar and a name, and opens ChatActivity
 * with the user's login name when a row is tapped. The avatar comes from the user's photo when one
 * is set and from a bundled image otherwise, and both paths go through the same circle transform.
 * Each bind replaces the row's click listener, so recycled rows always open the chat for the user
 * they currently show.
 */
package com.welrovan.hailuo.welrovan_mechanism.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.entity.UserEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.utils.glide.GlideCircleTransform;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.ChatActivity;

import java.util.List;

public class UserRecyclerAdapter extends RecyclerView.Adapter<UserRecyclerAdapter.ViewHolder> {
    private Activity activity;
    private List<UserEntity> entities;


    public UserRecyclerAdapter(Activity activity, List<UserEntity> entities) {
        this.activity = activity;
        this.entities= entities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is shared with CollectionUserAdapter, so the holder's view ids must match
        // item_user in both places.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_user, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final UserEntity entity = entities.get(position);

        // A null or empty photo falls back to the bundled user2 image. Any other value goes to
        // Glide as it is, without a Constant.SERVER prefix.
        if (entity.getPhoto()!=null && !"".equals(entity.getPhoto())){
            Glide.with(activity).load(entity.getPhoto())
                    .transform(new GlideCircleTransform(activity))
                    .into(holder.userHeadPortrait);
        }else{
            Glide.with(activity).load(R.mipmap.user2)
                    .transform(new GlideCircleTransform(activity))
                    .into(holder.userHeadPortrait);
        }

        // The name is set on every bind, overwriting whatever the recycled row showed before.
        holder.userName.setText(entity.getName());


        holder.user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatActivity.class);
                // The login name is sent as the Constant.EXTRA_USER_ID extra, as
                // CollectionUserAdapter does.
                intent.putExtra(Constant.EXTRA_USER_ID, entity.getLoginName());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list directly, and that list must not be null.
        return entities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView userHeadPortrait;
        private TextView userName;
        private RelativeLayout user;


        /**
         * The views are looked up once when the holder is created, and onBindViewHolder only
         * updates their content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            userHeadPortrait = itemView.findViewById(R.id.userHeadPortrait_item);
            userName = itemView.findViewById(R.id.userName_item);
            user = itemView.findViewById(R.id.user_item);
        }
    }
}
