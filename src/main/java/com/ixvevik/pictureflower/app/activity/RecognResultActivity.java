/*
 * Shows a list of recognition results passed in the launching Intent, with ads around it. onCreate
 * binds the views first, then initResult parses the JSON string extra into RecognResult rows and
 * drops entries whose names mark a non-match. It updates counters in AppPreferences and posts
 * animal, plant and flower rows to a server on background threads. It then either fills the
 * ListView or shows a toast and finishes. Users whose member status is 0 may also get interstitial
 * or video ads, and a banner express ad loads when AdConfig.isAdEnabled() is true. Tapping a row
 * opens RecognResultDetailActivity with that row.
 */
package com.ixvevik.pictureflower.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ixvevik.pictureflower.MyApplication;
import com.ixvevik.pictureflower.R;
import com.ixvevik.pictureflower.app.adapter.RecognResultAdapter;
import com.ixvevik.pictureflower.bean.RecognResult;
import com.ixvevik.pictureflower.netWorkClass.HttpUtil;
import com.ixvevik.pictureflower.utils.AdConfig;
import com.ixvevik.pictureflower.utils.AdManagerHolder;
import com.ixvevik.pictureflower.utils.DeviceUtils;
import com.ixvevik.pictureflower.utils.DialogUtils;
import com.ixvevik.pictureflower.preferences.AppPreferences;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognResultActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Holds the banner view. It is cleared before each load, on load error and on dislike, and
	 * receives the rendered view on success.
	 */
	private FrameLayout adContainer;
	
	/**
	 * The banner ad chosen from the loaded list. It is replaced on each successful banner load.
	 */
	private TTNativeExpressAd expressAd;
	
	private TTAdNative adNative;
	
	/**
	 * Read back inside its own onAdLoaded callback to check isLoaded() before showing, so it must
	 * be assigned before loadAd is called.
	 */
	private InterstitialAd interstitialAd;

	private ImageView backButton = null;
	
	/**
	 * The JSON text from the Intent. It is expected to hold a "result" array of objects.
	 */
	private String rawResult = "";
	
	/**
	 * Selects the title, which score key is read (1 uses "probability" and "calorie", others use
	 * "score") and whether rows are reported (2, 3 and 4 only).
	 */
	private int resultType = 0;
	
	private TextView titleText = null;
	
	private ListView listView = null;
	
	/**
	 * Rows shown by the adapter, in the same order as the JSON array minus the skipped entries.
	 * onItemClick indexes into it by list position.
	 */
	private ArrayList<RecognResult> resultList = null;
	
	private RecognResultAdapter adapter = null;
	
	private Dialog loadingDialog = null;
	
	private ResultHandler handler = null;
	
	private TTFullScreenVideoAd fullScreenVideoAd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recogn_result);
		
		// Views must be bound before initResult, because initResult writes titleText and listView.
		initViews();
		initResult();
		
		// The banner is requested even if initResult has just called finish().
		if (AdConfig.isAdEnabled()) {
			loadBannerAd();
		}
	}
	
	/**
	 * 初始化页面展示列表
	 */
	private void initResult() {
		Bundle bundle = getIntent().getExtras();
		// Values outside 0 to 5 leave the layout's title text unchanged.
		resultType = bundle.getInt("PREFERENCES_GLOBAL_COMMON_RESULT_TYPE", 0);
		switch (resultType) {
		case 0:
			titleText.setText("车辆");
			break;
		case 1:
			titleText.setText("菜品");
			break;
		case 2:
			titleText.setText("动物");
			break;
		case 3:
			titleText.setText("植物");
			break;
		case 4:
			titleText.setText("花卉");
			break;
		case 5:
			titleText.setText("果蔬类食材");
			break;
		default:
			break;
		}
		
		resultList = new ArrayList<RecognResult>();
		if (null != getIntent() && null != getIntent().getExtras()) {
			rawResult = getIntent().getExtras().getString("PREFERENCES_GLOBAL_COMMON_RESULT","");
			try {
				JSONObject jObj = new JSONObject(rawResult);
				JSONArray jArray = jObj.optJSONArray("result");
				
				if (null != jArray) {
					// The success counter grows by one for each response that has a "result"
					// array, even if every entry is later filtered out.
					int times = AppPreferences.getTranslateSucTimes(this);
					AppPreferences.setTranslateSucTimes(this, times+1);
					for(int i = 0;i < jArray.length();i++){
						// An entry is skipped when its name contains any of the five negative
						// markers, for example a name containing "非植物" in a plant response.
						// Missing names read as "" and are kept.
						if(jArray.optJSONObject(i).optString("name","").contains("非动物") ||
								jArray.optJSONObject(i).optString("name","").contains("非植物") || 
								jArray.optJSONObject(i).optString("name","").contains("非菜") ||
								jArray.optJSONObject(i).optString("name","").contains("非花") ||
								jArray.optJSONObject(i).optString("name","").contains("非果蔬食材")){
							continue;
						}
						RecognResult result = new RecognResult();
						result.setName(jArray.optJSONObject(i).optString("name", ""));
						// Dish results carry "probability" and "calorie" where other types carry
						// "score". An absent key leaves the field as "".
						if (1 == resultType){
							result.setSimilarScore(jArray.optJSONObject(i).optString("probability",""));
							result.setCalorie(jArray.optJSONObject(i).optString("calorie", ""));
						} else {
							result.setSimilarScore(jArray.optJSONObject(i).optString("score",""));
						}
						
						// Image, encyclopedia link and description come only from the nested
						// "baike_info" object. Without it those fields stay at whatever
						// RecognResult defaults to.
						JSONObject baikeObj = jArray.optJSONObject(i).optJSONObject("baike_info");
						if (null != baikeObj) {
							result.setImageUrl(baikeObj.optString("image_url",""));
							result.setBaikeUrl(baikeObj.optString("baike_url",""));
							result.setDescription(baikeObj.optString("description",""));
						}
						resultList.add(result);
						
						// Only animal, plant and flower rows are reported. reportResult itself
						// also skips rows with no image URL or named "未知".
						if (2 == resultType || 3 == resultType || 4 == resultType) {
							reportResult(result);
						}
					}
					
					// Only users whose member status is 0 go through this path. It subtracts one
					// from the stored count and may request ads.
					if (AppPreferences.getMemberStatus(MyApplication.getContext()) == 0) {
						int usedTimes = AppPreferences.getSwocrSucTimes(this);
						AppPreferences.setSwocrSucTimes(this, usedTimes-1);
						
						// nextInt(3) returns 0, 1 or 2, so the video ad is tried on about one in
						// three results.
						if (AdConfig.isAdEnabled() && new Random().nextInt(3) == 2) {
							loadFullScreenVideoAd();
						}
						
						// Upper-casing makes the brand match case-insensitive, so "Huawei" or
						// "honor" also trigger the HMS interstitial. This request does not check
						// AdConfig.
						String brand = DeviceUtils.getDeviceBrand().toUpperCase();
						if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
							loadHuaweiInterstitialAd();
						}
					}
				} else {
					Toast.makeText(this, "抱歉，未能识别，请重试！", Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("RecognResultActivity", e.getMessage());
			}
		}
		
		// This runs even after the missing-array branch has already shown the toast and called
		// finish(), so it does both only when that branch has not.
		if (resultList.size() < 1) {
			if (!isFinishing()) {
				Toast.makeText(this, "抱歉，未能识别，请重试！", Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			// The list is bound only when at least one row survived the filtering.
			adapter = new RecognResultAdapter(this, resultList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}
	
	/**
	 * 初始化页面控件
	 */
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.recogn_result_title);
		listView = (ListView) findViewById(R.id.recogn_result_list);
		// The dialog is only shown or dismissed through ResultHandler messages.
		loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.loading));
		handler = new ResultHandler();
		
		adContainer = (FrameLayout) findViewById(R.id.banner_ad_container);
		adNative = AdManagerHolder.get().createAdNative(this);
	}
	
	/**
	 * 插屏广告 - 快手module
	 */
	private void loadKuaishouInterstitialAd() {
		// The scene is built with position id 0L.
		KsScene scene = new KsScene.Builder(0L).build();
		KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

            @Override
            public void onError(int code, String msg) {
            	Log.e("RecognResultActivity", "onNoAD, error code: " + code + "error msg: " + msg);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
            	// Only the first ad in a non-empty list is shown. A null or empty list shows
            	// nothing.
            	if (list != null && list.size() > 0) {
                    KsInterstitialAd ksInterstitialAd = list.get(0);
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
                    ksInterstitialAd.showInterstitialAd(RecognResultActivity.this, playConfig);
                }
            }

            @Override
            public void onRequestResult(int num) {
            	
            }
        });
	}
	
	/**
	 * 广告条广告
	 */
	private void loadBannerAd() {
		// Clearing first removes any previous banner before a new request.
		adContainer.removeAllViews();
        // Express width 640 with height 0 leaves the height to the SDK. One ad is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID").setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(640, 0).setImageAcceptedSize(640, 320)
                .build();
		adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
            public void onError(int code, String message) {
                Log.e("RecognResultActivity", "load error : " + code + ", " + message);
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // With setAdCount(1) the list normally has one entry. The random index still picks
                // any entry if more arrive.
                int index = new Random().nextInt(ads.size());
                expressAd = ads.get(index);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.i("RecognResultActivity", "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("RecognResultActivity", "广告展示");
                    }

					@Override
					public void onRenderFail(View view, String msg, int code) {
						Log.e("ExpressView", "render fail ");
					}

					@Override
					public void onRenderSuccess(View view, float width, float height) {
						// The container holds at most one view: the previous one is dropped before
						// the rendered view is added.
						adContainer.removeAllViews();
                        adContainer.addView(view);
					}
                });
                
				expressAd.setDislikeCallback(RecognResultActivity.this,
						new TTAdDislike.DislikeInteractionCallback() {
							@Override
							public void onCancel() {
								Log.i("RecognResultActivity", "点击取消");
							}

							@Override
                            public void onShow() {

                            }

							@Override
							public void onSelected(int position, String value, boolean enforce) {								
								// Choosing a dislike reason removes the banner. Cancelling keeps
								// it.
								adContainer.removeAllViews();
							}
						});
				
				// A download listener is attached only for ads whose interaction is an app
				// download. Its callbacks only log.
				if (expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    expressAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            Log.i("RecognResultActivity", "点击开始下载");
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognResultActivity", "下载暂停，点击继续");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i("RecognResultActivity", "下载失败，点击重新下载");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i("RecognResultActivity", "点击安装");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i("RecognResultActivity", "安装完成，点击图片打开");
                        }
                    });
                }
                // render() is what leads to onRenderSuccess or onRenderFail. Without it the view
                // is never added to the container.
                expressAd.render();
            }
		});
	}
	
	/**
	 * 全屏视频广告，加载失败时改用快手插屏广告
	 */
	private void loadFullScreenVideoAd() {
		AdSlot adSlot = new AdSlot.Builder()
		        .setCodeId("YOUR_FULLSCREEN_VIDEO_CODE_ID")
		        .setSupportDeepLink(true)
		        .setAdCount(1)
		        .setAdLoadType(TTAdLoadType.LOAD)
		        .build();
		// Uses a fresh TTAdNative from TTAdSdk rather than the adNative field.
		TTAdSdk.getAdManager().createAdNative(this).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int errCode, String errMsg) {
				Log.e("RecognResultActivity", "loadFullScreenVideoAd onError: " + errMsg);
				// On any load error the Ks interstitial is requested instead, so at most one of
				// the two is attempted per call.
				loadKuaishouInterstitialAd();
			}

			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd videoAd) {
				if (videoAd == null) {
					return;
				}
				fullScreenVideoAd = videoAd;
				fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

					@Override
					public void onAdShow() {
						Log.i("RecognResultActivity", "onAdShow");
					}

					@Override
					public void onAdVideoBarClick() {
						Log.i("RecognResultActivity", "onAdVideoBarClick");
					}

					@Override
					public void onAdClose() {
						Log.i("RecognResultActivity", "onAdClose");
					}

					@Override
					public void onVideoComplete() {
						Log.i("RecognResultActivity", "onVideoComplete");
					}

					@Override
					public void onSkippedVideo() {
						Log.i("RecognResultActivity", "onSkippedVideo");
					}
				});
				// The ad is shown as soon as it loads, without waiting for a cached callback.
				fullScreenVideoAd.showFullScreenVideoAd(RecognResultActivity.this,
						TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
			}

			@Override
			public void onFullScreenVideoCached() {

			}

			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

			}
		});
	}

	/**
	 * 插屏广告，华为module
	 */
	private void loadHuaweiInterstitialAd() {
		// A new InterstitialAd replaces any previous one on each call.
		interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId("YOUR_HUAWEI_INTERSTITIAL_AD_ID");
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            	
            }

            @Override
            public void onAdFailed(int errorCode) {
            	Log.e("RecognResultActivity", "Ad onAdFailed,"+errorCode);
            }

            @Override
            public void onAdLeave() {
            	
            }

            @Override
            public void onAdOpened() {
            	
            }

            @Override
            public void onAdLoaded() {
            	if (interstitialAd != null && interstitialAd.isLoaded()) {
                    // The ad is shown directly from the load callback. A failed load only logs its
                    // error code.
                    interstitialAd.show(RecognResultActivity.this);
                } else {
                	Log.e("RecognResultActivity", "Ad did not load");
                }
            }

            @Override
            public void onAdClicked() {
            }
        });

        interstitialAd.loadAd(adParam);
	}
	
	/**
	 * 开通会员 
	 */
	public void gotoBeMember(View v){
		// Status 1 means no purchase flow is opened.
		if (1 == AppPreferences.getMemberStatus(this)) {
			Toast.makeText(this, "您已经是会员，无需再开通！", Toast.LENGTH_SHORT).show();
			return;
		}
		String userName = AppPreferences.getUserName(this);
		// An empty or null user name sends the user to LoginActivity first. Otherwise
		// MemberTreatmentActivity opens.
		if (TextUtils.isEmpty(userName)) {
			startActivity(new Intent(this, LoginActivity.class));
			Toast.makeText(this, "请先登录或注册", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, MemberTreatmentActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 上报识别结果
	 */
	private void reportResult(final RecognResult result) {
		// Rows named "未知" or lacking an image URL are never sent.
		if (result.getName().equals("未知") || TextUtils.isEmpty(result.getImageUrl())) {
			return;
		}
		
		// The POST runs on its own thread because Android forbids network calls on the main
		// thread. Each reported row starts one thread.
		new Thread(new Runnable(){
			@Override
			public void run() {
				// 动物结果上报为 2，其余为 3
				int biztype = 2 != resultType ? 3 : 2;
				// The body is sent as form fields, each value URL-encoded so that "&", "=" or "%" in
				// it stays in its field. Calorie is included for every type, even though only dish
				// results set it.
				try {
					String param = "name="+URLEncoder.encode(result.getName(), "UTF-8") + "&description="
							+ URLEncoder.encode(result.getDescription(), "UTF-8") + "&similar_score="
							+ URLEncoder.encode(result.getSimilarScore(), "UTF-8") + "&resultType="+biztype + "&image_url="
							+ URLEncoder.encode(result.getImageUrl(), "UTF-8") + "&baike_url="
							+ URLEncoder.encode(result.getBaikeUrl(), "UTF-8") + "&calorie=" + URLEncoder.encode(result.getCalorie(), "UTF-8");
					HttpUtil.postGeneralUrl("https://api.server.example:8848/savePzshsqResult", 
							"application/x-www-form-urlencoded", param, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private class ResultHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 1000 shows the loading dialog and 1001 dismisses it if showing. Any other value
			// is ignored.
			switch (msg.arg1) {
			case 1000:
				if (null != loadingDialog) {
					loadingDialog.show();
				}
				break;
			case 1001:
				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This guards against a position beyond the list, for example from a header or stale
		// adapter.
		if (resultList.isEmpty() || resultList.size() <= position) {
			return;
		}
		RecognResult result = resultList.get(position);
		if (null != result) {
			// Rows named "未知" are listed but cannot be opened.
			if (result.getName().equals("未知")){
				return;
			}
			Intent intent = new Intent(this,RecognResultDetailActivity.class);
			// Passes the whole RecognResult as an extra, so it must be Serializable or Parcelable.
			intent.putExtra("PREFERENCES_GLOBAL_REC_RESULT_DETAIL", result);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled. It closes the screen.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}
	}
}
