/*
 * Shows two label lists, one filled from getLabelMan and one from getLabelWoman. onCreateView
 * inflates the layout and starts a signed request. The callback then gives each list its own
 * BookLableListAdapter. No other state is shared between views.
 */
package com.alritix.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alritix.reader.R;
import com.alritix.reader.adapter.BookLableListAdapter;
import com.alritix.reader.model.LabelChoicEntity;
import com.alritix.reader.model.LabelManBean;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.DeviceUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.TToast;
import com.alritix.reader.view.MyListView;

import java.util.HashMap;
import java.util.List;

public class BookChoiceLableragment extends BaseFragment {
    private View view;

    /**
     * Set in onAttach and used for preferences, device id and adapters; the host must be an
     * Activity for that cast to succeed.
     */
    private Activity mActivity;
    MyListView mListView;
    MyListView mListView1;

    List<LabelManBean> labelManBeans;
    BookLableListAdapter mBookLableListAdapter;
    List<LabelManBean> labelWomanBean;
    BookLableListAdapter mBookLableListAdapter1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lable, container, false);
        mExpressContainerBanner = view.findViewById(R.id.express_container);
        mListView = view.findViewById(R.id.mListView);
        mListView1 = view.findViewById(R.id.mListView1);
        // The fetch runs on every onCreateView, so a recreated view loads the labels again.
        getLabelChoic();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void getLabelChoic() {
        // Builds the same signed parameter set as getBookMall, with an empty userId when none is
        // stored.
        String userID = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");

        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("callTime", SignatureUtils.timeStamp());
        mHashMap.put("sign", SignatureUtils.signature(userID));
        mHashMap.put("userId", userID);
        mHashMap.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        mHashMap.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        mHashMap.put("moblieSdk", Build.VERSION.SDK_INT + "");

        ApiServiceUtil.getLabelChoic(mActivity, mHashMap).subscribe(new Subscriber<LabelChoicEntity>() {
            @Override
            public void onCompleted(LabelChoicEntity entity) {
                // A null entity or null data skips both lists, so neither receives an adapter from
                // this response.
                if (entity != null && entity.getData() != null) {
                    labelManBeans = entity.getData().getLabelMan();
                    labelWomanBean = entity.getData().getLabelWoman();
                    mBookLableListAdapter = new BookLableListAdapter(mActivity, labelManBeans);
                    mListView.setAdapter(mBookLableListAdapter);

                    // The second list uses the same adapter class over the woman labels, kept
                    // separate so each list binds its own data.
                    mBookLableListAdapter1 = new BookLableListAdapter(mActivity, labelWomanBean);
                    mListView1.setAdapter(mBookLableListAdapter1);
                }
            }

            @Override
            public void onError(String code, String message) {
                // Failures only show the message; the lists are left as they were.
                TToast.show(mActivity, message);
            }
        });
    }
}
