/*
 * Builds a game home screen with a picture banner, a horizontal recommended row, a new-game list
 * and a paged hot-game list. Each is filled by an asynchronous NetWork request whose callback
 * appends to a backing list and notifies that list's adapter. onCreate creates the lists and the
 * image loader. onCreateView inflates the layout once and caches it; initView wires the clicks and
 * adapters and starts the list requests, and getSlideData then fills the banner. The fields
 * pagecode and isDataOver are shared paging state read and written by the scroll listener, the
 * load-more listener, the refresh handler and getHotGameData. Pull-to-refresh empties all three
 * lists and resets paging before it requests them again.
 */
package com.beldavo.gamebox.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.adapter.AdvListAdapter;
import com.beldavo.gamebox.adapter.NewGameAdapter;
import com.beldavo.gamebox.adapter.ShouYeRecommendAdapter;
import com.beldavo.gamebox.domain.AllGameResult;
import com.beldavo.gamebox.domain.BannerBean;
import com.beldavo.gamebox.domain.RecommendResult;
import com.beldavo.gamebox.domain.RecommendedGameBean;
import com.beldavo.gamebox.domain.SlideResult;
import com.beldavo.gamebox.domain.SyGameResult;
import com.beldavo.gamebox.network.NetWork;
import com.beldavo.gamebox.network.OkHttpClientManager;
import com.beldavo.gamebox.ui.AllGameActivity;
import com.beldavo.gamebox.ui.EventActivity;
import com.beldavo.gamebox.ui.GameDetailsLIActivity;
import com.beldavo.gamebox.ui.GiftActivity;
import com.beldavo.gamebox.ui.InvateActivity;
import com.beldavo.gamebox.ui.LoginActivity;
import com.beldavo.gamebox.ui.MainActivity;
import com.beldavo.gamebox.ui.MallActivity;
import com.beldavo.gamebox.ui.RankActivity;
import com.beldavo.gamebox.util.APPUtil;
import com.beldavo.gamebox.util.AndroidVersionUtils;
import com.beldavo.gamebox.util.LogUtils;
import com.beldavo.gamebox.util.MyApplication;
import com.beldavo.gamebox.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private MainActivity mActivity;
    private ConvenientBanner convenientBanner;
    /**
     * Sent with every list and banner request and passed to RankActivity; it is also parsed as an
     * integer for AllGameActivity, so it must hold integer text such as the default "0".
     */
    public String edition = "0";
    protected ImageLoader imageLoader;
    private AdvListAdapter mListAdapter;
    public static Double downloadPercent = 0.0;
    boolean isRegister = false;
    boolean isComplete = false;
    private BannerBean bannerData;
    private List<String> networkImages;
    private List<AllGameResult.ListsBean> mHotGamedatas;
    public static Boolean isHotGame = true;
    public static String gid = "";
    private String gameName;
    private boolean isOverLollipop;
    private RecyclerView game_rv_new;
    private RecommendedGameBean gameBean;
    private TextView tv_customer_qqgroup;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llRank, llNewGame, llInvate, llActivity,allgame_to,main_newgame_to;
    private RelativeLayout search;
    /**
     * The edition is set on the new instance before it is attached, so it is in place by the time
     * onCreateView starts the requests that send it.
     */
    public static MainFragment getInstance(String edition) {
        MainFragment sf = new MainFragment();
        sf.setEdition(edition);
        return sf;
    }

    private int positionItem;
    private EasyRefreshLayout easyRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isOverLollipop = AndroidVersionUtils.overLollipop();
        // The context is captured before any view work because initView, every request and every
        // click handler use it.
        context = getActivity();

        LogUtils.e("onCraeate");
        // The lists are created once here; the adapters built in initView are handed these same
        // list objects, so later add and clear calls show up after a notify.
        networkImages = new ArrayList<>();
        mHotGamedatas = new ArrayList<>();
        mNewGameDatas = new ArrayList<>();
        mRecommendListData = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        // The image loader is set up with the default configuration on each onCreate; banner
        // pictures themselves are loaded through Glide in NetworkImageHolderView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when no cached view exists. Later calls return the same view
        // without repeating the requests, so lists that are already loaded keep their content.
        if (fragment_view == null) {
            fragment_view = inflater.inflate(R.layout.fragment_main, null);
            initView();
            if (mHotGamedatas != null) {
                mHotGamedatas.clear();
            }
            // Runs after initView because its callback uses convenientBanner, which initView looks
            // up.
            getSlideData();

        }

        return fragment_view;

    }

    private LinearLayoutManager mLayoutManager, mLayoutManager2;

    /**
     * Looks up the views, sets click listeners and adapters, and starts the recommended, hot-game
     * and new-game requests. It also installs the paging and refresh listeners, so it must run
     * only once per inflated view.
     */
    public void initView() {
        nestedScrollView = fragment_view.findViewById(R.id.game_nsv);
        allgame_to = fragment_view.findViewById(R.id.main_gamemore);
        allgame_to.setOnClickListener(this);

        main_newgame_to= fragment_view.findViewById(R.id.more_newgame);
        main_newgame_to.setOnClickListener(this);

        llRank = fragment_view.findViewById(R.id.fragment_layout_rank);
        llRank.setOnClickListener(this);
        llNewGame = fragment_view.findViewById(R.id.fragment_layout_newgame);
        llNewGame.setOnClickListener(this);

        llInvate = fragment_view.findViewById(R.id.fragment_layout_invate);
        llInvate.setOnClickListener(this);
        llActivity = fragment_view.findViewById(R.id.fragment_layout_activity);
        llActivity.setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_gift).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_mall).setOnClickListener(this);
        search = fragment_view.findViewById(R.id.home_search_edit);
        search.setOnClickListener(this);
        convenientBanner = fragment_view.findViewById(R.id.cb_tab); //头部轮播图控件
        recyclerView = fragment_view.findViewById(R.id.game_rv);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(null); //防止抖动
        // Wraps mAdvDatas, the list that getHotGameData clears on page 1 and appends to on later
        // pages.
        mListAdapter = new AdvListAdapter(R.layout.maingame_item, mAdvDatas);

        mNewGameLayoutManager = new LinearLayoutManager(context);
        main_rv_newgame = fragment_view.findViewById(R.id.main_rv_newgame);
        main_rv_newgame.setLayoutManager(mNewGameLayoutManager);
        main_rv_newgame.setItemAnimator(null);
        mNewGameAdapter = new NewGameAdapter(context, mNewGameDatas, 3);
        mNewGameAdapter.setOnItemClickListener(new NewGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, AllGameResult.ListsBean data) {
                GameDetailsLIActivity.startSelf(context, data.getId());

            }
        });
        main_rv_newgame.setAdapter(mListAdapter);
        recyclerView.setAdapter(mNewGameAdapter); //设置底部数据布局为新游控件

        getData();
        getHotGameData(1);
        getNewgameData();

        //推荐数据
        recommendAdapter = new ShouYeRecommendAdapter(mRecommendListData, context);
        //点击事件
        recommendAdapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexes mRecommendListData directly, which works because the adapter was built
                // on this same list object.
                GameDetailsLIActivity.startSelf(context, mRecommendListData.get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        game_rv_new = fragment_view.findViewById(R.id.game_rv_new); //热门推荐

        game_rv_new.setHasFixedSize(true);
        game_rv_new.setItemAnimator(null); //防止抖动
        mLayoutManager2 = new LinearLayoutManager(context);
        // Horizontal orientation makes the recommended games a sideways-scrolling row inside the
        // vertical page.
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        game_rv_new.setLayoutManager(mLayoutManager2);
        game_rv_new.setAdapter(recommendAdapter);

        // NestedScrollView 没能实现加载更多功能，NestedScrollView 测量原理与 ListView 有较大区别，
        // ListView 在初始化量页面时只会加载屏幕显示够的数据，当要加载更多时才会加载后面的item 数据，
        // ，而NestedScrollView 只是起了个布局的粘合剂作用，默认会把ReyclerView等控件全部加载到第一屏，当然就没有滑动加载更多的功能
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only when the scroll offset equals its maximum, content height minus
                // viewport height; for example, with 3000 px of content in a 1200 px viewport it
                // fires at scrollY 1800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (!isDataOver) {
                        // Pre-increment: pagecode holds the last page requested, so the next one is
                        // sent, e.g. after page 1 page 2 is sent and pagecode becomes 2.
                        getHotGameData(++pagecode);
                    } else {
                        // Once the last page has been seen, reaching the bottom again only puts
                        // the adapter into its end state and sends no request.
                        mListAdapter.loadMoreEnd();
                    }

                }


            }
        });


        mListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests page 2 only while still on the first page; later pages come from the
                // scroll listener above.
                if(pagecode==1){
                    getHotGameData(++pagecode);
                }
            }
        });

        mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An entry may carry its game key as id or as gid; id is used when present and gid
                // otherwise.
                if(mAdvDatas.get(position).getId()!=null)
                {
                    GameDetailsLIActivity.startSelf(context, mAdvDatas.get(position).getId());
                }else{
                    GameDetailsLIActivity.startSelf(context, mAdvDatas.get(position).getGid());
                }


            }
        });

        easyRefreshLayout = fragment_view.findViewById(R.id.easyrefreshlayout);
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onLoadMore() {
                // The layout's own load-more is finished at once; hot-game paging is handled by
                // the scroll and adapter listeners instead.
                easyRefreshLayout.loadMoreComplete();
            }

            @Override
            public void onRefreshing() {
                // The lists are emptied and their adapters notified before new requests go out, so
                // no adapter is left pointing at positions that no longer exist.
                mAdvDatas.clear();
                mNewGameDatas.clear();
                mRecommendListData.clear();
                mListAdapter.setNewData(mAdvDatas);
                mNewGameAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();

                // Paging is reset first, so getHotGameData(1) starts a fresh first page and the
                // next bottom-scroll asks for page 2.
                isDataOver = false;
                pagecode = 1;
                getData();
                getHotGameData(pagecode);
                getNewgameData();
            }
        });
    }

    /**
     * Always asks for page 1 of new games; there is no paging for this list.
     */
    private void getNewgameData() {
        NetWork.getInstance().requestSyNewGameUrl(edition, MyApplication.phoneType
                , APPUtil.getAgentId(context), MyApplication.imei, 1, new OkHttpClientManager.ResultCallback<AllGameResult>() {
                    // Errors are ignored, which leaves the new-game list as it was.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(AllGameResult response) {
                        // A null response or list, or an error, leaves the new-game list
                        // unchanged; responses are appended, and only a refresh empties the list.
                        if (response == null || response.getLists() == null) {
                            return;
                        }
                        for (int i = 0; i < response.getLists().size(); i++) {
                            mNewGameDatas.add(response.getLists().get(i));
                        }
                        mNewGameAdapter.notifyDataSetChanged();
                    }
                });
    }

    private List<AllGameResult.ListsBean> mNewGameDatas;
    private NewGameAdapter mNewGameAdapter;
    private LinearLayoutManager mNewGameLayoutManager;
    private RecyclerView main_rv_newgame;

    /**
     * The URL list is emptied before the request; the callback then adds one picture URL per
     * SlideResult in response order, so a banner position is also an index into the response.
     */
    public void getSlideData() {
        networkImages.clear();
        NetWork.getInstance().requestSlideUrl(edition, new OkHttpClientManager.ResultCallback<List<SlideResult>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final List<SlideResult> response) {
                // A null response leaves the banner without pages.
                if (response == null) {

                    return;
                }
                for (int i = 0; i < response.size(); i++) {
                    networkImages.add(response.get(i).getSlide_pic());
                }
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                        //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                        .setPointViewVisible(true)
                        .startTurning(2000)
                        .setPageIndicator(new int[]{R.mipmap.wancms_point_black, R.mipmap.wancms_point_bule})
                        //设置指示器的方向
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // A null gid or the value "0" means the slide has no game, so a
                                // toast saying no game is bound is shown and nothing is opened.
                                if (response.get(position).getGid() == null) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                    return;
                                } else if (response.get(position).getGid().equals("0")) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                GameDetailsLIActivity.startSelf(context, response.get(position).getGid());
                            }
                        })
                        .setManualPageable(true);

            }
        });
    }

    private List<SyGameResult.ListsBean> mAdvDatas = new ArrayList<>();

    private RecyclerView recyclerView;
    private int lastVisibleItem = 0;
    private long lastDownloadId = 0L;
    private DownloadManager downloadmanager = null;
    private ShouYeRecommendAdapter recommendAdapter;
    private NestedScrollView nestedScrollView;

    /**
     * Page 1 empties mAdvDatas right away, before the request is sent; later pages append to it.
     * The parameter hides the pagecode field, so this method never changes the paging state
     * itself.
     */
    private void getHotGameData(int pagecode) {
        if (pagecode == 1) {
            mAdvDatas.clear();
        }
        NetWork.getInstance().requestSyHotGameUrl(edition, MyApplication.phoneType,
                APPUtil.getAgentId(context), MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<SyGameResult>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // An error still ends a pull-to-refresh, so the refresh indicator does not
                        // keep spinning.
                        if (easyRefreshLayout != null && easyRefreshLayout.isRefreshing()) {
                            easyRefreshLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onResponse(SyGameResult response) {
                        // The refresh indicator is ended before the null check, so any response
                        // closes it.
                        if (easyRefreshLayout != null && easyRefreshLayout.isRefreshing()) {
                            easyRefreshLayout.refreshComplete();
                        }
                        // A null response only resets the adapter's loading state and leaves the
                        // data and paging flags unchanged.
                        if (response == null) {
                            mListAdapter.loadMoreComplete();
                            return;
                        }
                        if (response.getLists() != null) {
                            // A non-null response with a null list adds nothing, but the check
                            // below still treats it as the last page.
                            mAdvDatas.addAll(response.getLists());
                        }

                        mListAdapter.notifyDataSetChanged();
                        mListAdapter.loadMoreComplete();

                        // Fewer than 5 entries, or none, is taken as the last page: isDataOver
                        // stops further scroll requests and the adapter shows its end state.
                        if (response.getLists() == null || response.getLists().size() < 5) {
                            isDataOver = true;
                            mListAdapter.loadMoreEnd();
                        }


                    }
                });
    }

    /**
     * Set when a page comes back short and cleared only by a refresh; while it is set, the scroll
     * listener sends no more requests.
     */
    private boolean isDataOver = false;
    /**
     * Holds the last hot-game page requested, starting at 1; the listeners pre-increment it before
     * each request.
     */
    private int pagecode = 1;


    /**
     * Requests page 1 of recommended games and appends the whole response; a null response or an
     * error leaves the row unchanged.
     */
    private void getData() {
        NetWork.getInstance().requestRecommendUrl(edition, MyApplication.phoneType,
                APPUtil.getAgentId(context), MyApplication.imei, 1, new OkHttpClientManager.ResultCallback<List<RecommendResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(List<RecommendResult> response) {
                        if (response == null) {
                            return;
                        }
                        mRecommendListData.addAll(response);
                        recommendAdapter.notifyDataSetChanged();
                    }
                });
    }

    private List<RecommendResult> mRecommendListData;

    /**
     * Banner page holder: createView builds one ImageView stretched with FIT_XY, and UpdateUI
     * loads a picture URL into that same view, so createView must run first for each holder.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Glide is bound to the fragment's activity, so the image load follows that activity's
            // lifecycle.
            Glide.with(MainFragment.this.getActivity()).load(data).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {

        // Each clickable view id opens its own screen; ids that are not listed do nothing.
        switch (v.getId()) {
            case R.id.btn_gift:
                startActivity(new Intent(context, GiftActivity.class));
                break;
            case R.id.btn_mall:
                Util.skip(context, MallActivity.class);
                break;
            case R.id.fragment_layout_invate:
                // Inviting needs a logged-in user; otherwise the login screen opens instead.
                if (MyApplication.isLogined == true) {
                    context.startActivity(new Intent(context, InvateActivity.class));
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.fragment_layout_activity:
                EventActivity.startSelf(context);
                break;
            case R.id.fragment_layout_newgame:
                // The new-game tile and the more-new-games link both open RankActivity with 1,
                // while the rank tile passes 0.
                RankActivity.startSelf(context, 1, edition);
                break;

            case R.id.fragment_layout_rank:
                RankActivity.startSelf(context, 0, edition);
                break;
            case R.id.home_search_edit:
                Intent intent2 = new Intent(getActivity(), AllGameActivity.class);
                // Integer.valueOf throws NumberFormatException if edition is not integer text;
                // with the default "0" it passes 0.
                intent2.putExtra("edition", Integer.valueOf(edition));
                startActivity(intent2);
                break;
            case R.id.main_gamemore:
                Intent intentAll = new Intent(getActivity(), AllGameActivity.class);
                intentAll.putExtra("edition", Integer.valueOf(edition));
                context.startActivity(intentAll);
                break;
            case R.id.more_newgame:
                RankActivity.startSelf(context, 1, edition);
                break;

        }
    }

    /**
     * Detaches the cached view from its parent container so that parent does not go on holding it
     * after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment_view != null) {
            ViewGroup parent = (ViewGroup) fragment_view.getParent();
            if (parent != null) {
                parent.removeView(fragment_view);
            }
        }
    }
}
