/*
 * Requests an app token by sending a signed request built from the current time and the app id.
 * The token is read from the response headers rather than the body: HttpProxy hands header data to
 * headersResponsData, which caches the token under "apptoken" and passes it to the ITokenView. The
 * success body is ignored. Any exception while building the signature or the request is only
 * logged, and the view is not told.
 */
package com.galmera.dailynews.presenter;

import android.util.Log;

import com.ellalin.BaseUtils.CacheManager;
import com.ellalin.BaseUtils.DateUtil;
import com.ellalin.BaseUtils.RsaUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.galmera.dailynews.interfaces.ITokenView;

import java.util.HashMap;

public class TokenPresenter {
		private HttpProxy httpProxy;
		private ITokenView iTokenView;
		/**
		 * Public and static, so every instance reads the same id. It must be at least three
		 * characters long, because its last three characters are cut off for the cached "aesToken"
		 * value and a shorter id makes substring throw before any request is sent.
		 */
		public static String appId = "YOUR_APP_ID";

		public TokenPresenter(ITokenView iTokenView) {
			super();
			httpProxy = new HttpProxy();
			this.iTokenView = iTokenView;
		}
		public void getToken() {
			ResponsStringData callback = new ResponsStringData() {
				@Override
				public void success(String jsonData) {
				}

				@Override
				public void headersResponsData(String jsonData) {
					super.headersResponsData(jsonData);
					if(jsonData.equals("1")){//服务器错误
						iTokenView.getTokenFail(jsonData);
						return;
					}
					// The first 12 characters are skipped and the rest is taken as the token. A
					// header value of 12 characters or fewer, other than "1", produces no call to
					// the view.
					if(jsonData.length()>12){
						CacheManager.getInstance().saveNewByPageFlag("apptoken",jsonData.substring(12));
						iTokenView.getTokenSuccess(jsonData.substring(12));
					}
				}
				@Override
				public void failure(String s) {
					iTokenView.getTokenFail(s);
				}
			};

			try {
				// The signed text is DateUtil.getTime() followed by appId, encrypted with
				// RsaUtil's public key. The timestamp parameter instead uses DateUtil.getTimeSS(),
				// which is cached together with the last three app id characters as "aesToken"
				// before the request is sent.
				String ss = DateUtil.getTime()+appId;
				String timeSS = DateUtil.getTimeSS();
				CacheManager.getInstance().saveNewByPageFlag("aesToken", timeSS+appId.substring(appId.length()-3));
				String sign = RsaUtil.encryptDataByPublicKey(ss.getBytes(),
						RsaUtil.keyStrToPublicKey());
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("timestamp", timeSS);
				params.put("appId", appId);
				params.put("sign", sign);
					
					httpProxy.getToken( params, callback);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("sign", e.getMessage());
			}
		}
}
