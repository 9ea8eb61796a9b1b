/*
 * Fills order rows with the order number, article title, total price, product count and office
 * name, one OrderEntity per row. Rows have no click handling.
 */
package com.welrovan.hailuo.welrovan_mechanism.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.entity.OrderEntity;

import java.util.List;

public class OrderManageAdapter extends RecyclerView.Adapter<OrderManageAdapter.ViewHolder> {
    private Activity activity;
    private List<OrderEntity> entities;


    public OrderManageAdapter(Activity activity, List<OrderEntity> entities) {
        this.activity = activity;
        this.entities= entities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.order_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OrderEntity entity = entities.get(position);
        holder.order_item_orderNo.setText(entity.getOrderNo());
        // getArticle() and getOffice() must both return non-null for each order, or binding
        // throws.
        holder.order_item_title.setText(entity.getArticle().getTitle());
        // Appending "" turns the total price into text. The same text fills both price views.
        holder.order_item_price.setText(entity.getTotalprice()+"");
        holder.order_item_price2.setText(entity.getTotalprice()+"");
        holder.order_item_procount.setText(entity.getProcount());
        holder.order_item_officeName.setText(entity.getOffice().getName());


    }

    @Override
    public int getItemCount() {
        // The size is read live from the caller's list, so the list must not be null.
        return entities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView packagePhoto_item;
        /**
         * These view references are looked up once per holder and reused on every bind of that
         * row.
         */
        private TextView order_item_orderNo, order_item_title, order_item_price, order_item_price2,order_item_procount,order_item_officeName;


        public ViewHolder(View itemView) {
            super(itemView);

            packagePhoto_item = itemView.findViewById(R.id.packagePhoto_item);
            order_item_orderNo = itemView.findViewById(R.id.order_item_orderNo);
            order_item_title = itemView.findViewById(R.id.order_item_title);
            order_item_price = itemView.findViewById(R.id.order_item_price);
            order_item_price2 = itemView.findViewById(R.id.order_item_price2);
            order_item_officeName = itemView.findViewById(R.id.order_item_officeName);
            order_item_procount = itemView.findViewById(R.id.order_item_procount);
        }
    }
}
