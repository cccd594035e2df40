/*
 * Central store for the cleaner's user and cleaning data, kept as one lazily created instance. The
 * user summary comes from the local database when it was updated today, and otherwise from the
 * server. Each new summary is pushed to registered Handlers as a Bundle message. For each clean,
 * it merges today's server totals with local unuploaded records, then picks a Q rule band for the
 * cache part and one for the file part to build a ClCleanItem. Uploading sends the stored items,
 * deletes them on success and applies the summary the server returns.
 */
package com.example.bottombar.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.example.bottombar.MyApplication;
import com.example.bottombar.domain.AppCleanSize;
import com.example.bottombar.domain.DayCleanSize;
import com.example.bottombar.domain.OtherCleanSize;
import com.example.bottombar.utils.Constant;
import com.example.bottombar.utils.FileScanUtils;
import com.example.bottombar.utils.greendao.GreenDaoHelper;
import com.example.bottombar.utils.greendao.entity.ClCleanItem;
import com.example.bottombar.utils.greendao.entity.ClCleanQRule;
import com.example.bottombar.utils.greendao.entity.ClUserSummaryInfo;
import com.example.bottombar.utils.greendao.entity.ClUserTodayCleanSize;
import com.example.bottombar.utils.greendao.entity.generate.ClCleanItemDao;
import com.example.bottombar.utils.greendao.entity.generate.ClUserSummaryInfoDao;
import com.example.bottombar.utils.okhttp.RequestCallback;
import com.example.bottombar.utils.okhttp.RequestController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.time.DateUtils;
import org.greenrobot.greendao.query.QueryBuilder;

public class LocalDataCenter {
	
	/**
	 * Built from the application object when the singleton is first created. CleanDataSource reads
	 * the installed-app list through it.
	 */
	private FileScanUtils fileScanUtils = new FileScanUtils(MyApplication.getApplication());

	public static LocalDataCenter getInstance(){
		return DataCenterHolder.instance;
	}


	static class DataCenterHolder {
		static LocalDataCenter instance = new LocalDataCenter();
	}

	public FileScanUtils getFileScanUtils() {
		return fileScanUtils;
	}

	/**
	 * Set while a summary request is in flight, so repeated getUserInfo calls start at most one
	 * request. The network-unavailable, success and error callbacks each clear it.
	 */
	public boolean getUserInfoFromRemote = false ;

	// 获取用户汇总信息，本地没有当天的数据时从服务器获取
	public ClUserSummaryInfo getUserInfo(Handler handlerMainThread,Context context){
		// Returns null in three cases: there is no username, a request is already running, or a
		// request has just been started. A fresh summary then reaches screens only through the
		// summary Handlers.
		String username = MyApplication.getApplication().getMyPreference().getUsername();
		if(username==null || username.length()<1){
			System.out.println("用户名不存在");
			return null;
		}

		ClUserSummaryInfoDao summaryInfoDao = MyApplication.getApplication().getDaoSession().getClUserSummaryInfoDao();
		System.out.println("summaryInfoDao.:"+summaryInfoDao.loadAll());
		ClUserSummaryInfo userSummaryInfo = summaryInfoDao.queryBuilder().where(ClUserSummaryInfoDao.Properties.UserId.eq(MyApplication.getApplication().getMyPreference().getUserId())).unique();
		System.out.println("userSummaryInfo:"+userSummaryInfo);
		if(userSummaryInfo==null){
			System.out.println("不存在本地用户信息,从服务器获取");
		}else{
			// The stored summary is used only if its updateTime falls on today's calendar day in
			// the default time zone.
			if(DateUtils.isSameDay(new Date(userSummaryInfo.getUpdateTime()),new Date())){
				return userSummaryInfo;
			}else{
				System.out.println("不是同一天的，从服务器获取");
			}
		}

		if(getUserInfoFromRemote){
			return null;
		}

		getUserInfoFromRemote = true;
		RequestController.getUserInfoRequestController().getUsreInfo(handlerMainThread, context, new RequestCallback(){

			@Override
			public void networkUnavailable() {
				getUserInfoFromRemote = false;
			}

			@Override
			public void onSuccess(Object data) {
				JSONObject userInfo = (JSONObject) data;
				double totalQ = userInfo.getDouble("totalQ");
				long totalCleanSize = userInfo.getLong("totalCleanSize");
				int totalInvitation = userInfo.getInteger("totalInvitation");
				String nickName = userInfo.getString("nickName");
				String avatarUrl = userInfo.getString("avatarUrl");
				int records = userInfo.getInteger("records");


				// updateUserInfo saves and broadcasts the summary before the in-flight flag is
				// cleared.
				updateUserInfo(totalCleanSize,totalQ,totalInvitation,nickName,avatarUrl,records);
				getUserInfoFromRemote = false;


			}

			@Override
			public void onError(String error) {
				getUserInfoFromRemote = false;

			}
		});

		return null;

	}
	
    public ClUserSummaryInfo updateUserInfo(long cleanSize,Double q,int invitation,String nickName, String avatarUrl, int records) {
    	  // Updates or creates the summary row through GreenDaoHelper, then sends it to every
    	  // registered handler.
    	  ClUserSummaryInfo userSummaryInfo = GreenDaoHelper.getInstance().updateOrAddUserSummary(cleanSize,q,invitation,nickName,avatarUrl,records);
    	System.out.println("==========更新用户汇总信息："+userSummaryInfo);
        notifyUpdateUserSummary(userSummaryInfo);
        return userSummaryInfo;
    }

    // Copy on write: screens add and remove their handlers on the main thread while a request
    // thread sends the summary.
    private List<Handler> summaryHandlers = new CopyOnWriteArrayList<>();

    public void addSummaryHandler(Handler handler){
    	// A handler added twice stays in the list twice and gets every update twice.
    	summaryHandlers.add(handler);
	}

    // Every registration of the handler goes; a screen calls this when it is destroyed.
    public void removeSummaryHandler(Handler handler){
    	summaryHandlers.removeAll(Collections.singleton(handler));
	}

    private void notifyUpdateUserSummary(ClUserSummaryInfo userSummaryInfo){
		for(Handler myHandler : summaryHandlers){
			// Each handler gets a new Message, because a sent Message belongs to its target queue
			// until it is handled. Receivers must read these keys; the total cleaned size travels
			// under totalClean.
			Message message = new Message();
			Bundle bundle = new Bundle();

			bundle.putDouble("totalQ",userSummaryInfo.getTotalQ());
			bundle.putLong("totalClean",userSummaryInfo.getTotalCleanSize());
			bundle.putInt("totalInvitation",userSummaryInfo.getTotalInvitation());
			bundle.putString("nickName",userSummaryInfo.getNickName());
			bundle.putString("avatarUrl",userSummaryInfo.getAvatarUrl());
			bundle.putInt("records",userSummaryInfo.getRecords());
			message.setData(bundle);
			message.what = Constant.HANDLER_UPDATE_USER_SUMMARY;

			myHandler.sendMessage(message);
		}

	}


	////////////////////////////////计算本次清理Q分/////////////////////////////////////////////

	//获取当天已清理数据
	private void getUserCurrentDayClean(Handler handlerMainThread,Context context,long time, RequestCallback requestCallback){
		// Every path ends in requestCallback.onSuccess with a DayCleanSize. When there is no
		// network or the request fails, only local unuploaded records are used, so the Q
		// calculation still runs offline.
		RequestController.getCleanRequestController().getTodayCleanSize(handlerMainThread, context, time, new RequestCallback() {
			@Override
			public void networkUnavailable() {
				requestCallback.onSuccess(getDayCleanSize());
			}

			@Override
			public void onSuccess(Object result) {
				ClUserTodayCleanSize currentDayClean = (ClUserTodayCleanSize) result;

				DayCleanSize localCleanSizeOfToday = getDayCleanSize();

				DayCleanSize dayCleanSize = new DayCleanSize();
				// Each part takes the larger of the local and server totals, and the server's file
				// part is its all minus its cache. For example, local cache 300 and server cache
				// 500 give 500, and server all 2000 with local file 1800 give max(1800, 1500) =
				// 1800.
				dayCleanSize.setCacheSize(Math.max(localCleanSizeOfToday.getCacheSize(),currentDayClean.getTotalCacheSize()));
				dayCleanSize.setFileSize(Math.max(localCleanSizeOfToday.getFileSize(),currentDayClean.getAll()-currentDayClean.getTotalCacheSize()));

				System.out.println("=============server=========="+currentDayClean);
				System.out.println("=============local =========="+localCleanSizeOfToday);
				System.out.println("=============      =========="+dayCleanSize);

				requestCallback.onSuccess(dayCleanSize);
			}

			@Override
			public void onError(String message) {
				System.out.println("getCurrentDayClean==============error:"+message);

				requestCallback.onSuccess(getDayCleanSize());
			}
		});
	}

	

	/**
	 * 计算本次清理Q分，生成清理记录并通过回调返回
	 */
	public void caclCleanItemQ(Handler handlerMainThread,Context context,final AppCleanSize appCleanSize, final OtherCleanSize otherCleanSize, final long time,final RequestCallback requestCallback) {
		// The ClCleanItem is built with cacled true and handed to requestCallback.onSuccess; it is
		// not saved to the database here.
		getUserCurrentDayClean(handlerMainThread,context,time, new RequestCallback() {
			@Override
			public void networkUnavailable() {
				requestCallback.networkUnavailable();
			}

			@Override
			public void onError(String message) {
				requestCallback.onError(message);

			}

			@Override
			public void onSuccess(Object result) {
				DayCleanSize todayCleanSize = (DayCleanSize) result;
				long todayAppCleanSize = 0;///今天已经累计清理app大小
				double appCleanQ = 0;//本次清理app的Q分
				String appRuleId = "";
				List<ClCleanQRule> appCleanQRules = GreenDaoHelper.getInstance().queryQRules("APP");
				// Today's cache total is divided by 1024 and rounded to pick the band, so 1536
				// becomes 2. The APP rules price the cache part, whose size for this clean comes
				// from otherCleanSize, not appCleanSize.
				todayAppCleanSize = Math.round(todayCleanSize.getCacheSize() == 0 ? 0 : (double) todayCleanSize.getCacheSize() / 1024);
				System.out.println("App  本次清理的数据大小:"+otherCleanSize.getCacheSize()/1024d+"KB，今天已经累计清理:"+todayAppCleanSize);
				// The first rule in list order with min <= total < max wins. If none matches,
				// appCleanQ stays 0 and appRuleId stays empty. Example: a total of 2000 falls in
				// band [0, 5000) with peerQ 0.01, so a clean cache of 102400 gives 100 * 0.01 =
				// 1.0.
				for(ClCleanQRule clCleanQRule : appCleanQRules){
					double peerQ = clCleanQRule.getPeerQ();
					long min=clCleanQRule.getMin();
					long max=clCleanQRule.getMax();

					if(min<=todayAppCleanSize && todayAppCleanSize<max){
						double appCleanSizeM = otherCleanSize.getCacheSize()/1024d;
						appCleanQ = appCleanSizeM * peerQ;
						appRuleId = clCleanQRule.getId();
						System.out.println("APP 规则 ["+appCleanQ+"] 适用:"+clCleanQRule.toString());
						break;
					}else{
						System.out.println("APP 规则  不适用:"+clCleanQRule.toString());
					}
				}


				long todayFileCleanSize = 0;///今天已经累计清理文件大小
				double fileCleanQ = 0;//本次清理文件的Q分
				String fileRuleId = "";
				List<ClCleanQRule> fileCleanQRules = GreenDaoHelper.getInstance().queryQRules("FILE");
				todayFileCleanSize =  Math.round(todayCleanSize.getFileSize() == 0  ? 0 : (double) todayCleanSize.getFileSize() / 1024);
				long currentDayCleanFileSize = 0;//本次清理的文件大小
				// The file part is everything except cache: the ease and cautious app sizes plus
				// the apk, remain and memory sizes. This matches how getDayCleanSize splits its
				// totals.
				currentDayCleanFileSize =  appCleanSize.getEaseSize() + appCleanSize.getCautiousSize() + otherCleanSize.getApkSize() + otherCleanSize.getRemainSize() + otherCleanSize.getMemorySize();
				double currentDayCleanFileSizeKB = currentDayCleanFileSize/1024d;
				System.out.println("File  本次清理的数据大小:"+currentDayCleanFileSizeKB+"KB，今天已经累计清理:"+todayFileCleanSize);
				// Same first-match band search as the APP rules, applied to today's file total.
				for(ClCleanQRule clCleanQRule : fileCleanQRules){
					double peerQ = clCleanQRule.getPeerQ();
					long min=clCleanQRule.getMin();
					long max=clCleanQRule.getMax();

					if(min<=todayFileCleanSize && todayFileCleanSize<max){
						fileCleanQ = currentDayCleanFileSizeKB * peerQ;
						fileRuleId = clCleanQRule.getId();
						System.out.println("File 规则  ["+fileCleanQ+"]适用:"+clCleanQRule.toString());
						break;
					}else{
						System.out.println("File 规则  不适用:"+clCleanQRule.toString());
					}
				}



				ClCleanItem clCleanItem = createCleanItem(appCleanSize, otherCleanSize, appCleanQ, fileCleanQ,appRuleId,fileRuleId,time,true);
				System.out.println("clCleanItem:"+clCleanItem);

				requestCallback.onSuccess(clCleanItem);
			}
		});

	}

	public ClCleanItem createCleanItem(AppCleanSize appCleanSize, OtherCleanSize otherCleanSize, double appCleanQ, double fileCleanQ,String appRuleId,String fileRuleId,long time,boolean cacled) {
		ClCleanItem clCleanItem = new ClCleanItem();
		clCleanItem.setUserId(MyApplication.getApplication().getMyPreference().getUserId());
		clCleanItem.setUploaded(false);
		// The cacled argument overwrites this a few lines below.
		clCleanItem.setCacled(true);
		clCleanItem.setEaseSize(appCleanSize.getEaseSize());
		clCleanItem.setCautiousSize(appCleanSize.getCautiousSize());

		clCleanItem.setCacheSize(otherCleanSize.getCacheSize());
		clCleanItem.setRemainSize(otherCleanSize.getRemainSize());
		clCleanItem.setApkSize(otherCleanSize.getApkSize());
		clCleanItem.setMemorySize(otherCleanSize.getMemorySize());
		// allSize sums all six sizes, including cache.
		clCleanItem.setAllSize(otherCleanSize.getApkSize() + otherCleanSize.getRemainSize() + otherCleanSize.getCacheSize() + otherCleanSize.getMemorySize() + appCleanSize.getEaseSize() + appCleanSize.getCautiousSize());

		clCleanItem.setCacled(cacled);
		// When cacled is false, the Q values and rule ids stay unset.
		if(cacled){
			clCleanItem.setAppCleanQ(appCleanQ);
			clCleanItem.setFileCleanQ(fileCleanQ);
			clCleanItem.setCleanQ(appCleanQ + fileCleanQ);

			clCleanItem.setAppRuleId(appRuleId);
			clCleanItem.setFileRuleId(fileRuleId);

		}

		clCleanItem.setCleanTime(time);
		// cleanDay uses the default time zone and the same yyyy-MM-dd pattern that getDayCleanSize
		// queries with. If the two drift apart, today's records will not be found.
		clCleanItem.setCleanDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));

		return clCleanItem;
	}

	public DayCleanSize getDayCleanSize(){
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		System.out.println("清理想：=========="+"today========="+today);
		//当前用户今天未上传的清理记录
		QueryBuilder<ClCleanItem> queryBuilder = MyApplication.getApplication().getDaoSession().getClCleanItemDao().queryBuilder();
		// Only the current user's records for today that are not yet uploaded are counted. If
		// there are none, both totals are 0.
		List<ClCleanItem> clCleanItems = queryBuilder.where(queryBuilder.and(ClCleanItemDao.Properties.CleanDay.eq(today),ClCleanItemDao.Properties.Uploaded.eq(false),ClCleanItemDao.Properties.UserId.eq(MyApplication.getApplication().getMyPreference().getUserId()))).build().list();
		long cacheAll = 0;
		long fileAll = 0;
		for(ClCleanItem clCleanItem : clCleanItems){
			cacheAll += clCleanItem.getCacheSize();
			// Cache goes into cacheAll, and the other five sizes go into fileAll.
			fileAll = fileAll + clCleanItem.getApkSize()+clCleanItem.getRemainSize()+clCleanItem.getMemorySize()+clCleanItem.getEaseSize()+clCleanItem.getCautiousSize();

			System.out.println("  清理想："+clCleanItem);
		}

		DayCleanSize dayCleanSize = new DayCleanSize();
		dayCleanSize.setCacheSize(cacheAll);
		dayCleanSize.setFileSize(fileAll);

		return dayCleanSize;
	}

	public void uploadLocalCleanInfo(Handler handlerMainThread,Context context,RequestCallback requestCallback){
		// Loads every stored record, for any user and any day.
		List<ClCleanItem> clCleanItems = MyApplication.getApplication().getDaoSession().getClCleanItemDao().loadAll();
		List<ClCleanItem> unCaclCleans = new ArrayList<ClCleanItem>();
		for(ClCleanItem clCleanItem : clCleanItems){
			// Records that are calculated or already marked uploaded are sent. The rest are marked
			// uploaded, deleted and left out of the request.
			if(clCleanItem.getCacled() || clCleanItem.getUploaded()){
				System.out.println("==============上传清理想："+clCleanItem);
			}else{
				System.out.println("=============未计算清理币，数据丢弃");

				clCleanItem.setUploaded(true);
				MyApplication.getApplication().getDaoSession().getClCleanItemDao().update(clCleanItem);
				MyApplication.getApplication().getDaoSession().getClCleanItemDao().delete(clCleanItem);
				unCaclCleans.add(clCleanItem);
			}
		}

		clCleanItems.removeAll(unCaclCleans);
		RequestController.getCleanRequestController().uploadCleanInfo(handlerMainThread, context, clCleanItems, new RequestCallback() {
			@Override
			public void networkUnavailable() {
				requestCallback.networkUnavailable();
			}

			@Override
			public void onSuccess(Object result) {
				JSONObject jsonObject = (JSONObject) result;
				System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^:"+jsonObject);
				Double uploadCleanQ = 0d ;
				// Each sent record's cleanQ is added to the sum returned to the caller, and the
				// record is then deleted. On error nothing is deleted, so the same records are
				// sent again on the next upload.
				for(ClCleanItem clCleanItem:clCleanItems){
					uploadCleanQ = uploadCleanQ + clCleanItem.getCleanQ();

					clCleanItem.setUploaded(true);
					MyApplication.getApplication().getDaoSession().getClCleanItemDao().update(clCleanItem);
					MyApplication.getApplication().getDaoSession().getClCleanItemDao().delete(clCleanItem);
				}


				// The server's summary replaces the local one and is broadcast to the summary
				// handlers.
				JSONObject userInfo = jsonObject.getJSONObject("userInfo");
				Double totalQ = userInfo.getDouble("totalQ");
				long uid = userInfo.getLong("userId");
				System.out.println("==================userId:"+uid);
				long totalCleanSize = userInfo.getLong("totalCleanSize");
				int totalInvitation = userInfo.getInteger("totalInvitation");
				String nickName = userInfo.getString("nickName");
				String avatarUrl = userInfo.getString("avatarUrl");
				int records = userInfo.getInteger("records");


				LocalDataCenter.getInstance().updateUserInfo(totalCleanSize,totalQ,totalInvitation,nickName,avatarUrl,records);

				requestCallback.onSuccess(uploadCleanQ);
			}

			@Override
			public void onError(String message) {
				// The caller gets a fixed retry-later text instead of the server's message.
				requestCallback.onError("上传失败，请稍后重试");
			}
		},true);

	}
	
}
