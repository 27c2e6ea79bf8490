/*
 * The main screen hosts four fragments in a swipeable ViewPager tied to a bottom tab bar, and
 * keeps the header row and status bar in step with the page shown. onCreate settles a device
 * identifier in MyApplication.imei, builds the fragments, then runs initView, initEvents and
 * initData in that order, because listeners and the adapter use the views looked up first.
 * initData also asks the server for an update; accepting it starts a download and registers a
 * receiver that installs the finished APK only when its package name and signatures match the
 * running app. Back pressed twice within two seconds ends the process.
 */
package com.beldavo.gamebox.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.beldavo.gamebox.R;
import com.beldavo.gamebox.db.SaveUserInfoManager;
import com.beldavo.gamebox.domain.BannerBean;
import com.beldavo.gamebox.domain.RecommendedGameBean;
import com.beldavo.gamebox.domain.UpdateResult;
import com.beldavo.gamebox.fragment.DealFragment;
import com.beldavo.gamebox.fragment.NewUserFragment;
import com.beldavo.gamebox.fragment.TabFragment;
import com.beldavo.gamebox.fragment.WishesServerFragment;
import com.beldavo.gamebox.network.NetWork;
import com.beldavo.gamebox.network.OkHttpClientManager;
import com.beldavo.gamebox.util.APPUtil;
import com.beldavo.gamebox.util.DownloadManagerUtil;
import com.beldavo.gamebox.util.LogUtils;
import com.beldavo.gamebox.util.MyApplication;
import com.beldavo.gamebox.util.StorageApkUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.Request;

/**
 * app主界面，4个fragment承载的类
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Static, so it holds the pager of the most recently created instance; the page listener
	 * reaches it through the class name.
	 */
	public static ViewPager mViewPager;

	private ImageView mImgGame;
	private ImageView mImgGift;
	private ImageView mImgMessage;
	private ImageView mImgUser;

	private ImageView ib_search;
	private ImageView ib_download;
	private ImageView ib_kefu;
	private EditText btn_search;
	private TextView navigation_tv;

	private LinearLayout mTabGame;
	private LinearLayout mTabGift;
	private LinearLayout mTabMessage;
	private LinearLayout mTabUser;
	private LinearLayout mTabFanli;

	private TextView tv1, tv2, tv3, tv4;

	private NewUserFragment userFragment;
	private TabFragment tabFragment;
	private WishesServerFragment eventFragment;
	private DealFragment dealFragment;
	private Context context;
	/**
	 * Intent extra keys read in onCreate; the same keys are reused when the values are copied into
	 * a Bundle.
	 */
	public static final String RECOMMENDED_DATA = "recommend";
	public static final String BANNER_DATA = "banner";
	private RecommendedGameBean gameBean;
	private BannerBean bannerBean;
	private FragmentManager mFragmentManager;
	private Fragment mCurrentFragment;
	private List<Fragment> mFragments;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Set true only after registerReceiver succeeds, so onDestroy unregisters only a registered
	 * receiver; unregistering one that was never registered throws IllegalArgumentException.
	 */
	private boolean isRegister = false;
	/**
	 * Registered for DownloadManager.ACTION_DOWNLOAD_COMPLETE without checking the download id in
	 * the intent, so every completed download triggers it and the fixed file is re-checked each
	 * time.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			// The same fixed path the update check deletes before offering a newer version.
			File apk = new File("/mnt/sdcard/" + Environment.DIRECTORY_DOWNLOADS + "/游戏盒子.apk");
			if (isSignedLikeThisApp(context, apk)) {
				APPUtil.installApk(context, apk);
			}
		}
	};

	/**
	 * Returns true only when the file parses as an APK, declares this app's package name, and its
	 * signature array equals the installed one element by element; any other case, including an
	 * installed app reporting no signatures, returns false.
	 */
	private static boolean isSignedLikeThisApp(Context context, File apk) {
		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo returns null when the file is missing or not a readable APK, which
		// the next check turns into false.
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			// Looking up the app's own package is not expected to fail, but NameNotFoundException
			// is checked and must be handled.
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && installed.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after content is set throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		Intent intent = getIntent();
		// Each extra is null when the launching intent did not supply it, which the checks before
		// putSerializable allow for.
		gameBean = (RecommendedGameBean) intent.getSerializableExtra(RECOMMENDED_DATA);
		bannerBean = (BannerBean) intent.getSerializableExtra(BANNER_DATA);
		setContentView(R.layout.activity_main);
		APPUtil.settoolbar(MainActivity.this.getWindow(),MainActivity.this);
		final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// When phone-state access is missing, asks for it together with external-storage write;
		// the device ID is read only in onFinish and only if phone-state access was granted.
		if (HiPermission.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == false) {
			List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
			permissionItems.add(
					new PermissionItem(Manifest.permission.READ_PHONE_STATE, "读取设备信息", R.drawable.permission_ic_phone));
			permissionItems.add(
					new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读取设备信息", R.drawable.permission_ic_storage));

			HiPermission.create(MainActivity.this).permissions(permissionItems).checkMutiPermission(new PermissionCallback() {
				@Override
				public void onClose() {
				}

				@Override
				public void onFinish() {
					if (ActivityCompat.checkSelfPermission(MainActivity.this,
							Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					// getDeviceId needs READ_PHONE_STATE, hence the permission check just above.
					MyApplication.imei = tm.getDeviceId();
				}

				@Override
				public void onDeny(String permission, int position) {
				}

				@Override
				public void onGuarantee(String permission, int position) {
				}
			});
		} else {
			MyApplication.imei = tm.getDeviceId();
		}
		// If imei is still null or empty at this point, the value stored under "imeil" is used, or
		// a random UUID is created and saved there so later launches reuse the same identifier.
		if (MyApplication.imei == null || MyApplication.imei.equals("")) {
			String uuid = "";

			// An exception from the store is ignored, leaving uuid empty so a new one is generated
			// below.
			try {
				uuid = SaveUserInfoManager.getInstance(this).get("imeil");
			} catch (Exception e) {
			}
			if (uuid.isEmpty()) {
				uuid = UUID.randomUUID().toString();
				SaveUserInfoManager.getInstance(this).save("imeil", uuid);
			}
			MyApplication.imei = uuid;
		}

		// Created once here; the order they are added in initData fixes their pager positions 0 to
		// 3, which the cases in selectTab match.
		tabFragment = new TabFragment();
		dealFragment = new DealFragment();
		eventFragment = new WishesServerFragment();
		userFragment = new NewUserFragment();
		Bundle bundle = new Bundle();
		if (gameBean != null)
			bundle.putSerializable(RECOMMENDED_DATA, gameBean);
		if (bannerBean != null)
			bundle.putSerializable(BANNER_DATA, bannerBean);

		initView();
		initEvents();
		initData();

	}

	private void initView() {

		mViewPager = findViewById(R.id.vp_content);

		mImgGame = findViewById(R.id.ib_game);
		mImgGift = findViewById(R.id.ib_gift);
		mImgMessage = findViewById(R.id.ib_message);
		mImgUser = findViewById(R.id.ib_user);

		// This entry is not a pager page; its click opens a separate activity.
		mTabFanli = findViewById(R.id.ll_fanli);
		mTabGame = findViewById(R.id.ll_game);
		mTabGift = findViewById(R.id.ll_gift);
		mTabMessage = findViewById(R.id.ll_message);

		mTabUser = findViewById(R.id.ll_user);

		ib_kefu = findViewById(R.id.ib_kefu);
		ib_download = findViewById(R.id.ib_download);
		ib_search = findViewById(R.id.ib_search);
		btn_search = findViewById(R.id.btn_search);
		navigation_tv = findViewById(R.id.navigation_tv);

		tv1 = findViewById(R.id.tv_game);
		tv2 = findViewById(R.id.tv_gift);
		tv3 = findViewById(R.id.tv_message);
		tv4 = findViewById(R.id.tv_user);

	}

	/**
	 * Needs initView first, since every view used here is still null before it runs.
	 */
	private void initEvents() {
		mTabGame.setOnClickListener(this);
		mTabGift.setOnClickListener(this);
		mTabMessage.setOnClickListener(this);
		mTabUser.setOnClickListener(this);
		mTabFanli.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		ib_download.setOnClickListener(this);
		ib_search.setOnClickListener(this);
		ib_kefu.setOnClickListener(this);

	}

	private void initData() {
		mFragments = new ArrayList<Fragment>();
		mFragments.add(tabFragment);
		mFragments.add(dealFragment);
		mFragments.add(eventFragment);
		mFragments.add(userFragment);

		// Serves the prebuilt fragments by position; instantiateItem only logs and defers to the
		// base class, which reuses a fragment it has already added.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				LogUtils.e("实例化fragment" + position);
				return super.instantiateItem(container, position);
			}

		};

		mViewPager.setAdapter(mAdapter);
		// With four pages, a limit of 4 keeps every page attached, so swiping between tabs does
		// not destroy fragment views.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				MainActivity.mViewPager.setCurrentItem(position);
				// Swipes reach selectTab here and tab taps reach it through onClick, so both paths
				// update icons, labels and header the same way.
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		// 检查更新
		NetWork.getInstance().getUpdateUrl(APPUtil.getAgentId(MainActivity.this),
				MyApplication.phoneType, new OkHttpClientManager.ResultCallback<UpdateResult>() {

					@Override
					public void onError(Request request, Exception e) {

					}

					@Override
					public void onResponse(UpdateResult response) {
						// "1" leads to the version comparison; any other value logs the message in
						// B instead.
						if (response.getA().equals("1")) {
							// On each successful check any earlier downloaded APK at the fixed
							// path is removed, whether or not a newer version is then offered.
							if (StorageApkUtil.isApkExit("游戏盒子")) {
								StorageApkUtil.deleteFile(new File("/mnt/sdcard/"
										+ Environment.DIRECTORY_DOWNLOADS + "/游戏盒子.apk"), MainActivity.this);
							}
							try {// 解析版本号异常
								// Integer.valueOf throws NumberFormatException for a non-numeric
								// server version, caught below with a toast. Example: installed
								// versionCode 12 and server "13" shows the dialog; server "12"
								// only logs.
								if (APPUtil.getVersionCode(MainActivity.this) < Integer
										.valueOf(response.getC().getVersion())) {

									AlertDialog.Builder dialog = new AlertDialog.Builder(context);
									View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
									dialog.setView(view);
									dialog.setCancelable(true);// 设置可否点击屏幕关闭弹窗
									TextView textView = view.findViewById(R.id.dialog_update_content);
									textView.setText(response.getC().getText());
									dialog.create();
									// The shown dialog is kept so both buttons can dismiss it.
									final AlertDialog show = dialog.show();
									view.findViewById(R.id.dialog_update_download).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try {
												// If downloadAPK throws, the receiver is never
												// registered and isRegister stays false; the dialog
												// is dismissed in either case.
												DownloadManagerUtil.getInstance().downloadAPK(
														response.getC().getDownload_url(), MainActivity.this);
												registerReceiver(receiver,
														new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
												isRegister = true;
											} catch (Exception e) {
												Toast.makeText(context, "更新失败，请检查读取存储卡权限是否开启", Toast.LENGTH_LONG)
														.show();
											}
											show.dismiss();
										}
									});

									view.findViewById(R.id.dialog_update_colse).setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											show.dismiss();

										}
									});
								} else {
									LogUtils.e("你的版本已经是最新的了");
								}
							} catch (Exception e) {
								Toast.makeText(context, "更新失败，版本号异常", Toast.LENGTH_LONG).show();
							}

						} else {
							LogUtils.e(response.getB());

						}

					}
				});
	}

	/**
	 * Marks the chosen tab's icon and label as selected and the other three as normal and gray;
	 * only page 0 shows the search, download and service header, the rest show a title text. Pages
	 * 1 and 3 color the status bar through ImmersionBar, pages 0 and 2 through APPUtil.settoolbar.
	 * A position outside 0 to 3 skips the switch and still moves the pager.
	 */
	private void selectTab(int position){

		switch (position){
			case 0: // 游戏
				mImgGame.setImageResource(R.mipmap.bottom_homepage_selected);
				mImgGift.setImageResource(R.mipmap.bottom_game_normal);
				mImgMessage.setImageResource(R.mipmap.bottom_message_normal);
				mImgUser.setImageResource(R.mipmap.bottom_user_normal);
				tv1.setTextColor(getResources().getColor(R.color.common_green_h));
				tv2.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv3.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv4.setTextColor(getResources().getColor(R.color.common_text_gray_h));

				ib_search.setVisibility(View.VISIBLE);
				ib_download.setVisibility(View.VISIBLE);
				ib_kefu.setVisibility(View.VISIBLE);
				btn_search.setVisibility(View.VISIBLE);
				navigation_tv.setVisibility(View.GONE);

				APPUtil.settoolbar(getWindow(), this);
				break;
			case 1: // 交易
				mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
				mImgGift.setImageResource(R.mipmap.bottom_game_selected);
				mImgMessage.setImageResource(R.mipmap.bottom_message_normal);
				mImgUser.setImageResource(R.mipmap.bottom_user_normal);
				tv1.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv2.setTextColor(getResources().getColor(R.color.common_green_h));
				tv3.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv4.setTextColor(getResources().getColor(R.color.common_text_gray_h));

				ib_search.setVisibility(View.GONE);
				ib_search.setVisibility(View.GONE);
				ib_download.setVisibility(View.GONE);
				btn_search.setVisibility(View.GONE);
				ib_kefu.setVisibility(View.GONE);
				navigation_tv.setVisibility(View.VISIBLE);
				navigation_tv.setText("账号交易");

				ImmersionBar
						.with(this)
						.statusBarColor(R.color.common_deal_title)
						.statusBarDarkFont(false)
						.init();
				break;
			case 2: // 事件

				mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
				mImgGift.setImageResource(R.mipmap.bottom_game_normal);
				mImgMessage.setImageResource(R.mipmap.bottom_message_selected);
				mImgUser.setImageResource(R.mipmap.bottom_user_normal);
				tv1.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv2.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv3.setTextColor(getResources().getColor(R.color.common_green_h));
				tv4.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				ib_search.setVisibility(View.GONE);
				ib_kefu.setVisibility(View.GONE);
				ib_download.setVisibility(View.GONE);
				btn_search.setVisibility(View.GONE);
				navigation_tv.setVisibility(View.VISIBLE);
				navigation_tv.setText("游戏开服");

				APPUtil.settoolbar(getWindow(), this);
				break;
			case 3: // 用户
				mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
				mImgGift.setImageResource(R.mipmap.bottom_game_normal);
				mImgMessage.setImageResource(R.mipmap.bottom_message_normal);
				mImgUser.setImageResource(R.mipmap.bottom_user_selected);
				tv1.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv2.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv3.setTextColor(getResources().getColor(R.color.common_text_gray_h));
				tv4.setTextColor(getResources().getColor(R.color.common_green_h));
				ib_kefu.setVisibility(View.GONE);
				ib_search.setVisibility(View.GONE);
				ib_download.setVisibility(View.GONE);
				btn_search.setVisibility(View.GONE);
				navigation_tv.setVisibility(View.VISIBLE);
				navigation_tv.setText("我的主页");

				ImmersionBar
						.with(this)
						.statusBarColor(R.color.colorPrimary)
						.statusBarDarkFont(false)
						.init();

				break;
		}

		// Done last so a tab tap also changes the page; when reached from onPageSelected the pager
		// is already on this position.
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		// Search icon and search field open the same screen; the four tabs map to pager positions
		// 0 to 3.
		switch (v.getId()) {

			case R.id.ib_search:
				startActivity(new Intent(MainActivity.this, SearchActivity.class));
				break;

			case R.id.btn_search:
				startActivity(new Intent(MainActivity.this, SearchActivity.class));
				break;

			case R.id.ll_game:
				selectTab(0);
				break;

			case R.id.ll_gift:
				selectTab(1);
				break;

			case R.id.ll_message:

				selectTab(2);
				break;

			case R.id.ll_user:
				selectTab(3);
				break;

			case R.id.ib_download:
				startActivity(new Intent(MainActivity.this, GameDownloadActivity.class));
				break;

			case R.id.ib_kefu:
				startActivity(new Intent(MainActivity.this, ServiceActivity.class));
				break;

			case R.id.ll_fanli:
				// The rebate screen opens only for a logged-in user; otherwise login is shown
				// instead.
				if (MyApplication.isLogined) {
					startActivity(new Intent(context, RebateActivity.class));
				} else {
					startActivity(new Intent(context, LoginActivity.class));
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Time of the last Back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t shows the toast and stores t; a second press at t+1500
			// exits, while one at t+2500 shows the toast again and stores the new time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// 退出程序
				finish();
				System.exit(0);
			}
			// Returning true consumes Back, so the default handling that would finish the activity
			// does not run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On API 19 and above makes the status bar translucent and paints a tint view behind it in the
	 * toolbar color; on older versions it does nothing.
	 */
	public void settoolbar() {
		// 4.4以上沉浸模式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.toolbarcolor);// 通知栏所需颜色
		}
	}

	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent-status bit and AND with its complement clears only that
			// bit, leaving the other window flags as they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The changed flags take effect only once the attributes are written back to the window.
		win.setAttributes(winParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ImmersionBar state set up for this activity in selectTab.
		ImmersionBar.with(this).destroy();
		// The receiver is registered only after the user chose to download, so without that the
		// flag is false and no unregister is attempted.
		if (isRegister) {
			unregisterReceiver(receiver);
		}
	}
}
