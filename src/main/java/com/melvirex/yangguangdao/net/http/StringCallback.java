/*
 * String-body counterpart of JsonCallback. It parses the raw body as a JSONObject itself, maps
 * postId to toasts and hooks the same way, and reduces data to a String for onSuccess. Here the
 * default onServerError and the two-argument onFailure do nothing, so only the three-argument
 * onFailure calls onAfter.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringCallback extends ResultCallback
{
    private boolean showError=true;

    public StringCallback()
    {

    }
    public StringCallback(boolean showError)
    {
        this.showError=showError;
    }

    @Override
    public  void onError(Call call, Exception e, int id, int postId)
    {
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
                                // A non-empty message field in JSON error text is toasted; error
                                // text that is not JSON gives error_network instead.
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

            // By default only the second call reaches onAfter, because the two-argument onFailure
            // is empty here.
            onFailure(e, id);
            onFailure(e,  postId, id);
        }

    }



    @Override
    public void onDataError(Object data, Exception e, int id)
    {
        onDataError((String) data, e, id);
    }

    @Override
    public void onDataResponse(Object data, int id, int postId) throws Exception
    {
        onStringResponse((String) data, id, postId);
    }

    public  void onStringResponse(String data, int id, int postId) throws Exception
    {
        LogUtils.e(id+"  "+data);
        // An empty or null body returns before parsing, so no success, error or onAfter hook runs
        // for it.
        if (TextUtils.isEmpty(data)) return;


        // Parsing comes before the status check, so a body that is not JSON throws JSONException
        // out of this method for any postId.
        JSONObject jsonObject = new JSONObject(data);
        if (postId == 200 || postId == 201)
        {
            // data is reduced to a String: objects, arrays and booleans through toString, strings
            // as they are, anything else as null. For example {"data":true} with 200 gives
            // onSuccess("true"), {"data":5} gives onSuccess(null), and a body with no data key is
            // passed whole.
            if(jsonObject.has("data"))
            {
                Object  object= jsonObject.opt("data");

                if(object instanceof JSONObject)
                {
                    onSuccess(object.toString());
                }else if(object instanceof JSONArray)
                {
                    onSuccess(object.toString());
                }else if(object instanceof String)
                {
                    onSuccess((String) object);
                }else if(object instanceof Boolean)
                {
                    onSuccess(object.toString());
                }
                else
                {
                    onSuccess(null);
                }

            }else
            {
                onSuccess(data);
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
                    // Throws JSONException when the body has no message field, which skips
                    // onServerError.
                    errorMessage=jsonObject.getString("message");
                }
                ToastUtils.showMessage(errorMessage);
            }

            // errorMessage is null when showError is false, and the default onServerError ignores
            // it.
            onServerError(postId,errorMessage);
        }

    }


    public abstract void onSuccess(String data)throws Exception;


    public void onServerError(int postId, String data)
    {
    }

    public void onFailure(Exception e, int id)
    {
    }
    public  void onFailure(Exception e,int postId, int id)
    {
        onAfter(id);
        LogUtils.logException(e);
    }

    /**
     * The payload could not be processed, so an optional error_data_process toast is shown, then
     * both onFailure overloads run; only the second, with postId 2, reaches onAfter by default.
     */
    public  void onDataError(String data, Exception e, int id)
    {

        if(showError)
        {
            ToastUtils.showResource(R.string.error_data_process);
        }

        onFailure(e, id);
        onFailure(e,  2, id);
    }

}
