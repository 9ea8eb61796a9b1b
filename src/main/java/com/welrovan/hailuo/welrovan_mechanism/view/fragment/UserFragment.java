/*
 * Shows a pull-to-refresh list of users from the server, leaving out entries whose doctor flag is
 * "1". onCreateView finds the views, styles the spinner, starts the first load and only then
 * attaches the adapter. Each refresh clears the shared entities list, notifies the adapter if
 * there is one, and calls OKGetAllUsers with the saved sessionId. Results are filtered into the
 * same list object the adapter holds. On failure a long Snackbar offers a retry that runs the same
 * refresh.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.adapter.UserRecyclerAdapter;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.UserEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.utils.SPUtils;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView userRecyclerView;
    /**
     * The single list instance handed to UserRecyclerAdapter. It is cleared and refilled in place
     * and never reassigned, so the adapter always sees the current data after a notify.
     */
    private List<UserEntity> entities = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);

        findById(view);
        initSwipeRefresh();
        // Starts the first load before the adapter is attached. loadMore calls getAdapter()
        // without a null check, so the response must arrive after initRecyclerView has run.
        onRefresh();
        initRecyclerView();

        // Attached last, so the initial load comes from the direct onRefresh call, not from a
        // swipe.
        swipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    private void findById(View view) {
        swipeRefreshLayout = view.findViewById(R.id.user_refresh);
        userRecyclerView = view.findViewById(R.id.user_recycler);
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_process1,
                R.color.refresh_process2,
                R.color.refresh_process3);
        swipeRefreshLayout.measure(View.MEASURED_SIZE_MASK, View.MEASURED_HEIGHT_STATE_SHIFT);
    }

    private void initRecyclerView() {
        userRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        userRecyclerView.setAdapter(new UserRecyclerAdapter(getActivity(), entities));
    }

    @Override
    public void onRefresh() {
        // Shows the spinner from code, which covers the initial load and the Snackbar retry, since
        // neither comes from a swipe.
        swipeRefreshLayout.setRefreshing(true);
        entities.clear();
        // The first load clears the list before the adapter is set.
        if (userRecyclerView.getAdapter() != null) {
            userRecyclerView.getAdapter().notifyDataSetChanged();
        }
        getAllUsers();
    }

    private void getAllUsers() {
        // Session id saved at login. Whatever SPUtils returns is passed to the request unchanged.
        String sessionId = SPUtils.get(getContext(), "sessionId");
        LLMClient.getInstance().OKGetAllUsers(sessionId, new LLMCallBack<List<UserEntity>>() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccessData(List<UserEntity> entityList) {
                // The list is filled before the spinner stops, so the refreshed rows are in place
                // when it disappears.
                loadMore(entityList);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // Shows Constant.MSG for any error. The retry action calls onRefresh, which clears
                // the list again and restarts the spinner.
                Snackbar.make(userRecyclerView, Constant.MSG, Snackbar.LENGTH_LONG)
                        .setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRefresh();
                            }
                        }).show();
            }
        });
    }

    /**
     * Despite its name, this does no paging. It appends every entry whose getDoctorFlag() is not
     * exactly "1" (null included, since the literal is on the left), then redraws the whole
     * adapter. For example, flags "1", "0" and null keep two of the three entries.
     */
    private void loadMore(List<UserEntity> entityList) {
        for (UserEntity userEntity : entityList) {
            if (!"1".equals(userEntity.getDoctorFlag())) {
                entities.add(userEntity);
            }
        }
        userRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
