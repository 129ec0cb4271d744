/*
 * Static entry points that pass calls on to the BangcleCore singleton, plus a switch that turns
 * LogUtil output on or off.
 */
package app.init;

import app.util.LogUtil;

import android.content.Context;

public class BangcleCoreFacade {


    public static void init(Context context, String oaid, String hwOaid, String appKey, int retryCount, BangcleCore.InitCallback cb){
        BangcleCore.getInstance().init(context,oaid,hwOaid,appKey,retryCount,cb);
    }
    public static void setIdentifiers(String mOpenId, String mUnionId) {
        BangcleCore.getInstance().setIdentifiers(mOpenId,mUnionId);
    }
    public static void setLogEnabled(boolean enabled){
        LogUtil.setEnabled(enabled);
    }
}
