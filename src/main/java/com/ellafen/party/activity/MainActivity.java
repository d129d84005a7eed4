/*
 * Runs the main screen: a left sliding menu, a horizontal strip of column tabs, and a ViewPager
 * with one NewsFragment per column. onCreate loads two parallel string arrays of column titles and
 * IDs, builds the menu, then initWidget calls setChangelView, which fills userChannelList and
 * builds the tab strip and fragments from it in that order. Tabs and pages are linked by position:
 * a tab click moves the pager to the tab's child index, and a page change calls selectTab to
 * highlight and scroll to the matching tab. A shared Timer and the isExit flag make the back key
 * exit only on a second press within two seconds.
 */
package com.ellafen.party.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellafen.party.R;
import com.ellafen.party.adapter.FragmentViewPagerAdapter;
import com.ellafen.party.base.VersionUpdate;
import com.ellafen.party.bean.ChannelItem;
import com.ellafen.party.fragment.NewsFragment;
import com.ellafen.party.http.HttpAPI;
import com.ellafen.party.http.HttpRestClient;
import com.ellafen.party.utils.BaseTools;
import com.ellafen.party.utils.CommonUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/** 栏目横向滚动条 */
	private HorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private Button button_more_columns;
	/** 翻页 */
	private ViewPager mViewPager;

	/** 用户栏目列表 */
	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	private ImageView ivMenu;
	/**文字标题*/
	private String[] item;
	/**文字标题ID*/
	private String[] itemID;
	protected SlidingMenu localSlidingMenu;
	private LinearLayout layoutNews,layoutPic,layoutVideo,layoutSpecial,layoutStore,layoutShare;
	private Button btnHeadSearch;
	
	private RelativeLayout layoutHead;
	private LinearLayout layoutSearch;
	/**用来保将要加入的Fragments*/
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Timer timer = null;
	private TimerTask timeTask = null;
	/**
	 * Set by the first back press and reset to false by a TimerTask two seconds later.
	 */
	private boolean isExit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		CommonUtils.subActivityStack.add(this);
		timer = new Timer();
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// 隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		item=getResources().getStringArray(R.array.title_bar_str_array);
		// initColumnData reads itemID at each index of item, so the ID array must be at least as
		// long as the title array.
		itemID=getResources().getStringArray(R.array.title_bar_id_array);
		initSlidingMenu();// 初始化左菜单
		initWidget();
		//检查版本号
		try {
			System.out.printf("|_________________VersionUpdate_________________|");
			// The update check runs after the menu and widgets exist; its two checked exceptions
			// are only printed, so a failed check does not stop startup.
			VersionUpdate.getInstance(this, true).checkUpdate();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public SlidingMenu initSlidingMenu() {

		localSlidingMenu = new SlidingMenu(this);
		localSlidingMenu.setMode(SlidingMenu.LEFT);
		// TOUCHMODE_MARGIN lets a swipe open the menu only from the screen edge, so horizontal
		// swipes elsewhere still reach the ViewPager.
		localSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		localSlidingMenu.setFadeDegree(0.35f);
		localSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		View menuView=LinearLayout.inflate(this, R.layout.left_drawer_fragment, null);
		localSlidingMenu.setMenu(menuView);
		layoutNews=(LinearLayout) menuView.findViewById(R.id.layout_news);
		layoutPic=(LinearLayout) menuView.findViewById(R.id.layout_pic);
		layoutVideo=(LinearLayout) menuView.findViewById(R.id.layout_video);
		layoutSpecial=(LinearLayout) menuView.findViewById(R.id.layout_special);
		layoutStore=(LinearLayout) menuView.findViewById(R.id.layout_store);
		layoutShare=(LinearLayout) menuView.findViewById(R.id.layout_share);
		// All six menu entries share this activity's onClick, which tells them apart by view ID.
		layoutNews.setOnClickListener(this);
		layoutPic.setOnClickListener(this);
		layoutVideo.setOnClickListener(this);
		layoutSpecial.setOnClickListener(this);
		layoutStore.setOnClickListener(this);
		layoutShare.setOnClickListener(this);
		return localSlidingMenu;
	}

	/**
	 * 初始化布局
	 */
	private void initWidget() {
		mColumnHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		button_more_columns = (Button) findViewById(R.id.button_more_columns);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		ivMenu = (ImageView) findViewById(R.id.imageview_menu);
		layoutHead=(RelativeLayout)findViewById(R.id.layout_head);
		layoutSearch=(LinearLayout)findViewById(R.id.layout_seach);
		btnHeadSearch=(Button)findViewById(R.id.button_head_search);
		btnHeadSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					startActivity(new Intent(MainActivity.this,SearchDialogActivity.class));
				
			}
		});

		
		// 绑定点击事件
		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (localSlidingMenu.isMenuShowing()) {
					localSlidingMenu.showContent();
				} else {
					localSlidingMenu.showMenu();
				}
			}
		});
		button_more_columns.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						ColumnActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		setChangelView();
	}
	public static void showInputMethod(Context context) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen shows the header again and hides the search layout.
		layoutHead.setVisibility(RelativeLayout.VISIBLE);
		layoutSearch.setVisibility(RelativeLayout.GONE);
		
	}
	/** 当栏目项发生变化时候调用 **/
	private void setChangelView() {
		// The order matters: the tab strip and the fragments are both built from userChannelList,
		// so it must be filled first.
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/** 初始化栏目数据 **/
	private void initColumnData() {
		for(int i=0;i<item.length;i++){
			ChannelItem channelItem=new ChannelItem();
			channelItem.setName(item[i]);
			channelItem.setId(itemID[i]);
			userChannelList.add(channelItem);
		}
		
	}

	@Override
	protected void onStop() {
		// Closing the menu on stop means the content, not the menu, is showing when the user comes
		// back.
		if(localSlidingMenu.isMenuShowing()){
			localSlidingMenu.showContent();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	private void initTabColumn() {
		// Clearing the strip first stops a rebuild from adding a second set of tabs.
		mRadioGroup_content.removeAllViews();
		int count = userChannelList.size();

		// 对指示栏目项的宽度进行测量
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Each tab is sized to its measured text plus 10 px, with 5 px margins on each side; a
		// title measuring 60 px gets a 70 px tab in an 80 px slot.
		paint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.main_title_type_text_size));
		// 循环设置指示栏目项
		for (int i = 0; i < count; i++) {
			// 获得栏目项文字
			String title = userChannelList.get(i).getName();
			// 获得栏目文字的宽度
			int channelNameWidth = (int) paint.measureText(title);
			// 定义一个布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					channelNameWidth + 10, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置栏目左边距
			params.leftMargin = 5;
			// 设置栏目右边距
			params.rightMargin = 5;

			// 动态生成栏目
			TextView columnTextView = new TextView(this);
			// 设置栏目文字样式
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			// 设置栏目的背景样式
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The view ID is the tab's index, matching the page index of the fragment built from
			// the same list entry.
			columnTextView.setId(i);
			// 将栏目名称添加到栏目View
			columnTextView.setText(userChannelList.get(i).getName());
			// 设置栏目文字的颜色
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_croll_text_color));
			// 选中当前栏目项
			if (columnSelectIndex == i) {
				columnTextView.setSelected(true);
			}

			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finding the clicked view's child index gives the page to show, because tabs
					// and fragments are both created in userChannelList order.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						if (localView != v)
							localView.setSelected(false);
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(columnTextView, i, params);
		}
	}

	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centers the chosen tab on screen; a tab at left 400 px, 80 px wide, on a 720 px
			// screen gives 400 + 40 - 360 = 80.
			int scrollX = left + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	private void clickToQunZhongRoad(int tabPostion) {
		// Tab 3 is the only index that fetches special catalogs and opens MassLineActivity with the
		// raw JSON as the "data" extra.
		if (tabPostion == 3) {
			// 进入到群众上路
			getSpecialCataLogs();
		}
	}

	private void getSpecialCataLogs() {
		Request request = new Request(HttpAPI.findNewZTCatalog());
		new HttpRestClient(MainActivity.this).execute(request,
				new HttpModelHandler<String>() {

					@Override
					protected void onSuccess(String data, Response res) {
						Intent intent = new Intent(MainActivity.this,
								MassLineActivity.class);
						// The raw response string is passed through unparsed, and MassLineActivity
						// receives it as its "data" extra.
						intent.putExtra("data", data);
						startActivity(intent);
					}

					@Override
					protected void onFailure(HttpException e, Response res) {
						Toast.makeText(MainActivity.this, e.toString(),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 初始化Fragment。通过适配器将fragment添加到viewpager
	 */
	private void initFragment() {
		fragments.clear();// 清空
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("name", userChannelList.get(i).getName());
			data.putString("id", userChannelList.get(i).getId());
			NewsFragment newfragment = new NewsFragment();
			// Each fragment gets its column's name and id as arguments.
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		// The adapter is handed mViewPager and is not kept in a field.
		FragmentViewPagerAdapter mAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), mViewPager, fragments);

		mAdapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {
				super.onExtraPageSelected(i);
				// Keeps the tab strip in step when the user swipes between pages.
				selectTab(i);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open menu; only with the menu closed does it count toward
			// exiting.
			if(localSlidingMenu.isMenuShowing()){
				localSlidingMenu.showContent();
			}else{
				if(isExit){
					finish();
					CommonUtils.finishActivity();
					// The second press within the window finishes this activity, calls
					// CommonUtils.finishActivity, then ends the process.
					System.exit(0);
				}else{
					isExit = true;
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					timeTask = new TimerTask() {
						@Override
						public void run() {
							isExit = false;
						}
					};
					// After 2000 ms the task runs on the timer's thread and clears isExit, so a
					// later press starts the two-press sequence again.
					timer.schedule(timeTask, 2000);
				}
				
			}
			break;
		case KeyEvent.KEYCODE_MENU:

			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_share:
			localSlidingMenu.showContent();
			// Menu indices 1 to 6 map to news, pic, video, special, store and share in
			// setLinearlayoutResource.
			setLinearlayoutResource(6);
			Intent share = new Intent(this, ShareActivity.class);
			share.putExtra("title", getString(R.string.app_name));
			share.putExtra("url", HttpAPI.SERVER);
			startActivity(share);
			break;
		case R.id.layout_store:
			startActivity(new Intent(this, StoreActivity.class));
			this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			setLinearlayoutResource(5);
			break;
		case R.id.layout_special:
			startActivity(new Intent(this, ColumnActivity.class));
			this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			setLinearlayoutResource(4);
			break;
		case R.id.layout_news:
			localSlidingMenu.showContent();
			setLinearlayoutResource(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.layout_pic:
			localSlidingMenu.showContent();
			setLinearlayoutResource(2);
			// The pic entry goes to page 0 and the news entry to page 1.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.layout_video:
			setLinearlayoutResource(3);
			break;

		default:
			break;
		}

	}
	private void setLinearlayoutResource(int index){
		// Exactly one entry gets the pressed background; a resource ID of 0 removes the background
		// from the others.
		layoutNews.setBackgroundResource(index == 1 ? R.drawable.menu_press
				: 0);
		layoutPic.setBackgroundResource(index == 2 ? R.drawable.menu_press
				: 0);
		layoutVideo.setBackgroundResource(index == 3 ? R.drawable.menu_press
				: 0);
		layoutSpecial.setBackgroundResource(index == 4 ? R.drawable.menu_press
				: 0);
		layoutStore.setBackgroundResource(index == 5 ? R.drawable.menu_press
				: 0);
		layoutShare.setBackgroundResource(index == 6 ? R.drawable.menu_press
				: 0);
	}
 /**
  * Last page index returned by ColumnActivity.
  */
 private int num;
	/**
	 * 获取其他activity的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the more-columns button starts ColumnActivity for a result; the menu's special
		// entry uses startActivity, so only the button's launch returns here. The request code is
		// not checked.
		switch (resultCode) {
		case RESULT_OK:
			// A RESULT_OK intent must carry extras with an int "postion", which is used directly
			// as the pager index.
			num = data.getExtras().getInt("postion");
			System.out.println("num:" + num);
			mViewPager.setCurrentItem(num);
			break;
		default:
			break;
		}
	}
}
