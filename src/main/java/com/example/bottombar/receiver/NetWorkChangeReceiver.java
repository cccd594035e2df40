/*
 * Reacts to two broadcast actions. A package removal only prints the removed package name. A
 * connectivity change caches the active NetworkInfo and shows a toast when no network is
 * available. networkEnable reads the same cached networkInfo and queries the system only while
 * that cache is null, so it can report the state from the last broadcast.
 */
package com.example.bottombar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetWorkChangeReceiver extends BroadcastReceiver {

	private Context context;
	public NetWorkChangeReceiver(Context context) {
		super();
		this.context = context;
	}
	private NetworkInfo networkInfo;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
			// The data URI of a package broadcast has the form package:<name>, so its
			// scheme-specific part is the package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			System.out.println("软件卸载:"+packageName);
		} else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo!=null && networkInfo.isAvailable()){
				switch(networkInfo.getType()){
				case ConnectivityManager.TYPE_MOBILE:
					break;
				case ConnectivityManager.TYPE_WIFI:
					break;
				}
			} else {
				Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Returns true only when the network is available and its type is mobile or Wi-Fi; any other
	 * type gives false.
	 */
	public boolean networkEnable(){
		if(networkInfo==null){
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
		}
		if(networkInfo!=null && networkInfo.isAvailable()) {
			return networkInfo.getType()==ConnectivityManager.TYPE_MOBILE || networkInfo.getType()==ConnectivityManager.TYPE_WIFI;
		} else {
			return false;
		}
	}
	
	
}
