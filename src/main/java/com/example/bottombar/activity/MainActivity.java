/*
 * Drives a two-stage storage scan screen. The "other" list starts loading in initView, and only
 * when its adapter reports completion through the shared Handler does the app list get its header
 * and adapter and start loading. Both adapters post progress and completion messages to that one
 * Handler, which is also registered with LocalDataCenter until onDestroy. The two SCAN_*_FINSH
 * flags gate header refreshes, the repeating progress and dot runnables, and what the scan button
 * does: stop every scan task while scanning, or pass the selected sizes to CleaningActivity once
 * both scans are done.
 */
package com.example.bottombar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.example.bottombar.MyApplication;
import com.example.bottombar.R;
import com.example.bottombar.adapter.AppListAdapter;
import com.example.bottombar.adapter.CleanAppInfo;
import com.example.bottombar.adapter.CleanFutureTask;
import com.example.bottombar.adapter.CleanOtherAdapter1;
import com.example.bottombar.data.CleanDataSource;
import com.example.bottombar.data.LocalDataCenter;
import com.example.bottombar.domain.SelectedStatus;
import com.example.bottombar.utils.CrashReportUtil;
import com.example.bottombar.utils.StatusBarUtil;
import com.example.bottombar.utils.StringUtils;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;
import com.example.bottombar.view.HtmlTagHandler;
import com.example.bottombar.view.ZanBean;
import com.example.bottombar.view.ZanView;
import com.mixiaoxiao.smoothcompoundbutton.SmoothRadioButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Map;

public class MainActivity extends AppCompatActivity {
	private Context mContext;
	CleanOtherAdapter1 adapter1;
	/**
	 * Set when the app list sends HANDLER_APP_LOADED or when the user stops the scan. Together
	 * with SCAN_OTHER_FINSH it picks the scan button's action and stops the repeating runnables
	 * from rescheduling.
	 */
	private Boolean SCAN_APP_FINSH = false;
	/**
	 * Set when the other list sends HANDLER_OTHER_LOADED or when the user stops the scan.
	 */
	private boolean SCAN_OTHER_FINSH = false;

	/**
	 * One handler is shared by both adapters and LocalDataCenter, so every list and header refresh
	 * below is driven by its messages.
	 */
	private Handler handler;

	// headers
	private LinearLayout lv_app_header;
	/**
	 * The app header views stay null until HANDLER_OTHER_LOADED runs initAppListHeader.
	 */
	private AVLoadingIndicatorView appProgress;
	private TextView appSummery;
	private SmoothRadioButton appPartSelect;
	private View appSelectAll_ll;
	private ToggleButton appSelectAll;

	private LinearLayout lv_other_header;
	private AVLoadingIndicatorView otherProgress;
	private TextView otherSummery;
	private SmoothRadioButton otherPartSelect;
	private ToggleButton otherSelectAll;
	private View otherSelectAll_ll;

	private View btnScan;
	private TextView btnScanText;
	private ImageView btnScanIcon;
	private View exchangeEntry;
	private TextView titleBarText;
	// 两组数据
	private ExpandableListView lv_app, lv_other;
	/**
	 * Stays null until the other scan finishes, which is why several paths below check it before
	 * use.
	 */
	private AppListAdapter appListAdapter;

	private TextView totalNum;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		StatusBarUtil.setRootViewFitsSystemWindows(this, false);
		StatusBarUtil.setTranslucentStatus(this);
		// If dark status bar content cannot be applied, the bar falls back to a translucent black
		// fill (ARGB alpha 0x55, about one third opaque).
		if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
			StatusBarUtil.setStatusBarColor(this, 0x55000000);
		}
		setContentView(R.layout.clean_main_new);

		// The handler must exist before the app bar listener, initCleanHeader and initView,
		// because all of them post to it or pass it on.
		initHandler();
		titleBarText = (TextView) findViewById(R.id.title_bar_text);
		appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
		appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				switch (state) {
				case COLLAPSED:
					// A selected total is shown only after both scans finish. The app part counts
					// as 0 while its adapter has not been created.
					if (SCAN_APP_FINSH && SCAN_OTHER_FINSH) {
						// 更新标题栏
						final long allSelectSize = adapter1.getSelectedSize()
								+ (appListAdapter != null ? appListAdapter.getSelectedSize() : 0);
						// Posting with zero delay defers the text change until the current offset
						// callback has returned.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								titleBarText.setText("熊猫清理 " + StringUtils.getSizeText(mContext, allSelectSize));
							}
						}, 0);
					}
					break;
				case EXPANDED:
				case IDLE:
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							titleBarText.setText("熊猫清理");
						}
					}, 0);
				}
				// Kept so that updateCleanButtonView can choose the title text once the scan ends.
				appBarState = state;
			}
		});
		ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
		WindowManager wm = this.getWindowManager();
		Display dis = wm.getDefaultDisplay();
		Point size = new Point();
		dis.getSize(size);
		int screenWidth = size.x;
		@SuppressWarnings("deprecation")
		int screenHeight = size.y;
		// Sets the app bar height to 38.2% of the display height; a display 1920 px tall gives
		// (int) 733.44 = 733 px.
		lp.height = (int) (screenHeight * 0.382);
		appBarLayout.setLayoutParams(lp);
		initTitleBar();
		initCleanHeader();
		initView();

		// 启动执行叵测任务：用于添加小点
		handler.postDelayed(zanRunnable, 1 * 1000);

	}

	ZanView zanView;

	// 1,展现初始化的界面
	public void initView() {
		// Starts the dot view and shows the scan button in its stop state. This relies on
		// initCleanHeader having already bound btnScanText and btnScanIcon.
		zanView = (ZanView) findViewById(R.id.zan_view);
		zanView.start();

		btnScanText.setText("停止扫描");
		btnScanText.setTextColor(getResources().getColor(R.color.btn_stop));
		btnScanIcon.setImageResource(R.drawable.stop_scan);

		// 其他清理
		lv_other = (ExpandableListView) findViewById(R.id.expand_list_other);
		// 应用数据
		lv_app = (ExpandableListView) findViewById(R.id.expand_list_app);
		// 隐藏app列表
		lv_app.setVisibility(View.GONE);
		// 更新header
		initOtherListHeader();
	}

	/**
	 * 初始化其他Header
	 */
	private void initOtherListHeader() {
		// Builds the other header, then creates CleanOtherAdapter1 with the shared handler, starts
		// its loading and registers it with the application object. The header is added before
		// setAdapter, which older ListView versions require.
		lv_other_header = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.clean_listview_header, null,
				false);
		// 赋值数据

		((ImageView) lv_other_header.findViewById(R.id.clean_type_icon)).setImageResource(R.drawable.other_icon);
		((TextView) lv_other_header.findViewById(R.id.clean_type_text)).setText("其他清理");

		// 进度条

		otherProgress = (AVLoadingIndicatorView) lv_other_header.findViewById(R.id.avi_process);
		otherPartSelect = (SmoothRadioButton) lv_other_header.findViewById(R.id.clean_all_btn_part);

		otherSummery = (TextView) lv_other_header.findViewById(R.id.clean_all_size);

		lv_other.addHeaderView(lv_other_header);
		adapter1 = new CleanOtherAdapter1(mContext, handler);
		lv_other.setAdapter(adapter1);
		adapter1.startLoadData();
		MyApplication.getApplication().setCleanOtherAdapter(adapter1);
		otherSelectAll = (ToggleButton) lv_other_header.findViewById(R.id.clean_all_btn);
		otherSelectAll_ll = lv_other_header.findViewById(R.id.clean_all_btn_ll);
		// The toggle cannot be clicked itself; taps go to its wrapping layout, so its checked
		// state changes only through the logic below.
		otherSelectAll.setClickable(false);
		otherSelectAll_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// While the partial indicator is showing, a tap always selects everything:
				// SELECTED_ALL, toggle checked and shown, partial indicator hidden. Otherwise the
				// tap flips between all and none.
				if (otherPartSelect.getVisibility() == View.VISIBLE) {

					otherSelectAll.setChecked(true);
					adapter1.setSelectedStatus(SelectedStatus.SELECTED_ALL);
					otherSelectAll.setVisibility(View.VISIBLE);
					otherPartSelect.setVisibility(View.GONE);

				} else {
					boolean status = !otherSelectAll.isChecked();
					otherSelectAll.setChecked(status);
					if (status) {
						adapter1.setSelectedStatus(SelectedStatus.SELECTED_ALL);

					} else {
						adapter1.setSelectedStatus(SelectedStatus.SELECTED_NULL);
					}
				}

				// Redraws the rows, then refreshes the header, which also refreshes the scan
				// button once the other scan is finished.
				adapter1.notifyDataSetChanged();
				// 更新header
				updateOtherHeader();
			}

		});
	}

	/**
	 * 初始化AppListHeader
	 */
	private void initAppListHeader() {
		// Mirrors initOtherListHeader for the app list. It is called only from
		// HANDLER_OTHER_LOADED, so app loading always starts after the other scan ends.
		lv_app_header = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.clean_listview_header, null,
				false);
		// 赋值数据

		((ImageView) lv_app_header.findViewById(R.id.clean_type_icon)).setImageResource(R.drawable.routine_clean);
		((TextView) lv_app_header.findViewById(R.id.clean_type_text)).setText("常规清理");

		// 进度条

		appProgress = (AVLoadingIndicatorView) lv_app_header.findViewById(R.id.avi_process);
		appPartSelect = (SmoothRadioButton) lv_app_header.findViewById(R.id.clean_all_btn_part);

		appSummery = (TextView) lv_app_header.findViewById(R.id.clean_all_size);
		
		lv_app.addHeaderView(lv_app_header);
		appListAdapter = new AppListAdapter(mContext, handler);
		lv_app.setAdapter(appListAdapter);
		MyApplication.getApplication().setCleanAppAdapter(appListAdapter);

		appListAdapter.startLoadData();
		appSelectAll = (ToggleButton) lv_app_header.findViewById(R.id.clean_all_btn);
		appSelectAll_ll = lv_app_header.findViewById(R.id.clean_all_btn_ll);
		appSelectAll.setClickable(false);
		appSelectAll_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same rule as the other header: partial becomes all; otherwise all and none
				// alternate.
				if (appPartSelect.getVisibility() == View.VISIBLE) {

					appSelectAll.setChecked(true);
					appListAdapter.setSelectedStatus(SelectedStatus.SELECTED_ALL);
					appSelectAll.setVisibility(View.VISIBLE);
					appPartSelect.setVisibility(View.GONE);

				} else {
					boolean status = !appSelectAll.isChecked();
					appSelectAll.setChecked(status);
					if (status) {
						appListAdapter.setSelectedStatus(SelectedStatus.SELECTED_ALL);
					} else {
						appListAdapter.setSelectedStatus(SelectedStatus.SELECTED_NULL);
					}
				}
				appListAdapter.notifyDataSetChanged();
				// 更新header
				updateAppHeader();

			}
		});
	}

	public void initTitleBar() {
		exchangeEntry = findViewById(R.id.exchange_entry_ll);
		exchangeEntry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens SecondActivity and finishes this one, so Back from there does not return
				// to this screen.
				Intent intent = new Intent(mContext, SecondActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 清理的header(进度条、普通清理、其他清理）
	 */
	public void initCleanHeader() {
		// 初始化进度条
		initCleanProgress();

		// These button views are read by initView, so they must be bound before it runs.
		btnScan = findViewById(R.id.btn_scan);
		btnScanText = (TextView) findViewById(R.id.btn_scan_text);
		btnScanIcon = (ImageView) findViewById(R.id.btn_scan_icon);

		btnScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both scans are done, so the tap moves on to CleaningActivity with the selected
				// sizes as extras.
				if (SCAN_APP_FINSH && SCAN_OTHER_FINSH) {// 跳转
					Intent intent = new Intent(mContext, CleaningActivity.class);
					// 加入应用数量:
					if (appListAdapter != null) {
						// Forwards the "ea" and "ca" values from the app adapter's map; without
						// the app adapter both are sent as 0.
						Map<String,Long> all = appListAdapter.getAll();
						intent.putExtra("ea", all.get("ea"));
						intent.putExtra("ca", all.get("ca"));
					} else {
						intent.putExtra("ea", 0l);
						intent.putExtra("ca", 0l);
					}

					intent.putExtra("cache", adapter1.getCacheSelectSize());
					intent.putExtra("apk", adapter1.getApkSelectSize());
					intent.putExtra("rem", adapter1.getRemainSelectSize());
					intent.putExtra("mem", adapter1.getMemSelectSize());
					startActivity(intent);
					finish();
				} else {// 停止任务
					// Each scan task that is still running is cancelled with interruption; tasks
					// that are already done are skipped.
					if (!CleanFutureTask.memTask.isDone())
						CleanFutureTask.memTask.cancel(true);
					if (!CleanFutureTask.apkFileTask.isDone())
						CleanFutureTask.apkFileTask.cancel(true);
					if (!CleanFutureTask.cacheTask.isDone())
						CleanFutureTask.cacheTask.cancel(true);
					if (!CleanFutureTask.remainTask.isDone())
						CleanFutureTask.remainTask.cancel(true);
					if (!CleanFutureTask.appTask.isDone())
						CleanFutureTask.appTask.cancel(true);
					CleanDataSource.getInstance().stop();

					// 取消加载，停止耗时进度条
					SCAN_OTHER_FINSH = true;
					SCAN_APP_FINSH = true;
					updateOtherHeader();
					updateCleanButtonView();
					updateProgress();
					// 循环列表停止
					for (CleanAppInfo info : adapter1.getmDatas()) {
						info.setLoaded(true);
						info.setStopProgress(true);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							adapter1.notifyDataSetChanged();
						}
					});

					// The app list may not exist yet if the scan is stopped during the other scan.
					if (appListAdapter != null) {
						updateAppHeader();// 更新应用头
						for (CleanAppInfo info : appListAdapter.getmDatas()) {
							info.setLoaded(true);// 取消进度条
							info.setStopProgress(true);
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								appListAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			}
		});
		// Starts polling the total 10 ms later; scanTotalRunnable then repeats every 500 ms until
		// both scans finish.
		handler.postDelayed(scanTotalRunnable, 10);
	}

	/**
	 * Message codes the adapters send to the shared handler.
	 */
	public static class HandlerHoler {
		/** 用于更新清理 干扰项 的信息 */
		public final static int HANDLER_UPDATE_OTHER_SUMMARY = 1;
		/** 其他数据加载完成 */
		public final static int HANDLER_OTHER_LOADED = 2;
		/** 用于更新app 摘要 */
		public final static int HANDLER_UPDATE_APP_SUMMARY = 3;

		/** app 数据加载完成 */
		public final static int HANDLER_APP_LOADED = 4;
	}

	private void initHandler() {
		// A Handler built without a Looper binds to the creating thread's looper, here the main
		// thread, so handleMessage can touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HandlerHoler.HANDLER_UPDATE_OTHER_SUMMARY:// 更新干扰项信息
					adapter1.notifyDataSetChanged();
					// 更新头部
					updateOtherHeader();
					break;
				// This is the only place the app list is shown, its header built and its loading
				// started.
				case HandlerHoler.HANDLER_OTHER_LOADED:
					System.out.println("================其他清理加载完成2===============");
					SCAN_OTHER_FINSH = true;
					// 更新头部
					updateOtherHeader();
					// 显示原来隐藏的列表
					lv_app.setVisibility(View.VISIBLE);
					initAppListHeader();
					break;

				case HandlerHoler.HANDLER_UPDATE_APP_SUMMARY:
					appListAdapter.notifyDataSetChanged();
					// 更新app 头
					updateAppHeader();
					break;

				// Because app loading starts only after the other scan, both flags are normally
				// set here. The button, total and rule sync then run once.
				case HandlerHoler.HANDLER_APP_LOADED:
					System.out.println("================app数据加载完成===============");
					SCAN_APP_FINSH = true;
					// 更新header
					updateAppHeader();
					if (SCAN_APP_FINSH && SCAN_OTHER_FINSH) {
						updateCleanButtonView();// 更新按钮
						updateProgress();
						syncRuleInfo(handler, mContext);
					}
					break;
				default:
					break;
				}
			}

		};
		// Lets LocalDataCenter send summary messages to this screen; undone in onDestroy.
		LocalDataCenter.getInstance().addSummaryHandler(handler);
	}

	private AppBarLayout appBarLayout;
	/**
	 * Null until the first offset callback, in which case updateCleanButtonView shows the plain
	 * title.
	 */
	private State appBarState;

	private void initCleanProgress() {
		totalNum = (TextView) findViewById(R.id.totalNum);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The handler is unregistered before the activity is torn down.
		LocalDataCenter.getInstance().removeSummaryHandler(handler);
		super.onDestroy();
	}

	Runnable zanRunnable = new Runnable() {
		@Override
		public void run() {
			// Once both scans are done the runnable does nothing and does not re-post, which ends
			// the loop.
			if (SCAN_APP_FINSH && SCAN_OTHER_FINSH) {

			} else {
				// Reschedules first, then adds eight dot beans: two for each third-argument value
				// 0 through 3, each with a freshly decoded bitmap.
				handler.postDelayed(zanRunnable, 1 * 1000);
				ZanBean bean0 = new ZanBean(
						BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.point_50), zanView,
						0);
				zanView.addZanXin(bean0);

				ZanBean bean01 = new ZanBean(
						BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.point_50), zanView,
						0);
				zanView.addZanXin(bean01);

				ZanBean bean1 = new ZanBean(
						BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.point_50), zanView,
						1);
				zanView.addZanXin(bean1);
				ZanBean bean11 = new ZanBean(
						BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.point_50), zanView,
						1);
				zanView.addZanXin(bean11);

				ZanBean bean2 = new ZanBean(
						BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.point_50), zanView,
						2);
				zanView.addZanXin(bean2);

				ZanBean bean21 = new ZanBean(
						BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.point_50), zanView,
						2);
				zanView.addZanXin(bean21);
				ZanBean bean4 = new ZanBean(
						BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.point_50), zanView,
						3);
				zanView.addZanXin(bean4);
				ZanBean bean41 = new ZanBean(
						BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.point_50), zanView,
						3);
				zanView.addZanXin(bean41);
			}
		}
	};
	// 更新进度
	Runnable scanTotalRunnable = new Runnable() {

		@Override
		public void run() {
			// Re-posts itself every 500 ms and refreshes the total only while either scan is still
			// running.
			if (!SCAN_APP_FINSH || !SCAN_OTHER_FINSH) {
				handler.postDelayed(scanTotalRunnable, 500);
				// 更新进度
				updateProgress();
			}
		}
	};

	/** 更新app摘要的状态 */
	private void updateAppHeader() {
		// Sets the summary on every call. After the app scan ends, it picks one of three header
		// states: all selected shows a checked toggle, a nonzero selected size shows the partial
		// indicator, and zero shows an unchecked toggle.
		System.out.println("updateAppHeader==========appListAdapter.getSummary():" + appListAdapter.getSummary());
		appSummery.setText(appListAdapter.getSummary());
		if (SCAN_APP_FINSH) {
			appProgress.setVisibility(View.GONE);
			if (appListAdapter.isAllSelected()) {
				appSelectAll.setVisibility(View.VISIBLE);
				appPartSelect.setVisibility(View.GONE);
				appSelectAll.setChecked(true);
			} else {
				// 是否是部分= 是否不为0
				if (appListAdapter.getSelectedSize() != 0) {
					appSelectAll.setVisibility(View.GONE);
					appPartSelect.setVisibility(View.VISIBLE);
				} else {
					appSelectAll.setVisibility(View.VISIBLE);
					appSelectAll.setChecked(false);
					appPartSelect.setVisibility(View.GONE);
				}
			}
			// 更新按钮
			updateCleanButtonView();
		} else {
			updateProgress();// 更新进度
		}
	}

	/** 更新干扰项 摘要状态 */
	private void updateOtherHeader() {
		// Unlike the app header, the summary text is set only once the other scan has finished;
		// before that only the total is refreshed.
		if (SCAN_OTHER_FINSH) {
			System.out.println("updateOtherHeader==========adapter1.getSummary():" + adapter1.getSummary());
			otherSummery.setText(adapter1.getSummary());
			otherProgress.setVisibility(View.GONE);
			if (adapter1.isAllSelected()) {
				otherSelectAll.setVisibility(View.VISIBLE);
				otherSelectAll.setChecked(true);
				otherPartSelect.setVisibility(View.GONE);
			} else {
				if (adapter1.getSelectedSize() != 0) {
					otherSelectAll.setVisibility(View.GONE);
					otherPartSelect.setVisibility(View.VISIBLE);
				} else {
					otherSelectAll.setVisibility(View.VISIBLE);
					otherSelectAll.setChecked(false);
					otherPartSelect.setVisibility(View.GONE);
				}
			}
			// 更新按钮
			updateCleanButtonView();
		} else {
			// 更新总进度
			updateProgress();
		}
	}

	// 更新总进度
	private synchronized void updateProgress() {

		// Synchronized because it is reached from the polling runnable, both headers and the stop
		// action.
		long allSize = MyApplication.getApplication().getAllSize();
		if (SCAN_APP_FINSH && SCAN_OTHER_FINSH) {
			CrashReportUtil.report("==============数据加载完成1============:" + StringUtils.getSizeText(mContext, allSize));
			System.out.println("=============不关闭线程池==============");
		} else {
			CrashReportUtil.report("==============数据没有加载完成2===========：" + StringUtils.getSizeText(mContext, allSize));
		}
		String text = StringUtils.getSizeText(mContext, allSize);
		// The default number is the text before the first space; it is kept, with unit null, if no
		// unit letter is found.
		String number = text.split(" ")[0];
		String unit = null;
		// Units are checked from largest to smallest; a text such as "12.34 MB" contains "M",
		// splits to "12.34 " and trims to number "12.34", unit "M". Lowercase "k" is mapped to
		// "K".
		if (text.contains("G")) {
			unit = "G";
			String[] split = text.split("G");
			number = split[0].trim();
		} else if (text.contains("M")) {
			unit = "M";
			String[] split = text.split("M");
			number = split[0].trim();
		} else if (text.contains("K")) {
			unit = "K";
			String[] split = text.split("K");
			number = split[0].trim();
		} else if (text.contains("k")) {
			unit = "K";
			String[] split = text.split("k");
			number = split[0].trim();
		} else if (text.contains("B")) {
			unit = "B";
			String[] split = text.split("B");
			number = split[0].trim();
		}
		totalNum.setText(getSpanned(number, unit));
	}

	private Spanned getSpanned(String number, String unit) {
		// 在此处判断截断，
		int dotIndex = number.indexOf(".");
		if (dotIndex < 0) {
			// number不变
		} else if (dotIndex == 1) {
			// number不变
		} else if (dotIndex == 2) {
			if (number.length() >= 4) {
				number = number.substring(0, 4);
			}
		} else if (dotIndex == 3) {
			number = number.substring(0, 3);
		}
		String html = "";
		// After both scans end, a caption line is added above the number.
		if (SCAN_APP_FINSH && SCAN_OTHER_FINSH) {
			html = "<p><myfont size='45px'>已发现垃圾</myfont><br><myfont  size='150px'>" + number
					+ "</myfont><myfont size='50px'>" + unit + "</myfont></p>";
		} else {
			html = "<p><myfont  size='150px'>" + number + "</myfont><myfont size='50px'>" + unit + "</myfont></p>";
		}
		// Html does not handle the custom myfont tags itself, so it hands them to HtmlTagHandler,
		// which applies their size attributes.
		return Html.fromHtml(html, null, new HtmlTagHandler("myfont"));
	}

	private void syncRuleInfo(Handler handler, Context context) {
		System.out.println("所有数据加载完成，开始同步清理规则");
		// 同步规则
		RequestController.getCleanRequestController().queryRule(handler, context, new RequestCallback() {

			@Override
			public void networkUnavailable() {
			}

			@Override
			public void onSuccess(Object entry) {
			}

			@Override
			public void onError(String text) {
			}
		}, null, false); // 查询规则
	}

	/**
	 * 更新清理按钮状态
	 */
	private void updateCleanButtonView() {
		// Has an effect only when both scans are done. It sums the selected sizes of both adapters
		// (the app part is skipped if its adapter is missing) and shows that sum on the button
		// with spaces removed, so a text such as "1.2 GB" becomes "1.2GB".
		if (SCAN_APP_FINSH && SCAN_OTHER_FINSH) {
			// 显示选中项
			System.out.println("adapter1============" + adapter1);
			// 设置 放心清理
			long selectedSize = adapter1.getSelectedSize();
			if (appListAdapter != null) {
				selectedSize += appListAdapter.getSelectedSize();
			}

			btnScanText.setText("放心清理 " + StringUtils.getSizeText(mContext, selectedSize).replace(" ", ""));
			btnScanText.setTextColor(getResources().getColor(R.color.btn_clean));
			btnScanIcon.setImageResource(R.drawable.saoba);
			// 图片修改
			zanView.setBackground(getResources().getDrawable(R.drawable.gradient_cleaned));

			// Ends the dot animation and swaps the gradient background once the scan is over.
			zanView.stop();
			zanView.clearAnimation();
			if (appBarState == State.COLLAPSED) {
				titleBarText.setText("熊猫清理 " + StringUtils.getSizeText(mContext, selectedSize));
			} else {
				titleBarText.setText("熊猫清理");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores the auto-repeat events of a held Back key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			exit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private long mExitTime;

	public void exit() {
		// A second Back press within 2000 ms quits; any other press shows the toast and records
		// its time. mExitTime starts at 0, so the first press always shows the toast.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(this, "再按一次退出熊猫清理", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();

		} else {
			finish();
			// Ends the whole process after finishing this activity, not just the screen.
			System.exit(0);
		}
	}

	/**
	 * Maps raw offsets to three states and calls onStateChanged only when the state changes. An
	 * offset of 0 means expanded, an absolute offset at or above the total scroll range means
	 * collapsed, and anything between means idle. With a range of 500, an offset of -500 gives
	 * COLLAPSED and -200 gives IDLE.
	 */
	public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

		/**
		 * Starts as IDLE, so a first offset in the middle range triggers no callback.
		 */
		private State mCurrentState = State.IDLE;

		@Override
		public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			if (verticalOffset == 0) {
				if (mCurrentState != State.EXPANDED) {
					onStateChanged(appBarLayout, State.EXPANDED);
				}
				mCurrentState = State.EXPANDED;
			} else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
				if (mCurrentState != State.COLLAPSED) {
					onStateChanged(appBarLayout, State.COLLAPSED);
				}
				mCurrentState = State.COLLAPSED;
			} else {
				if (mCurrentState != State.IDLE) {
					onStateChanged(appBarLayout, State.IDLE);
				}
				mCurrentState = State.IDLE;
			}
		}

		public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
	}

	/**
	 * The three app bar positions reported by AppBarStateChangeListener.
	 */
	public enum State {
		EXPANDED, COLLAPSED, IDLE
	}
}
