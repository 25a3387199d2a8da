/*
 * Builds the request JSON for a paged model listing and turns the reply into ModelHttpInfo
 * objects.
 */
package com.hy.five.util;

import com.hy.five.model.ModelHttpInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelHttpUtil {
    /**
     * @param id 当前消息id
     * @param sign 系统签名
     * @param ver 版本号
     * @param pageStart 页数
     * @param pageSize 每页条数
     */
    public static String createModelJson(String id,String sign,String ver,int pageStart,int pageSize){
        // Request shape: {"id":…, "system":{"sign","ver"}, "params":{"pageSize","pageStart"}}.
        JSONObject jsonObject=new JSONObject();
        JSONObject system=new JSONObject();
        JSONObject params=new JSONObject();
        try {
            system.put("sign", sign);
            system.put("ver", ver);
            params.put("pageSize", pageSize);
            params.put("pageStart", pageStart);
            jsonObject.put("id", id);
            jsonObject.put("system", system);
            jsonObject.put("params", params);
        }catch (JSONException e){
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * @param jsonStr 返回json数据
     * @return 具体的模型消息数组
     */
    public static List<ModelHttpInfo> getModelHttpInfo(String jsonStr){
        List<ModelHttpInfo> list=new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String result=jsonObject.getString("result");
            String curId=jsonObject.getString("id");
            // "result" holds a second JSON document as text, so it is parsed again to reach code
            // and data.
            JSONObject object=new JSONObject(result);
            // The code must be the JSON string "200". Any other code gives an empty list, not
            // null.
            String code= (String) object.get("code");
            if(code.equals("200")){
                JSONArray array=object.getJSONArray("data");
                for(int i=0;i<array.length();i++){
                    ModelHttpInfo modelHttpInfo=new ModelHttpInfo();
                    // Each item carries the reply's id and the whole result text, and jsonTo then
                    // fills its own fields from one element of data.
                    modelHttpInfo.setMsgId(curId);
                    modelHttpInfo.setResult(result);
                    modelHttpInfo.jsonTo(array.getJSONObject(i).toString());
                    list.add(modelHttpInfo);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            // Malformed JSON or a missing key returns null, which callers can tell apart from an
            // empty list.
            return null;
        }

        return list;
    }
}
