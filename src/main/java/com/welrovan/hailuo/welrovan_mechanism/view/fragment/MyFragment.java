/*
 * Builds the profile tab. It shows a bundled image cropped to a circle as the head portrait and
 * fills the name and number labels from the "test" SharedPreferences file that the SMS login
 * screen writes. It also links to the feedback and settings screens. The host is cast to
 * ContentActivity, so the fragment must live inside that activity. The labels are read once for
 * each view creation, so they show whatever was saved when the view was inflated.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.utils.glide.GlideCircleTransform;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseFragment;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.ContentActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.FeedbackActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.SetActivity;

public class MyFragment extends BaseFragment {

    private ContentActivity activity;
    private ImageView mechanismHeadPortrait;
    private TextView my_mechanismName;
    private TextView mechanismNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        activity = (ContentActivity) getActivity();
        mechanismHeadPortrait = view.findViewById(R.id.my_mechanismHeadPortrait);
        // Glide loads the local mipmap resource, GlideCircleTransform reshapes it, and the load is
        // tied to the activity's lifecycle through Glide.with(activity).
        Glide.with(activity).load(R.mipmap.user2).transform(new GlideCircleTransform(activity)).into(mechanismHeadPortrait);

        my_mechanismName = view.findViewById(R.id.my_mechanismName);
        mechanismNumber = view.findViewById(R.id.mechanismNumber);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("test",
                Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, so before any SMS login both labels are blank
        // rather than null.
        String officeName = sharedPreferences.getString("officeName", "");
        String loginName = sharedPreferences.getString("loginName", "");
        my_mechanismName.setText(officeName);
        mechanismNumber.setText(loginName);



        view.findViewById(R.id.my_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the cached ContentActivity as the Context for the launch, as does the
                // settings link below.
                FeedbackActivity.startActivity(activity);
            }
        });
        view.findViewById(R.id.my_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetActivity.startActivity(activity);
            }
        });

        return view;
    }
}
