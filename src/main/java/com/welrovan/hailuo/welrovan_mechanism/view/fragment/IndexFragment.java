/*
 * Shows the index screen and turns four of its views into launchers for other screens.
 * onCreateView inflates the layout and passes the root to onClick, which finds each view by id and
 * attaches a listener. Each listener calls the matching activity's static startActivity with the
 * fragment's context. The listeners are bound to the freshly inflated root before it is returned,
 * once for each view creation.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseFragment;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.CollectionUserActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.MechanismPictureActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.OrderManageActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.PackageManageActivity;

public class IndexFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        onClick(view);
        return view;
    }

    /**
     * Despite its name, this is not a click handler: it is called once from onCreateView to wire
     * up all four listeners. Each id must exist in fragment_index, because the result of
     * findViewById is used directly and a missing view would throw NullPointerException.
     */
    private void onClick(View view) {
        view.findViewById(R.id.index_order_management).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderManageActivity.startActivity(getContext());
            }
        });
        view.findViewById(R.id.index_collectionUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionUserActivity.startActivity(getContext());
            }
        });
        view.findViewById(R.id.index_package_management).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManageActivity.startActivity(getContext());
            }
        });
        view.findViewById(R.id.index_mechanismImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MechanismPictureActivity.startActivity(getContext());
            }
        });
    }
}
