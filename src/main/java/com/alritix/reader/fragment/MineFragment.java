/*
 * Builds the account page and keeps it in step with the signed-in state stored as userId in the
 * "login" preferences. loadData is the one refresh path: resume, being unhidden and three EventBus
 * events all call it, and it either clears everything for a signed-out user or fires four
 * independent requests whose callbacks fill the header, the sign-in views, the task list and the
 * coin list. Every request is built from getMap, and every callback acts only on the codes 10000
 * and 10001. Taps on sign-in and on a ready task start further requests whose rewards go to
 * showComLoading.
 */
package com.alritix.reader.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alritix.reader.IGiftTasksChecked;
import com.alritix.reader.R;
import com.alritix.reader.activity.DownloadNovelActivity;
import com.alritix.reader.activity.JBActivity;
import com.alritix.reader.activity.LoginActivity;
import com.alritix.reader.activity.MessageActivity;
import com.alritix.reader.activity.SettingActivity;
import com.alritix.reader.activity.SettingUnLoginActivity;
import com.alritix.reader.adapter.AdapterForBannerType;
import com.alritix.reader.adapter.CoinAdapter;
import com.alritix.reader.adapter.DaysAdapter;
import com.alritix.reader.adapter.GiftTasksAdapter;
import com.alritix.reader.inter.IDaysChecked;
import com.alritix.reader.inter.OnPoisionChangedListener;
import com.alritix.reader.model.CoinEntity;
import com.alritix.reader.model.DaysEntity;
import com.alritix.reader.model.GiftTasksEntity;
import com.alritix.reader.model.NmbEntity;
import com.alritix.reader.model.RefreshLogin;
import com.alritix.reader.model.RefreshTask;
import com.alritix.reader.model.SignInEntity;
import com.alritix.reader.model.UserInfoEntity;
import com.alritix.reader.model.updateExitLoginEvent;
import com.alritix.reader.network.ApiServiceUtil;
import com.alritix.reader.network.Subscriber;
import com.alritix.reader.util.APKVersionCodeUtils;
import com.alritix.reader.util.SignatureUtils;
import com.alritix.reader.util.TToast;
import com.alritix.reader.view.MyGridView;
import com.alritix.reader.view.MyListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * 我的: the user header or a login entry, the seven-day sign-in, the reading tasks, the coin
 * record and the account entries. It reloads on login, logout and a finished reward.
 */
public class MineFragment extends BaseFragment implements IGiftTasksChecked, IDaysChecked {
    /**
     * Kept so loadData can tell whether the views exist yet; it stays null until onCreateView
     * runs.
     */
    private View view;
    private RelativeLayout rl_login, rl_user;
    private ImageView iv_head;
    private TextView tv_name, tv_coin;
    private MyGridView mGridView;
    private RecyclerView mRecyclerViewDays;
    private MyListView mListView;
    private RecyclerView mRecyclerViewCoin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just its view's, so events can arrive
        // before onCreateView; loadData's null check covers that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        rl_login = view.findViewById(R.id.rl_login);
        rl_user = view.findViewById(R.id.rl_user);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_coin = view.findViewById(R.id.tv_coin);
        mGridView = view.findViewById(R.id.mGridView);
        mListView = view.findViewById(R.id.mListView);
        mRecyclerViewDays = view.findViewById(R.id.recyclerView_days);
        // Seven columns put seven sign-in days on each row.
        mRecyclerViewDays.setLayoutManager(new GridLayoutManager(mActivity, 7));
        mRecyclerViewCoin = view.findViewById(R.id.recyclerView_coin);
        mRecyclerViewCoin.setLayoutManager(new LinearLayoutManager(mActivity));

        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens LoginActivity; the page refreshes when RefreshLogin arrives or on the
                // next resume.
                startActivity(new Intent(mActivity, LoginActivity.class));
            }
        });
        view.findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveSignIn();
            }
        });
        view.findViewById(R.id.rl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, MessageActivity.class));
            }
        });
        view.findViewById(R.id.rl_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, DownloadNovelActivity.class));
            }
        });
        view.findViewById(R.id.rl_jb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, JBActivity.class));
            }
        });
        view.findViewById(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id means signed out, so the settings entry opens the signed-out
                // settings screen instead.
                if ("".equals(getUserId())) {
                    startActivity(new Intent(mActivity, SettingUnLoginActivity.class));
                } else {
                    startActivity(new Intent(mActivity, SettingActivity.class));
                }
            }
        });
        return view;
    }

    /** Coins and reading progress change elsewhere (the reader, the coin dialog): reload when shown. */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Hiding and showing a fragment does not call onResume, so switching back to this page reloads
     * here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate; without it the bus keeps a reference to this
        // fragment after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each handler runs on the main thread because loadData touches views, and each does a full
     * reload rather than a partial update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLogin(RefreshLogin event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitLogin(updateExitLoginEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTask(RefreshTask event) {
        loadData();
    }

    /**
     * Read fresh on every call, so a login or logout elsewhere is seen at the next request.
     */
    private String getUserId() {
        return mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
    }

    /**
     * A new map per call, carrying a fresh callTime and a signature of the current userId; callers
     * may add fields, as giftTasksChecked adds id, without touching other requests.
     */
    private HashMap<String, String> getMap() {
        String userId = getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(mActivity));
        map.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        map.put("userId", userId);
        return map;
    }

    /**
     * Signed out, only the login entry shows; signed in, the header and the three lists load.
     */
    private void loadData() {
        // Resume and event callbacks can fire before onCreateView has built the views, when the
        // fields below would still be null.
        if (view == null) {
            return;
        }
        if ("".equals(getUserId())) {
            rl_login.setVisibility(View.VISIBLE);
            rl_user.setVisibility(View.GONE);
            // Clearing the adapters drops the previous user's sign-in days, tasks and coin records
            // after a logout.
            mGridView.setAdapter(null);
            mRecyclerViewDays.setAdapter(null);
            mListView.setAdapter(null);
            mRecyclerViewCoin.setAdapter(null);
            return;
        }
        rl_login.setVisibility(View.GONE);
        rl_user.setVisibility(View.VISIBLE);
        // The four requests run independently and fill their own views in whatever order the
        // answers come back.
        getUserInfo();
        getSignIn();
        getGiftTasks();
        getGoldCoinsList();
    }

    private void getUserInfo() {
        ApiServiceUtil.getUserInfo(mActivity, getMap()).subscribe(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted(UserInfoEntity entity) {
                // Only code 10000 updates the header; 10001 shows the server message, and any
                // other code or a failed request leaves the screen as it was.
                if ("10000".equals(entity.getCode())) {
                    tv_name.setText(entity.getData().getName());
                    // The coin count gets the 金币 suffix appended, e.g. 120 coins shows as 120金币.
                    tv_coin.setText(entity.getData().getGoldCoins() + "金币");
                    String avatar = entity.getData().getAvatar();
                    // A null or empty avatar leaves whatever image iv_head already shows; a
                    // present one is loaded cropped to a circle.
                    if (avatar != null && !"".equals(avatar)) {
                        Glide.with(mActivity).load(avatar).apply(RequestOptions.circleCropTransform()).into(iv_head);
                    }
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    private void getSignIn() {
        ApiServiceUtil.getSignIn(mActivity, getMap()).subscribe(new Subscriber<DaysEntity>() {
            @Override
            public void onCompleted(DaysEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    // The same sign-in list feeds both the grid, whose adapter is also handed this
                    // fragment, and the seven-column recycler view.
                    mGridView.setAdapter(new DaysAdapter(mActivity, entity.getData().getSignInList(), MineFragment.this));
                    mRecyclerViewDays.setAdapter(new AdapterForBannerType(mActivity, entity.getData().getSignInList()));
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    /**
     * Today's sign-in credits the coins and opens the coin dialog, whose 翻倍 doubles them.
     */
    private void receiveSignIn() {
        // Started only from the tv_sign tap; it does not call loadData itself, so the shown days
        // change on the next reload.
        ApiServiceUtil.receiveSignIn(mActivity, getMap()).subscribe(new Subscriber<SignInEntity>() {
            @Override
            public void onCompleted(SignInEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    // Same call, with the same true flag, as a claimed task, so both kinds of
                    // reward go through one dialog path.
                    showComLoading(entity.getData().getGoldCoins(), true, entity.getData().getDoubleId());
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    private void getGiftTasks() {
        ApiServiceUtil.getGiftTasks(mActivity, getMap()).subscribe(new Subscriber<GiftTasksEntity>() {
            @Override
            public void onCompleted(GiftTasksEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    // This fragment, an IGiftTasksChecked, is handed to the adapter, which is how
                    // row taps reach giftTasksChecked.
                    mListView.setAdapter(new GiftTasksAdapter(mActivity, entity.getData().getReadData(), MineFragment.this));
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    /**
     * A task ready to claim ("1") is claimed and opens the coin dialog; an unfinished one ("0")
     * leads to the book city to read.
     */
    @Override
    public void giftTasksChecked(GiftTasksEntity.DataBean.ReadDataBean bean) {
        // Any status other than 1 or 0 does nothing; the 0 branch casts the host activity to
        // OnPoisionChangedListener, so the host has to implement it.
        if ("1".equals(bean.getStatus())) {
            HashMap<String, String> map = getMap();
            // id picks which task is claimed and goes only into this request's own map from
            // getMap.
            map.put("id", bean.getId());
            ApiServiceUtil.receiveGiftTasks(mActivity, map).subscribe(new Subscriber<NmbEntity>() {
                @Override
                public void onCompleted(NmbEntity entity) {
                    if ("10000".equals(entity.getCode())) {
                        // The task list is not reloaded here; it changes when loadData next runs,
                        // for example on a RefreshTask event.
                        showComLoading(entity.getData().getGoldCoins(), true, entity.getData().getDoubleId());
                    } else if ("10001".equals(entity.getCode())) {
                        TToast.show(mActivity, entity.getMessage());
                    }
                }

                @Override
                public void onError(String code, String msg) {
                }
            });
        } else if ("0".equals(bean.getStatus())) {
            ((OnPoisionChangedListener) mActivity).OnPoisionChangedChanged(1);
        }
    }

    private void getGoldCoinsList() {
        ApiServiceUtil.getGoldCoinsList(mActivity, getMap()).subscribe(new Subscriber<CoinEntity>() {
            @Override
            public void onCompleted(CoinEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    // entity.getData() goes straight to CoinAdapter as the coin record list.
                    mRecyclerViewCoin.setAdapter(new CoinAdapter(mActivity, entity.getData()));
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }
}
