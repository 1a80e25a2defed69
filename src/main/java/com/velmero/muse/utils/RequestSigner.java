/*
 * Builds the signed form parameters for a request. buildFormParams merges the caller's params,
 * after filterParams drops reserved keys, with commonParams, then appends any query parameters
 * found in the path. signParams hashes the whole set with MD5, and a timestamp and the sign are
 * added as the last two entries. The result depends on UserSession and AppContext state at call
 * time.
 */
package com.velmero.muse.utils;

import android.text.TextUtils;

import com.velmero.muse.model.entitiy.FormParam;
import com.velmero.muse.model.entitiy.UserModel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class RequestSigner {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static FormParam[] buildFormParams(String path,HashMap<String, String> params){

        HashMap<String,String> paramsMap = filterParams(params);

        HashMap<String,String> commonParamsMap = commonParams();

        HashMap<String,String> allParams = new HashMap<>();
        if (paramsMap==null){
            allParams.putAll(commonParamsMap);
        }else {
            allParams.putAll(paramsMap);
            // Common params are put last, so a common value replaces a caller value under the same
            // key.
            allParams.putAll(commonParamsMap);
        }

        int paramSize = allParams.size();
        FormParam[] formParams = new FormParam[paramSize];
        int argINdex = 0 ;
        for (Map.Entry<String,String> entry : allParams.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            FormParam param = new FormParam(key, value);
            formParams[argINdex] = param;
            argINdex++;
        }

        /****add url param in FormParams****/
        Map<String,String> pathParams = StringUtils2.queryToMap(path);
        // Query parameters are appended without de-duplication, so a key present both in the form
        // and in the path appears twice and is signed twice.
        if (pathParams!=null && !pathParams.isEmpty()){
            int pathParamSize = pathParams.size();
            //先搞一个新数组 长度等于formParams+pathParams
            FormParam[] newFormParams = new FormParam[pathParamSize + paramSize];
            //先把formParams拷贝到newFormParams
            System.arraycopy(formParams,0,newFormParams,0,paramSize);
            //拷贝pathParams到newFormParams
            for (Map.Entry<String,String> entry: pathParams.entrySet()){
                FormParam param = new FormParam(entry.getKey(), entry.getValue());
                // paramSize is reused as the write index, starting right after the copied form
                // entries.
                newFormParams[paramSize] = param;
                paramSize++;
            }

            formParams = newFormParams;
        }

        long timestamp = System.currentTimeMillis();
        // The timestamp entry is kept out of formParams, so it enters the sign only as the bare
        // number appended at the end, not as a "timestamp=" pair.
        FormParam formParam = new FormParam("timestamp", timestamp);

        // signParams sorts formParams in place, so the returned array lists the params in name
        // order.
        String sign  = signParams(SIGN_KEY,timestamp, formParams);

        //这是最终要返回的数组
        FormParam[] finalParams = new FormParam[formParams.length + 2];
        System.arraycopy(formParams,0,finalParams,0,formParams.length);
        // Timestamp and sign always occupy the last two slots.
        finalParams[finalParams.length-2] = formParam;
        finalParams[finalParams.length-1] = new FormParam("sign", sign);

        return finalParams;
    }

    public static HashMap<String,String> commonParams(){
        HashMap<String,String> commonParamsMap = new HashMap<>();
        commonParamsMap.put("_platform","android");
        commonParamsMap.put("nodeSource","museApp");
        commonParamsMap.put("_version","3.3.3");
        commonParamsMap.put("_channel", AppContext.getChannel());
        commonParamsMap.put("_appSource","muse");

        String token = UserSession.getInstance().getToken();
        // Token and user fields are added only when present, and unionId and openId are skipped
        // when empty.
        if (token!=null){
            commonParamsMap.put("token", token);
        }

        UserModel user = UserSession.getInstance().getUser();
        if (user!=null){
            commonParamsMap.put("userId",user.id);

            String unionId = user.unionid;
            if (!TextUtils.isEmpty(unionId)){
                commonParamsMap.put("unionId",unionId);
            }
            String openId = user.openid;
            if (!TextUtils.isEmpty(openId)){
                commonParamsMap.put("openId",openId);
            }
        }

        String imei = SystemUtils.getDeviceId();
        // imei is put even when the device id is null, so it is always part of the signed set.
        commonParamsMap.put("imei",imei);

        String realImei = AppContext.getHost();
        if (!TextUtils.isEmpty(realImei)){
            commonParamsMap.put("realImei",realImei);
        }

        return commonParamsMap;
    }

    private static HashMap<String,String> filterParams(HashMap<String, String> params){
        if (params==null){
            return null;
        }

        HashMap<String,String> paramsMap = new HashMap<>();

        for (String key : params.keySet()) {
            // Underscore keys match exactly and the others ignore case. Because HashMap keys are
            // case-sensitive, a caller "Token" would otherwise travel beside the common "token".
            if (!key.equals("_platform")
                    && !key.equals("_app")
                    && !key.equals("_version")
                    && !key.equals("_channel")
                    && !key.equalsIgnoreCase("token")
                    && !key.equalsIgnoreCase("userId")
                    && !key.equalsIgnoreCase("unionId")
                    && !key.equalsIgnoreCase("openId")
                    && !key.equalsIgnoreCase("imei")
                    && !key.equalsIgnoreCase("realImei")
                    ){

                paramsMap.put(key,params.get(key));
            }
        }

        return paramsMap;
    }

    private static String signParams(String key,long timestamp,FormParam[] formParams){
        //key是常量
        //formParams是用户自定义的参数和公共参数
        //首先对formParams按照名称进行排序
        Arrays.sort(formParams, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compareParams((FormParam) obj1, (FormParam) obj2);
            }

            public int compareParams(FormParam obj1, FormParam obj2) {
                // This is a case-sensitive lexical order, so uppercase names sort before
                // lowercase. Arrays.sort is stable for objects, so duplicate names keep their
                // order.
                return obj1.getName().compareTo(obj2.getName());
            }
        });
        /***build params String***/
        StringBuilder sb = new StringBuilder();
        for (FormParam param : formParams) {
            sb.append(param.getName()).append("=");
            Object value = param.getValue();
            // A null value is signed as "name=,".
            if (value==null){
                value = "";
            }
            sb.append(value).append(",");
        }

        // For params a=1 and b=2 and timestamp 1000, the hashed text is "a=1,b=2,1000" followed by
        // the key.
        sb.append(timestamp).append(key);

        String signString = sb.toString();
        String sign = Md5Utils.md5(signString);

        return sign;
    }
}
