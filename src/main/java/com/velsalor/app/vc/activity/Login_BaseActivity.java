/*
 * Provides shared login helpers for the login-related screens: password login, third-party login,
 * registration and password reset, each an xUtils POST whose JSON reply decides the next screen. A
 * successful login builds a UserBean through parseUserJson, which also sets the push alias. The
 * user is stored on MyApplication.myApplication, and setmEditor saves the account to
 * SharedPreferences. Users with an identity get a fire-and-forget updateCity call and the index
 * screen; the others go to the fill-data screen. The "notIndex" variants send the user back to
 * Login_Index_Activity on every failure and call MyApplication.finishAllActivity, while the plain
 * variants only toast and leave the current screen open. onCreate must run before any helper,
 * because it creates the editor and the alias helper that the callbacks use.
 */
package com.velsalor.app.vc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.velsalor.app.common.application.MyApplication;
import com.velsalor.app.common.myinterface.MyInterface;
import com.velsalor.app.common.util.DataUtil;
import com.velsalor.app.common.util.MyLog;
import com.velsalor.app.jpush.JPushSetAlias;
import com.velsalor.app.model.bean.UserBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses call these protected helpers from their own UI. The logged-in user is kept on
 * MyApplication.myApplication, so this class itself holds only the preferences and the push
 * helper.
 */
public class Login_BaseActivity extends BaseActivity
{
    /**
     * Preferences file "velsalor", opened once in onCreate; setmEditor writes the saved account
     * through the editor below.
     */
    protected SharedPreferences mShared;
    /**
     * Created once and reused for every successful login; each write through it is followed by
     * commit.
     */
    protected SharedPreferences.Editor mEditor;
    /**
     * Push alias helper. parseUserJson calls setAlias on it, so it must exist before any login
     * reply is parsed, which onCreate guarantees.
     */
    JPushSetAlias jpush;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Opened first so that mEditor is ready before any login callback can reach setmEditor.
        initShredPreferences();
        jpush = new JPushSetAlias(getApplicationContext());
    }

    private void initShredPreferences()
    {
        mShared = getSharedPreferences("velsalor", Context.MODE_APPEND);
        mEditor = mShared.edit();
    }

    /**
     * 不是首页用户登录
     * 
     * @param params
     * @param passwordMD5
     * @param signid
     */
    protected void notIndexlogin(RequestParams params,final String passwordMD5, final String signid)
    {
        // Uses a new HttpUtils per call. The dialog opened next is closed by both callbacks, and
        // again in the catch.
        HttpUtils http = new HttpUtils();
        showDlg();
        http.send(HttpMethod.POST, MyInterface.Login, params, new RequestCallBack<String>()
        {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                closeDlg();
                try
                {
                    MyLog.i("json", responseInfo.result.toString());
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    // Only status "10001" takes the success branch. Any other status toasts the
                    // server's msg and returns to Login_Index_Activity.
                    if (jsonObject.getString("status").equals("10001"))
                    {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONObject infoJson = dataJson.getJSONObject("info");

                        // 加载用户数据
                        UserBean user = parseUserJson(infoJson);
                        MyApplication.myApplication.setUser(user);
                        // Must follow setUser, because setmEditor reads the name and pwd from
                        // MyApplication's current user rather than from the local object.
                        setmEditor(passwordMD5);

                        // 如果登录成功,判断该用户是否完善个人信息,如果没有则回到登录首页
                        if (DataUtil.isnotnull(MyApplication.myApplication.getCurrentUser().getIdentity()))
                        {
                        	// Sends the located city when it passes isnotnull, otherwise the city
                        	// the user picked. Any exception, such as a missing location bean, is
                        	// caught so the navigation below still runs.
                        	try {
                        		if(DataUtil.isnotnull(MyApplication.myApplication.getLocationBean().getCityName())){
                    				updateCity(MyApplication.myApplication.getCurrentUser().getId(), MyApplication.myApplication.getLocationBean().getCityName());
                    			} else {
                    				updateCity(MyApplication.myApplication.getCurrentUser().getId(), MyApplication.myApplication.getLocationBean().getUserSelectedCity());
                    			}
                        	} catch (Exception e) {
							}
                        	gotoActivity(Index_Activity.class, null);
                        }
                        else
                        {
                            gotoActivity(Login_Index_Activity.class, null);
                        }
                        // Called after the next activity is started, on every outcome of this
                        // method, including the failure branches.
                        MyApplication.finishAllActivity();
                    }
                    else
                    {
                        showToast(Login_BaseActivity.this, jsonObject.getString("msg"));
                        gotoActivity(Login_Index_Activity.class, null);
                        MyApplication.finishAllActivity();
                    }
                }
                catch (Exception e)
                {
                    // Reached by any exception while handling the reply, for example a missing key
                    // or a non-JSON body. It toasts the exception text and returns to the login
                    // index.
                    closeDlg();
                    showToast(Login_BaseActivity.this, e.toString());
                    gotoActivity(Login_Index_Activity.class, null);
                    MyApplication.finishAllActivity();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                closeDlg();
                showToast(Login_BaseActivity.this, msg);
                gotoActivity(Login_Index_Activity.class, null);
                MyApplication.finishAllActivity();
            }
        });
    }

    /**
     * 用户登录
     * 
     * @param params
     * @param passwordMD5
     * @param signid
     */
    protected void login(RequestParams params, final String passwordMD5,final String signid)
    {
        HttpUtils http = new HttpUtils();
        showDlg();
        // Same request and parsing as notIndexlogin. Here, though, failures only toast, so the
        // current screen stays open for a retry.
        http.send(HttpMethod.POST, MyInterface.Login, params, new RequestCallBack<String>()
        {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                closeDlg();
                try
                {
                    MyLog.i("json", responseInfo.result.toString());
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    if (jsonObject.getString("status").equals("10001"))
                    {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONObject infoJson = dataJson.getJSONObject("info");

                        // 加载用户数据
                        UserBean user = parseUserJson(infoJson);
                        MyApplication.myApplication.setUser(user);
                        setmEditor(passwordMD5);

                        // 如果登录成功,判断该用户是否完善个人信息,如果没有则跳到完善信息页面
                        if (DataUtil.isnotnull(MyApplication.myApplication.getCurrentUser().getIdentity()))
                        {
                        	try {
                        		if(DataUtil.isnotnull(MyApplication.myApplication.getLocationBean().getCityName())){
                    				updateCity(MyApplication.myApplication.getCurrentUser().getId(), MyApplication.myApplication.getLocationBean().getCityName());
                    			} else {
                    				updateCity(MyApplication.myApplication.getCurrentUser().getId(), MyApplication.myApplication.getLocationBean().getUserSelectedCity());
                    			}
                        	} catch (Exception e) {
							}
                            // Reuses the intent that started this activity, retargeted to
                            // Index_Activity, so any extras the login screen received are
                            // forwarded to the index.
                            Intent intent= getIntent();
                            intent.setClass(Login_BaseActivity.this, Index_Activity.class);
                            // finishAllActivity is not called on this path, unlike notIndexlogin.
                            startActivity(intent);
                            
                        }
                        else
                        {
                            // The keys "id", "signid", "username" and "md5pwd" are what the
                            // fill-data screen receives. thirdLogin, notIndexthirdLogin and
                            // register build the same four keys.
                            Bundle bundle = new Bundle();
                            bundle.putString("id", MyApplication.myApplication.getCurrentUser().getId());
                            bundle.putString("signid", signid);
                            bundle.putString("username", MyApplication.myApplication.getCurrentUser().getUserName());
                            bundle.putString("md5pwd", passwordMD5);
                            gotoActivity(Login_FillData_Activity.class, bundle);
                        }

                    }
                    else
                    {
                        // A non-success status only toasts the server's msg; no navigation
                        // happens.
                        showToast(Login_BaseActivity.this, jsonObject.getString("msg"));
                    }
                }
                catch (Exception e)
                {
                    closeDlg();
                    showToast(Login_BaseActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                closeDlg();
                MyLog.i("json", "error=" + error + ",msg=" + msg);
                showToast(Login_BaseActivity.this, msg);
            }
        });
    }

    /**
     * 第三方登录
     * 
     * @param params
     * @param passwordMD5
     * @param signid
     *            第三方的Id
     */
    protected void thirdLogin(RequestParams params, final String passwordMD5, final String signid)
    {
        // No showDlg here, even though both callbacks call closeDlg. register opens the dialog
        // itself before calling this method.
        HttpUtils http = new HttpUtils();
        // Posts to ThirdLogin instead of Login. The reply carries a second status nested inside
        // data.info.
        http.send(HttpMethod.POST, MyInterface.ThirdLogin, params, new RequestCallBack<String>()
        {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                closeDlg();
                try
                {
                    MyLog.i("json", responseInfo.result.toString());
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    if (jsonObject.getString("status").equals("10001"))
                    {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONObject infoJson = dataJson.getJSONObject("info");
                        // The inner status chooses the path. 0 parses info.user and logs in; any
                        // other number opens Login_Register_Activity with the signid; an empty
                        // value toasts a system error. A non-numeric value throws from parseInt
                        // into the catch.
                        String string = infoJson.getString("status");
                        if (DataUtil.isnotnull(string))
                        {
                            if (Integer.parseInt(string) == 0)
                            {
                                // 加载用户数据
                                UserBean user = parseUserJson(infoJson.getJSONObject("user"));
                                MyApplication.myApplication.setUser(user);
                                setmEditor(passwordMD5);
                                if (DataUtil.isnotnull(MyApplication.myApplication.getCurrentUser().getIdentity()))
                                {
                                	try {
                                		if(DataUtil.isnotnull(MyApplication.myApplication.getLocationBean().getCityName())){
                            				updateCity(MyApplication.myApplication.getCurrentUser().getId(), MyApplication.myApplication.getLocationBean().getCityName());
                            			} else {
                            				updateCity(MyApplication.myApplication.getCurrentUser().getId(), MyApplication.myApplication.getLocationBean().getUserSelectedCity());
                            			}
                                	} catch (Exception e) {
									}
                                    // As in login, the starting intent is retargeted to
                                    // Index_Activity so its extras carry over.
                                    Intent intent= getIntent();
                                    intent.setClass(Login_BaseActivity.this, Index_Activity.class);
                                    startActivity(intent);
                                }
                                else
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", MyApplication.myApplication.getCurrentUser().getId());
                                    bundle.putString("signid", signid);
                                    bundle.putString("username", MyApplication.myApplication.getCurrentUser().getUserName());
                                    bundle.putString("md5pwd", passwordMD5);
                                    gotoActivity(Login_FillData_Activity.class, bundle);
                                }

                                // Reached only on the inner-status-0 path. The register branch
                                // below starts its screen without it.
                                MyApplication.finishAllActivity();
                            }
                            else
                            {
                                // The extra key is "signId" with a capital I, unlike the "signid"
                                // key in the fill-data bundle.
                                Intent it = new Intent(Login_BaseActivity.this, Login_Register_Activity.class);
                                it.putExtra("signId", signid);
                                startActivity(it);
                            }
                        }
                        else
                        {
                            showToast(Login_BaseActivity.this, "系统错误");
                        }

                    }
                    else
                    {
                        showToast(Login_BaseActivity.this, jsonObject.getString("msg"));
                    }
                }
                catch (Exception e)
                {
                    closeDlg();
                    showToast(Login_BaseActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                closeDlg();
                MyLog.i("json", "error=" + error + ",msg=" + msg);
                showToast(Login_BaseActivity.this, msg);
            }
        });
    }
    
    /**
     * 不是首页,第三方登录
     * 
     * @param params
     * @param passwordMD5
     * @param signid
     */
    protected void notIndexthirdLogin(RequestParams params, final String passwordMD5, final String signid)
    {
        HttpUtils http = new HttpUtils();
        // Follows thirdLogin, with two differences. A success toast is shown and the index opens
        // through gotoActivity, not the reused intent. Every failure path returns to
        // Login_Index_Activity and calls finishAllActivity.
        http.send(HttpMethod.POST, MyInterface.ThirdLogin, params, new RequestCallBack<String>()
        {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                closeDlg();
                try
                {
                    MyLog.i("json", responseInfo.result.toString());
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    if (jsonObject.getString("status").equals("10001"))
                    {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONObject infoJson = dataJson.getJSONObject("info");
                        String string = infoJson.getString("status");
                        if (DataUtil.isnotnull(string))
                        {
                            if (Integer.parseInt(string) == 0)
                            {
                                // 加载用户数据
                                UserBean user = parseUserJson(infoJson.getJSONObject("user"));
                                MyApplication.myApplication.setUser(user);
                                setmEditor(passwordMD5);

                                showToast(Login_BaseActivity.this, "登录成功");

                                // 登录成功
                                if (DataUtil.isnotnull(MyApplication.myApplication.getCurrentUser().getIdentity()))
                                {
                                	try {
                                		if(DataUtil.isnotnull(MyApplication.myApplication.getLocationBean().getCityName())){
                            				updateCity(MyApplication.myApplication.getCurrentUser().getId(), MyApplication.myApplication.getLocationBean().getCityName());
                            			} else {
                            				updateCity(MyApplication.myApplication.getCurrentUser().getId(), MyApplication.myApplication.getLocationBean().getUserSelectedCity());
                            			}
                                	} catch (Exception e) {
									}
                                	gotoActivity(Index_Activity.class, null);
                                }
                                else
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", MyApplication.myApplication.getCurrentUser().getId());
                                    bundle.putString("signid", signid);
                                    bundle.putString("username", MyApplication.myApplication.getCurrentUser().getUserName());
                                    bundle.putString("md5pwd", passwordMD5);
                                    gotoActivity(Login_FillData_Activity.class, bundle);
                                }
                                MyApplication.finishAllActivity();
                            }
                            else
                            {
                                // The register branch skips finishAllActivity, so this screen
                                // remains beneath the register screen.
                                Intent it = new Intent(Login_BaseActivity.this, Login_Register_Activity.class);
                                it.putExtra("signId", signid);
                                startActivity(it);
                            }
                        }
                        else
                        {
                            // Unlike thirdLogin, an empty inner status also resets navigation to
                            // the login index.
                            showToast(Login_BaseActivity.this, "系统错误");
                            gotoActivity(Login_Index_Activity.class, null);
                            MyApplication.finishAllActivity();
                        }
                    }
                    else
                    {
                        showToast(Login_BaseActivity.this, jsonObject.getString("msg"));
                        gotoActivity(Login_Index_Activity.class, null);
                        MyApplication.finishAllActivity();
                    }
                }
                catch (Exception e)
                {
                    closeDlg();
                    showToast(Login_BaseActivity.this, e.toString());
                    gotoActivity(Login_Index_Activity.class, null);
                    MyApplication.finishAllActivity();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                closeDlg();
                MyLog.i("json", "error=" + error + ",msg=" + msg);
                showToast(Login_BaseActivity.this, msg);
                gotoActivity(Login_Index_Activity.class, null);
                MyApplication.finishAllActivity();
            }
        });
    }

    /**
     * 用户注册
     * 
     * @param params
     * @param username
     * @param md5pwd
     * @param signid
     */
    protected void register(RequestParams params, final String username, final String md5pwd, final String signid)
    {
        HttpUtils http = new HttpUtils();
        showDlg();
        http.send(HttpMethod.POST, MyInterface.REGISTER, params, new RequestCallBack<String>()
        {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                closeDlg();
                MyLog.i("json", responseInfo.result.toString());
                try
                {
                    JSONObject json = new JSONObject(responseInfo.result.toString());
                    // Parsed as an integer here, where the login helpers compare strings. With
                    // status 10001, data.info holds the new account id as a plain string, not an
                    // object.
                    int status = Integer.valueOf(json.getString("status"));
                    if (status == 10001)
                    {
                        JSONObject data = json.getJSONObject("data");
                        String id = data.getString("info");
                        // An empty id toasts a system error and stays on this screen.
                        if (DataUtil.isnotnull(id))
                        {
                            // With a signid, registration came from a third-party login. It logs
                            // in at once through thirdLogin with type "2", passing the signid as
                            // both the password and signid arguments.
                            if (DataUtil.isnotnull(signid))
                            {
                                // This local shadows the method's params argument, so the
                                // registration request body is not reused.
                                RequestParams params = new RequestParams();
                                params.addBodyParameter("id", signid);
                                params.addBodyParameter("type", "2");
                                // Opens the dialog that thirdLogin's callbacks will close, since
                                // thirdLogin never opens one.
                                showDlg();
                                thirdLogin(params, signid, signid);
                            }
                            else
                            {
                                // Without a signid, the user goes to the fill-data screen with the
                                // new id and the caller's username and md5pwd. This registration
                                // screen is then finished.
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                bundle.putString("signid", signid);
                                bundle.putString("username", username);
                                bundle.putString("md5pwd", md5pwd);
                                gotoActivity(Login_FillData_Activity.class, bundle);
                                finishMySelf(Login_BaseActivity.this);
                            }
                        }
                        else
                        {
                            showToast(context, "系统错误");
                        }
                    }
                    else
                    {
                        showToast(context, json.getString("msg"));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    showToast(context, e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg)
            {
                closeDlg();
                // Any transport failure shows a fixed network message, not the library's msg.
                showToast(context, "连接服务器失败,请检查你的网络");
            }
        });
    }

    /**
     * 忘记密码
     * 
     * @param params
     * @param registerurl
     */
    protected void resetPwd(RequestParams params, String registerurl)
    {
        HttpUtils http = new HttpUtils();

        showDlg();
        // The URL comes from the caller, so any endpoint that answers with the usual status and
        // msg reply can use this helper.
        http.send(HttpMethod.POST, registerurl, params, new RequestCallBack<String>()
        {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        closeDlg();
                        MyLog.i("json", responseInfo.result.toString());
                        try
                        {
                            JSONObject json = new JSONObject(responseInfo.result.toString());
                            int status = Integer.valueOf(json.getString("status"));
                            if (status == 10001)
                            {
                                // Only success closes the screen through finishMySelf. Other
                                // statuses keep it open and show the server's msg.
                                showToast(context, "修改成功");
                                finishMySelf(activity);
                            }
                            else
                            {
                                showToast(context, json.getString("msg"));
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            showToast(context, e.toString());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        closeDlg();
                        showToast(context, "连接服务器失败,请检查你的网络");
                    }
                });
    }

    /**
     * Saves the current user's name and pwd under "velsalor_accounts" and "velsalor_password".
     * Both come from MyApplication, so this must run after setUser; commit writes synchronously
     * before the callback continues.
     */
    private void setmEditor(String pwdMD5)
    {
        mEditor.putString("velsalor_accounts", MyApplication.myApplication.getCurrentUser().getUserName());
        mEditor.putString("velsalor_password", MyApplication.myApplication.getCurrentUser().getPwd());
        mEditor.commit();
    }

    /**
     * Copies the reply into a new UserBean one key at a time. Every key is read with getString, so
     * one missing key throws JSONException before setAlias, and the caller never stores a partial
     * user.
     */
    private UserBean parseUserJson(JSONObject infoJson) throws JSONException
    {
        UserBean user = new UserBean();
        user.setId(infoJson.getString("id"));
        user.setIdentity(infoJson.getString("identity"));
        user.setLogoPath(infoJson.getString("logoPath"));
        user.setNickName(infoJson.getString("nickName"));
        user.setPrice(infoJson.getString("price"));
        user.setQrcode(infoJson.getString("qrcode"));
        user.setServices(infoJson.getString("services"));
        user.setSex(infoJson.getString("sex"));
        user.setUserName(infoJson.getString("userName"));
        user.setWallet(infoJson.getString("wallet"));
        user.setPwd(infoJson.getString("pwd"));
        user.setIsOrder(infoJson.getString("isOrder"));
        user.setPayPwd(infoJson.getString("payPwd"));
        user.setCity(infoJson.getString("city"));
        
        user.setCompanyId(infoJson.getString("companyId"));
        user.setAlipayNo(infoJson.getString("alipayNo"));	
        user.setBankName(infoJson.getString("bankName"));	
        user.setBankNet(infoJson.getString("bankNet"));
        user.setBankNo(infoJson.getString("bankNo"));
        user.setCardNo(infoJson.getString("cardNo"));
        user.setCardPhoto1(infoJson.getString("cardPhoto1"));
        user.setCardPhoto2(infoJson.getString("cardPhoto2"));
        
        // Setting the alias here means every login path registers it once parsing succeeds, which
        // is before the caller's setUser.
        jpush.setAlias(user.getId());
        
        return user;
    }
    
    /**
     * Fire-and-forget POST of the user's city to URL_CHANGE_CITY. It shows no dialog, and its
     * result never affects navigation, which has already happened.
     */
    private void updateCity(String id,String city){
		RequestParams params = new RequestParams();
		params.addBodyParameter("id",id);
		params.addBodyParameter("city",city);
		HttpUtils http = new HttpUtils();
		// The callback may arrive after the login screen has moved on. It touches only
		// MyApplication's location bean, never this activity.
		http.send(HttpMethod.POST, MyInterface.URL_CHANGE_CITY, params, new RequestCallBack<String>() { 

	         @Override
	         public void onSuccess(ResponseInfo<String> responseInfo) {
	        	 MyLog.i("json", responseInfo.result.toString());
	        	 try
	              { 
	                  JSONObject json = new JSONObject(responseInfo.result.toString());
	                  int status = Integer.valueOf(json.getString("status"));
	                  // Copies the located name into userSelectedCity so both agree. If the
	                  // located name was empty, the caller already sent userSelectedCity, and
	                  // nothing is copied back.
	                  if(status==10001){
	                	if(DataUtil.isnotnull(MyApplication.myApplication.getLocationBean().getCityName())){
	                		MyApplication.myApplication.getLocationBean().setUserSelectedCity(MyApplication.myApplication.getLocationBean().getCityName());
	                	}
	                  }
	              }catch (JSONException e)
	              {
	                  e.printStackTrace();
	              }
	         }
	
	         // A failed update leaves both local city values as they were; no toast or retry.
	         @Override
	         public void onFailure(HttpException error, String msg) {
	         }
		});
	}
}
