/*
 * Lists packages as RecyclerView rows. Each row shows the first image, the title, the appoint
 * price, the bus price struck through and the description. Edit and delete clicks are passed to an
 * OnItemClickListener that the caller registers, together with the row's current position and its
 * entity. The listener is read when a row is bound, so it should be set before the list is first
 * shown.
 */
package com.welrovan.hailuo.welrovan_mechanism.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageListEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;

import java.util.List;

/**
 * 套餐列表的适配器
 */
public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.ViewHolder> {
    private Activity activity;
    private List<PackageListEntity> entities;

    public PackageListAdapter(Activity activity, List<PackageListEntity> packageListEntities) {
        this.activity = activity;
        this.entities = packageListEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_package, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PackageListEntity entity = entities.get(position);

        // 图片字段以 "|" 分隔，只显示第一张
        String[] imgs = entity.getImage().split("\\|");
        // For example, an image value of "a.jpg|b.jpg" loads Constant.SERVER + "a.jpg". A value
        // with no "|" loads the whole string. getImage() must be non-null.
        Glide.with(activity).load(Constant.SERVER + imgs[0]).into(holder.imageView);
        holder.title.setText(entity.getTitle());
        // tv1 holds the appoint price and tv2 holds the bus price. The prices are passed to
        // setText as returned by the entity.
        holder.tv1.setText(entity.getAppointprice());
        holder.tv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.tv2.setText(entity.getBusprice());
        holder.des.setText(entity.getDescription());
        // Click handlers are attached only when a listener is already set. Rows bound before
        // setOnItemClickListener stay unclickable until they are rebound.
        if (mOnItemClickListener != null) {
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // inserts or removals made since binding still give the row's current place.
                    // The entity, however, is the one captured at bind.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onEditClick(holder.edit, layoutPosition, entity);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onDeleteClick(holder.delete, layoutPosition, entity);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, tv1, tv2, des;
        private FrameLayout edit, delete;
        /**
         * Glide loads into this view as an ordinary ImageView.
         */
        private SimpleDraweeView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.packageIMG_item);
            title = itemView.findViewById(R.id.packageTitle_item);
            des = itemView.findViewById(R.id.packageTitle_des);
            tv1 = itemView.findViewById(R.id.pk_tv2);
            tv2 = itemView.findViewById(R.id.pk_tv4);
            edit = itemView.findViewById(R.id.package_edit_item);
            delete = itemView.findViewById(R.id.package_delete_item);
        }
    }

    /**
     * 定义个一接口，让Item上的View的点击事件给用户来做
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 设置监听器
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        // Replacing the listener affects only rows that are bound afterwards, because existing
        // handlers already hold the old reference through the field read at click time only if
        // they were created.
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked edit view, the row's layout position at click time and the package
         * bound to that row.
         */
        void onEditClick(View view, int position, PackageListEntity entity);

        /**
         * Same arguments as onEditClick, but for the delete view.
         */
        void onDeleteClick(View view, int position, PackageListEntity entity);
    }
}
