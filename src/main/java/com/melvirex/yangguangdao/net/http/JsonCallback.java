/*
 * Base ResultCallback for JSON responses that turns transport failures, HTTP statuses and server
 * payloads into toasts and into onSuccess, onServerError or onFailure calls. postId acts as a
 * status: -1 is treated as no network, 401 schedules a logout that opens the login screen, 200 and
 * 201 count as success, and 301 and 304 get fixed login prompts. Building with showError false
 * suppresses every toast, but the failure hooks still run.
 */
package com.melvirex.yangguangdao.net.http;

import android.text.TextUtils;

import com.nhtzj.common.log.LogUtils;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.util.AppContext;
import com.melvirex.yangguangdao.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback extends ResultCallback
{
    private boolean showError=true;

    public JsonCallback()
    {

    }
    public JsonCallback(boolean showError)
    {
        this.showError=showError;
    }

    @Override
    public  void onError(Call call, Exception e, int id, int postId)
    {

        // A postId of -1 gets the no_network toast, then both onFailure overloads.
        if(-1==postId)
        {
            if(showError)
            {
                ToastUtils.showResource(R.string.no_network);
            }

            onFailure(e, id);
            onFailure(e,  postId, id);
        } else
        {
            if (e != null)
            {
                String errorMessage = e.getMessage();

                if (401 == postId)
                {
                    if(showError)
                    {
                        ToastUtils.showMessage("请先登录");
                    }

                    // Logout is scheduled whatever showError is; its Runnable calls
                    // LoginActivity.startLoginClearTop with the application context.
                    AccountManager.getInstance().logoutAfterDelay(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    LoginActivity.startLoginClearTop(AppContext.getContext());
                                }
                            }
                    );

                } else
                {
                    if(showError)
                    {
                        if (!TextUtils.isEmpty(errorMessage))
                        {
                            try
                            {
                                // The exception text is parsed as JSON and a non-empty message
                                // field is toasted, so {"message":"x"} shows x; an empty field
                                // shows nothing, and non-JSON text falls back to error_network.
                                JSONObject object = new JSONObject(errorMessage);
                                String  message=object.optString("message");
                                if(!TextUtils.isEmpty(message))
                                {
                                    ToastUtils.showMessage(message);
                                }
                            } catch (JSONException o)
                            {
                                o.printStackTrace();
                                ToastUtils.showResource(R.string.error_network);
                            }
                        } else
                        {
                            ToastUtils.showResource(R.string.error_network);
                        }
                    }

                }
            } else
            {
                if(showError)
                {
                    ToastUtils.showResource(R.string.error_network);
                }

            }

            // Both onFailure overloads run for every postId other than -1, including 401; with the
            // defaults each one calls onAfter, so onAfter runs once per overload.
            onFailure(e, id);
            onFailure(e,  postId, id);
        }

    }



    @Override
    public void onDataError(Object data, Exception e, int id)
    {
        onDataError((JSONObject) data, e, id);
    }

    @Override
    public void onDataResponse(Object data, int id, int postId) throws Exception
    {
        onJsonResponse((JSONObject) data, id, postId);
    }

    /**
     * For postId 200 or 201, a JSONObject under data is passed on, a data key holding anything
     * else gives onSuccess(null), and a body with no data key is passed whole. For example
     * {"data":[1]} with 200 yields onSuccess(null).
     */
    public  void onJsonResponse(JSONObject object, int id, int postId) throws Exception
    {
        LogUtils.e(object.toString());


        if ( postId == 200 || postId == 201)
        {
            if(object.has("data"))
            {
                Object data= object.opt("data");
                if(data instanceof JSONObject)
                {
                    onSuccess((JSONObject)data);
                }else
                {
                    onSuccess(null);
                }
            }else
            {
                onSuccess(object);
            }
        } else
        {
            String  errorMessage=null;
            if(showError)
            {
                if(304==postId)
                {
                    errorMessage="登录过期，请重新登录";
                }else if(301==postId)
                {
                    errorMessage="请先登录";
                }else
                {
                        // getString throws JSONException when the body has no message field, so
                        // that exception leaves this method before onServerError runs.
                        errorMessage=object.getString("message");
                }
                ToastUtils.showMessage(errorMessage);
            }

            // errorMessage stays null when showError is false, so overrides receive null text in
            // that case.
            onServerError(postId,errorMessage, id);
        }

    }


    public abstract void onSuccess(JSONObject jsonData)throws Exception;


    /**
     * By default the server error is reported as a RuntimeException through both onFailure
     * overloads, with 1 as the postId of the second.
     */
    public void onServerError(int postId, String data, int id)
    {
        onFailure(new RuntimeException("非200"), id);
        onFailure(new RuntimeException("非" + 200), 1, id);
    }

    public  void onFailure(Exception e, int id)
    {
        onAfter(id);
        LogUtils.logException(e);
    }
    public  void onFailure(Exception e,int postId, int id)
    {
        onAfter(id);
        LogUtils.logException(e);
    }

    /**
     * The payload could not be processed, so an optional error_data_process toast is shown, then
     * both onFailure overloads run, the second with postId 2.
     */
    public  void onDataError(JSONObject data, Exception e, int id)
    {

        if(showError)
        {
            ToastUtils.showResource(R.string.error_data_process);
        }

        onFailure(e, id);
        onFailure(e,  2, id);
    }

}
