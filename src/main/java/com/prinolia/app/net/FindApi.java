/*
 * Sends a paged list query, parsed into FindInfo, and two behavior calls on a single item through
 * IBaseApi.doPost. Results go to the listener set on this instance.
 */
package com.prinolia.app.net;

import com.prinolia.app.bean.FindInfo;
import com.evvarex.http.model.HttpParams;

public class FindApi extends IBaseApi{
   public void getFindList(String key,int pageNo,int pageSize){
       HttpParams params=new HttpParams();
       params.addJsonParam("key",key);
       params.addJsonParam("pageNo",pageNo);
       params.addJsonParam("pageSize",pageSize);
       doPost(HttpConstants.FIND_LIST,params,FindInfo.class);
   }
    /**
     * favNews and starNews both send the key and objtype "1" to BEHAVIOR_HANDLE. They differ only
     * in type, "0" versus "1", and neither registers a parse class.
     */
    public  void favNews(String key){
        HttpParams params=new HttpParams();
        params.addJsonParam("key",key);
        params.addJsonParam("objtype","1");
        params.addJsonParam("type","0");
        doPost(HttpConstants.BEHAVIOR_HANDLE,params,null);
    }
  public  void starNews(String key){
      HttpParams params=new HttpParams();
      params.addJsonParam("key",key);
      params.addJsonParam("objtype","1");
      params.addJsonParam("type","1");
      doPost(HttpConstants.BEHAVIOR_HANDLE,params,null);
  }
}
