/*
 * Shares a title and URL from the starting intent through ShareSDK. When onClick runs, its fixed
 * flag sends any view other than the close button to the one-key share panel built in showShare,
 * and the close button finishes the activity. The switch also holds separate shares for WeChat
 * Moments, WeChat friends, Sina Weibo and QQ, each reporting to this activity's
 * PlatformActionListener callbacks, whose bodies are empty. WBShareItemView is a row with a title,
 * a thumbnail, share texts and a radio button whose check changes are forwarded through
 * OnCheckedChangeListener.
 */
package com.ellafen.party.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ellafen.party.R;
import com.ellafen.party.utils.Constants;

import java.util.HashMap;

/**
 * 分享
 * 
 *
 */
public class ShareActivity extends Activity implements View.OnClickListener,PlatformActionListener{
	/**
	 * Share title and page URL from the starting intent; every share path and
	 * WBShareItemView.getShareUrl read them.
	 */
	private String title,url;
	private WBShareItemView mShareWebPageView;
	private int mShareType = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Both extras must be in the intent; getExtras() is null when the intent has none.
		title = this.getIntent().getExtras().getString("title");
		url = this.getIntent().getExtras().getString("url");
		//使用ShareSDK
		ShareSDK.initSDK(this,"YOUR_SHARESDK_APP_KEY");
	}
	
	@Override
	public void onClick(View v) {
		int yourDevelopmentPlatform=1;
		// The flag is fixed at 1, so every click but the close opens the one-key share panel and
		// the per-platform cases below are never reached.
		if (yourDevelopmentPlatform == 1 && v.getId() != R.id.imageview_close){
			showShare();
		}else{
			switch (v.getId()) {
			//关闭
			case R.id.imageview_close:
				finish();
				break;
			//朋友圈
			case R.id.layout_weixin_firend:
				// Shares only when the WeChat package is installed; otherwise a toast shows and
				// the case ends.
				boolean isInstall = Constants.isInstallPackage(this, Constants.TENCENT_WEICHAT_PACKAGE_NAME);
				if (!isInstall) {
					Toast.makeText(this, "微信客户端未安装或版本太旧", Toast.LENGTH_SHORT).show();
					break;
				}
				WechatMoments.ShareParams wsp = new WechatMoments.ShareParams();
				//自分享
				wsp.setTitle(title);
				wsp.setText(title);
				// Sent as a web page share: the title as heading and text, url as the link, and
				// the app logo decoded from resources as the image.
				wsp.setShareType(Platform.SHARE_WEBPAGE);
				wsp.setUrl(url);
				Bitmap imageData = BitmapFactory.decodeResource(v.getResources(), R.drawable.logo);
			    wsp.setImageData(imageData);
				//初始化微信对象 
				Platform wechat = ShareSDK.getPlatform(this, WechatMoments.NAME);
				wechat.setPlatformActionListener(this);
				wechat.share(wsp);
				break;
				//微信好友
			case R.id.layout_weixin:
				isInstall = Constants.isInstallPackage(this, Constants.TENCENT_WEICHAT_PACKAGE_NAME);
				if (!isInstall) {
					Toast.makeText(this, "微信客户端未安装或版本太旧", Toast.LENGTH_SHORT).show();
					break;
				}
				// Same as the Moments share, but to a chat and with no image.
				Wechat.ShareParams wsp2 = new Wechat.ShareParams();
				//自分享
				wsp2.setTitle(title);
				wsp2.setText(title);
				wsp2.setShareType(Platform.SHARE_WEBPAGE);
				wsp2.setUrl(url);
				//初始化微信对象
				Platform wechat2 = ShareSDK.getPlatform(this, Wechat.NAME);
				wechat2.setPlatformActionListener(this);
				wechat2.share(wsp2);
				break;
				//微博
			case R.id.layout_sina_weibo:
				isInstall = Constants.isInstallPackage(this, Constants.SINA_WEIBO_PACKAGE_NAME);
				if (!isInstall) {
					Toast.makeText(this, "微博客户端未安装或版本太旧", Toast.LENGTH_SHORT).show();
					break;
				}
				//初始化微博	
				SinaWeibo.ShareParams ssp = new SinaWeibo.ShareParams();
				// Weibo gets a single text: the title directly followed by the URL, so title "T"
				// and url "U" give "TU".
				ssp.text = title+url;
				Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				weibo.setPlatformActionListener(this);
				weibo.share(ssp);
				break;
				//QQ
			case R.id.layout_qq:
				// QQ is tried without an install check; titleUrl makes the title link to the page.
				QQ.ShareParams qqsp = new QQ.ShareParams();
				qqsp.title = title;
				qqsp.text = title;
				qqsp.titleUrl = url;
				Platform qqs = ShareSDK.getPlatform(this, QQ.NAME);
				qqs.setPlatformActionListener(this);
				qqsp.setShareType(Platform.SHARE_WEBPAGE);
				qqs.share(qqsp);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 取消分享回调
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
	}
	/**
	 * 分享成功回调
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
	}
	/**
	 * 分享失败回调
	 */
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
	}
	
	//分享代码
	private void showShare() {
		
		   // initSDK runs again here, this time with no key argument, before each panel is shown.
		   ShareSDK.initSDK(this);
		   // Every field is filled from title and url, so the panel offers the same content for
		   // every platform; setText joins the two with no separator.
		   OnekeyShare oks = new OnekeyShare(); 
		   //关闭sso授权 
		   oks.disableSSOWhenAuthorize();
		   // 标题
		   oks.setTitle(title);
		   // 标题链接
		   oks.setTitleUrl(url);
		   // 分享文本
		   oks.setText(title+url);
		   // 链接
		   oks.setUrl(url);
		   // 图片的网络路径
		   oks.setImageUrl(url);
		   // 评论
		   oks.setComment("");
		   // 网站名称
		   oks.setSite(getString(R.string.app_name));
		   // 网站地址
		   oks.setSiteUrl(url);
		   // 启动分享GUI 
		   oks.show(this);
	}  
	
	
	
	
	
	
	
	/**
	 * Callback for WBShareItemView check changes; it receives the item itself, so one listener can
	 * tell rows apart.
	 */
	public interface OnCheckedChangeListener {
	    void onCheckedChanged(WBShareItemView item, boolean isChecked);
	}
	  
	/**
	 * Non-static inner class, so each instance is tied to this activity and reads its url field.
	 */
	public class WBShareItemView extends LinearLayout {
		    
	    private TextView mTitleView;		
	    private ImageView mThumbView;		
	    private RadioButton mCheckedBtn;	
	    private TextView mShareTitleView;	
	    private TextView mShareDescView;
	    private TextView mShareUrlView;
	    
	    private OnCheckedChangeListener mOnCheckedChangeListener;
	    
	    public WBShareItemView(Context context) {
	        // Passes null attributes to the two-argument constructor, which inflates and finds the
	        // child views.
	        this(context, null);
	    }
	    
	    public WBShareItemView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        initialize(context);
	    }
	    
	    /**
	     * Fills every text and the icon from resource ids, as initWithData does from ready values;
	     * initialize only finds the views, so one of the two must run after construction.
	     */
	    public void initWithRes(int titleId, int iconId, int shareTitleId, int shareDescId, int shareUrlId) {
	        mTitleView.setText(titleId);
	        mThumbView.setImageResource(iconId);
	        mShareTitleView.setText(shareTitleId);
	        mShareDescView.setText(shareDescId);
	        mShareUrlView.setText(shareUrlId);
	    }
	    
	    public void initWithData(String title, Drawable thumb, String shareTitle, String shareDesc, String shareUrl) {
	        mTitleView.setText(title);
	        mThumbView.setImageDrawable(thumb);	    	
	        mShareTitleView.setText(shareTitle);
	        mShareDescView.setText(shareDesc);
	        mShareUrlView.setText(shareUrl);
	    }
	    
	    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
	        mOnCheckedChangeListener = listener;
	    }
	    
	    public boolean isChecked() {
	        return mCheckedBtn.isChecked();
	    }
	    
	    public void setIsChecked(boolean isChecked) {
	        mCheckedBtn.setChecked(isChecked);
	    }
	    
	    public String getTitle() {
	        return mTitleView.getText().toString();
	    }
	    
	    public Drawable getThumbDrawable() {
	        return mThumbView.getDrawable();
	    }
	    
	    public Bitmap getThumbBitmap() {
	        // Requires the thumbnail to be a BitmapDrawable; any other drawable fails the cast.
	        return ((BitmapDrawable) mThumbView.getDrawable()).getBitmap();
	    }
	    
	    public String getShareTitle() {
	        return mShareTitleView.getText().toString();
	    }
	    
	    public String getShareDesc() {
	        return mShareDescView.getText().toString();
	    }
	    
	    public String getShareUrl() {
	        // Returns the activity's url field, not the text in mShareUrlView.
	        return url;
	    }
	    
	    private void initialize(Context context) {
	        // Inflates the template straight into this layout, so the lookups below search its
	        // children.
	        LayoutInflater.from(context).inflate(R.layout.share_item_template, this);		      
	        mTitleView = (TextView) findViewById(R.id.item_title_view);		          
	        mThumbView = (ImageView) findViewById(R.id.item_thumb_image_btn);		         
	        mShareTitleView = (TextView) findViewById(R.id.item_share_title_view);		         
	        mShareDescView = (TextView) findViewById(R.id.item_share_desc_view);
	        mShareUrlView = (TextView) findViewById(R.id.item_share_url_view);
	        
	        mCheckedBtn = (RadioButton) findViewById(R.id.item_checked_btn);
	        mCheckedBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	                // Forwards a check change only once a listener has been set; changes made
	                // before that are dropped.
	                if (mOnCheckedChangeListener != null) {
	                    mOnCheckedChangeListener.onCheckedChanged(WBShareItemView.this, isChecked);
	                }
	            }
	        });
	    }
	}
}
