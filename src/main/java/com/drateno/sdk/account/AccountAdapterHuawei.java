/*
 * Handles Huawei account sign-in, identity (real-name) checks and sign-out for the channel SDK
 * through HMS. login opens the Huawei ID sign-in screen, and the host must pass activity results
 * to onActivityResult. On success, onActivityResult looks up the current game player and reports
 * playerSign and playerId through the callback that login stored. indentifyUser asks HMS for a
 * certification intent, then either shows a prompt dialog on older HMS builds, starts the
 * certification screen (answered later under REQ_CODE_CERT), or queries the certification status
 * directly. signInClient, loginCallback and realNameCallback carry state between these
 * asynchronous steps, and the identity checks need BasicAdapterHuawei.apiClient.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.widget.Button;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.basic.BasicAdapterHuawei;
import com.drateno.sdk.basic.SdkConfigHuawei;
import com.drateno.sdk.kit.YLog;

public class AccountAdapterHuawei extends AccountAdapterBase {


	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on the login and
	 * certification codes to tell the returning screens apart.
	 */
	public static final int REQ_CODE_LOGIN = 40000;
	public static final int REQ_CODE_CERT = 40003;
	public static final int REQ_CODE_UPDATE = 40005;
	/**
	 * Static and replaced on every successful sign-in by fetchCurrentPlayerInfo, so it always
	 * holds the client of the most recent account.
	 */
	public static PlayersClient playersClient;


	@Override
	public boolean hasSupport() {
		return true;
	}

	/**
	 * Set by login and never cleared; logout returns false until login has run at least once.
	 */
	private HuaweiIdSignInClient signInClient = null;

	/**
	 * Returns true even when sign-in fails, because the outcome arrives later through the
	 * callback. The callback is stored before the intent starts so onActivityResult can answer it,
	 * and a failure to start the intent reports onFailed(0,"") at once.
	 */
	@Override
	public boolean login(Activity activity, boolean autoLoginFirst, String uid, ChannelSDKLoginCallback callback) {
		loginCallback = callback;
		HuaweiIdSignInOptions signInOptions = HuaweiIdSignInOptions.DEFAULT_GAMES_SIGN_IN;
		HuaweiIdSignIn.getLastSignedInAccount(activity);
		signInClient = HuaweiIdSignIn.getClient(activity, signInOptions);
		try {
			Intent intent = signInClient.getSignInIntent();
			activity.startActivityForResult(intent, REQ_CODE_LOGIN);
			YLog.i("HW  start login in page.");
		}catch (Exception e){
			e.printStackTrace();
			if(loginCallback != null) loginCallback.onFailed(0,"");
		}
		return true;
	}

	private ChannelSDKLoginCallback loginCallback;

	/**
	 * Runs the player lookup asynchronously. The float button code below is outside the listeners,
	 * so the button is shown right after the request is sent, whether or not the lookup later
	 * succeeds.
	 */
	private void fetchCurrentPlayerInfo(Activity activity,SignInHuaweiId signInHuaweiId) {
		playersClient = Games.getPlayersClient(activity,signInHuaweiId);
		Task<Player> task = playersClient.getCurrentPlayer();
		task.addOnSuccessListener(new OnSuccessListener<Player>() {

			@Override
			public void onSuccess(Player player) {
				String playerId = player.getPlayerId();
				String playerSign = player.getPlayerSign();
				YLog.i("huawei getPlayerInfo Success, playerID: " + playerId +"  playerSign:"+playerSign);
				// SdkConfigHuawei.uid is written only when a login callback is present, so it is
				// left unchanged if no callback was registered.
				if(loginCallback != null) {
					SdkConfigHuawei.uid = playerId;
					loginCallback.onLogin(playerSign,playerId,"");
				}
			}
		}).addOnFailureListener(new OnFailureListener() {

			@Override
			public void onFailure(Exception error) {
				YLog.i("HW login in failed");
				if (error instanceof ApiException) {
					YLog.e("getPlayerInfo failed, status: " + ((ApiException) error).getStatusCode());
				}
				if(loginCallback != null) {
					loginCallback.onFailed(0,"");
				}
			}
		});
		ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(SdkConfigHuawei.CHANNEL_CODE);
		if (channelAdapterBase != null){
			YLog.i("HW showFloatButton.");
			channelAdapterBase.getUIAdapter().showFloatButton(activity,true);
		}
	}

	/**
	 * The host activity must forward its results here. Results with any other request code are
	 * ignored apart from the log line.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		YLog.e("HuaWei SignIn Activity : " +activity.getLocalClassName());
		if (requestCode == REQ_CODE_LOGIN) {
			Task<SignInHuaweiId> signInHuaweiIdTask = HuaweiIdSignIn.getSignedInAccountFromIntent(data);
			// The login callback is not called here; it fires later from the player task in
			// fetchCurrentPlayerInfo.
			if (signInHuaweiIdTask.isSuccessful()) {
				SignInHuaweiId signInHuaweiId = signInHuaweiIdTask.getResult();
				fetchCurrentPlayerInfo(activity,signInHuaweiId);
				YLog.i("HWsign in success, user info: " + signInHuaweiIdTask.getResult().toString());
			} else {
				if(loginCallback != null) loginCallback.onFailed(0,"");
				YLog.e("HWsign in failed, status: " + ((ApiException) signInHuaweiIdTask.getException()).getStatusCode());
			}
		}else if(requestCode == REQ_CODE_CERT){
			YLog.i("weihua 实名返回：" + resultCode);
			// resultCode is only logged. The certification outcome is read back from HMS through
			// apiClient rather than from the returned intent.
			PendingResult<PlayerCertificationInfo> certInfoResult = HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(BasicAdapterHuawei.apiClient);
			certInfoResult.setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
				@Override
				public void onResult(PlayerCertificationInfo playerCertificationInfo) {
					int statusCode = playerCertificationInfo.getStatus().getStatusCode();
					int adult = playerCertificationInfo.hasAdault(); // 大于 0 为成年人，0 为未成年人，小于 0 为未知
					YLog.i("huawei PlayerCertificationInfo StatusCode: " + statusCode);
					// A value above 0 maps to age 18 and exactly 0 maps to age 3; a negative value
					// reports result 0 with no age. Unknown reports (0,1) here, whereas
					// getPlayerCertificationInfo reports (0,0).
					if(adult >= 0){
						realNameCallback.onResult(1,1,
								new ChannelSDKIndentifyUserCallback.IndentifyUserInfo(adult > 0 ? 18 : 3));
					}else{
						realNameCallback.onResult(0,1,
								new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
					}
				}
			});
		}
	}

	/**
	 * Assigned only on the path that launches the certification screen, and read when that
	 * screen's result comes back under REQ_CODE_CERT.
	 */
	private ChannelSDKIndentifyUserCallback realNameCallback;


	/**
	 * Always returns true; results go to the callback. If apiClient is null, nothing is called and
	 * the callback never fires. If it exists but is disconnected, a connection is started and
	 * (0,0) is reported at once, so the caller can retry later.
	 */
	@Override
	public boolean indentifyUser(Activity activity, String userID, ChannelSDKIndentifyUserCallback callback) {
		if (BasicAdapterHuawei.apiClient != null && BasicAdapterHuawei.apiClient.isConnected()) {
			PendingResult<CertificateIntentResult> certIntent = HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(BasicAdapterHuawei.apiClient);
			certIntent.setResultCallback(new ResultCallback<CertificateIntentResult>() {
				@Override
				public void onResult(CertificateIntentResult certificateIntentResult) {
					int statusCode = certificateIntentResult.getStatus().getStatusCode();
					YLog.i("huawei PlayerCertificationInfo StatusCode: " + statusCode);
					// Status 0 means an intent was obtained. Old HMS builds get a text prompt
					// instead of the certification screen.
					if (statusCode == 0) {
						if(noHMSSupport(activity)){
							//当前版本HMS 不支持实名
							AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							String contentText ="请到\"华为账号-个人信息-实名认证\"页面进行实名认证.";
							builder.setCancelable(false)
									.setMessage(contentText)
									.setTitle(null);
							builder.setPositiveButton("关闭",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if(callback != null){
										callback.onResult(1,0,
												new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
									}
								}
							});

							try {
								final AlertDialog alertDialog = builder.create();
								alertDialog.setCanceledOnTouchOutside(false);
								Button positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
								if (positiveBtn == null) {
									positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
								}
								alertDialog.show();
								// The dialog closes itself after 5000 ms with the same (1,0)
								// result as the close button, unless that button closed it first;
								// ticks are ignored.
								CountDownTimer closeTimer = new CountDownTimer(5000, 1000) {
									@Override
									public void onTick(long millisUnFinished) {

									}

									@Override
									public void onFinish() {
										if (!alertDialog.isShowing()) return; // the close button has answered
										alertDialog.dismiss();
										if(callback != null){
											callback.onResult(1,0,
													new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
										}
									}
								};
								closeTimer.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							Intent intent = certificateIntentResult.getCertificationIntent();
							activity.startActivityForResult(intent, REQ_CODE_CERT);
							// Stored after the screen is started; the result is delivered
							// asynchronously, so this assignment lands before onActivityResult
							// reads it.
							realNameCallback = callback;
						}
					}else if(statusCode == 7001 || statusCode == 7006){
						callback.onResult(0,1,
								new ChannelSDKIndentifyUserCallback.IndentifyUserInfo(-1));

					} else{
						// Any other non-zero status falls back to asking HMS for the stored
						// certification status.
						getPlayerCertificationInfo(callback);
					}
				}
			});
		} else if (BasicAdapterHuawei.apiClient != null) {
			// The connection attempt is asynchronous, so this call returns without an identity
			// result.
			BasicAdapterHuawei.apiClient.connect(activity);
			if(callback != null)callback.onResult(0,0,
					new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
		}
		return true;
	}

	/**
	 * Maps HMS certification status to the callback. For example, adult=2 gives (1,1) with age 18,
	 * adult=0 gives (1,1) with age 3, and adult=-1 gives (0,0) with an empty info.
	 */
	private void getPlayerCertificationInfo(ChannelSDKIndentifyUserCallback callback) {
		PendingResult<PlayerCertificationInfo> certInfoResult = HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(BasicAdapterHuawei.apiClient);
		certInfoResult.setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
			@Override
			public void onResult(PlayerCertificationInfo playerCertificationInfo) {
				int statusCode = playerCertificationInfo.getStatus().getStatusCode();
				int adult = playerCertificationInfo.hasAdault(); // 大于 0 为成年人，0 为未成年人，小于 0 为未知
				YLog.i("huawei PlayerCertificationInfo StatusCode: " + statusCode);
				if(adult >= 0){
					callback.onResult(1,1,
							new ChannelSDKIndentifyUserCallback.IndentifyUserInfo(adult > 0 ? 18 : 3));
				}else{
					callback.onResult(0,0,
							new ChannelSDKIndentifyUserCallback.IndentifyUserInfo());
				}
			}
		});
	}

	/**
	 * Returns false without touching the callback if login never ran. The callback receives 1 on
	 * success, 2 on cancel, or 0 with the HMS status code on an ApiException failure; other
	 * exceptions produce no callback.
	 */
	@Override
	public boolean logout(Activity activity, ChannelSDKCallback callback) {
		if (signInClient != null) {

			YLog.i("HW logout called");
			Task<Void> signOutTask = signInClient.signOut();

			signOutTask.addOnSuccessListener(new OnSuccessListener<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					// Sign-out succeeded.
					YLog.i("HW logout called,logout Success");
					if (callback !=null) callback.onResult(1, 0,"");
				}
			}).addOnCanceledListener(new OnCanceledListener() {
				@Override
				public void onCanceled() {
					YLog.i("HW logout called,logout Canceled");
					if (callback !=null) callback.onResult(2, 0,"");
				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					if (e instanceof ApiException) {
						int errorCode = ((ApiException)e).getStatusCode();
						YLog.i("HW logout called,logout Failure,code: "+errorCode);
						if (callback !=null) callback.onResult(0, errorCode,"");
					}
				}
			});
			// Called right after sign-out is requested, without waiting for the sign-out task to
			// finish.
			signInClient.revokeAccess();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the version code of the installed com.huawei.hwid package and returns true only when
	 * it is present and below 30003300. For example, 30003299 gives true and 30003300 gives false.
	 * If the package is missing, the lookup throws, the exception is logged and false is returned.
	 */
	public boolean noHMSSupport(Activity activity) {
		PackageManager manager = activity.getPackageManager();
		long versioncode = 0;
		try {
			PackageInfo info = manager.getPackageInfo("com.huawei.hwid", 0);
            // From Android P on, getLongVersionCode is used so the full long value is read; older
            // releases fall back to the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versioncode = info.getLongVersionCode();
            } else {
                versioncode = info.versionCode;
            }
            YLog.i("查询华为HMS版本为："+versioncode);
            if(versioncode < 30003300){
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
}
