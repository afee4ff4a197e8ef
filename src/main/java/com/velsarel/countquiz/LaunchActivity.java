/*
 * Starts the quiz app: on first run it seeds a local database from a bundled CSV asset paired with
 * question drawables, then reads the stored user record to decide between the terms screen and the
 * launch request. The launch request runs on a worker thread that posts to launchH, which parses
 * the XML reply with listApps and opens AppDialog with the unseen apps or HomeScreen. Methods pass
 * results through shared fields such as user_name, syncValue, launchResp, docLauncher and the
 * parallel app arrays, so each step must run before the one that reads them. Intro music plays
 * from a static MediaPlayer. Start adds network listeners that rerun proceed, and finish removes
 * them.
 */
package com.velsarel.countquiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.AnimationsContainer;
import com.velsarel.common.CSVReader;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.dbManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Launch screen. It seeds the local DB on first run, shows the terms on first launch, sends the
 * launch request, and then always finishes by opening either the app dialog or the home screen.
 */
public class LaunchActivity extends Activity implements OnCompletionListener{

	public static boolean this_finish=false;
	int SELF_APP_ID,SELF_APP_VCODE,msg_id,city_id,syncValue,skipValue;
	/**
	 * Request codes for startActivityForResult; only REQ_CODE_TERMS is checked in
	 * onActivityResult.
	 */
	int REQ_CODE_USERINFO=1,REQ_CODE_UPDATER=2,REQ_CODE_NEWAPP=3,REQ_CODE_MSG=4,RES_CODE_FORCE=169,REQ_CODE_TERMS=5;
	static MediaPlayer mp;
	String imei_no,deviceInfo,URL_LAUNCH,URL_SAVE_USER,launchResp,userResp;
	String user_name,msg_for_me,newAppVname,city_name,user_country,bdate;
	Document docLauncher,docUser;
	XMLParser parserLauncher,parserUser;
	Resources r;
	Intent userInfo,homeIntent,appdialog,updater,msgIntent,termsIntent;
	ArrayList<NameValuePair> nameValuePairs1,nameValuePairs2;
	int newAppVcode;
	TextView msgLabel;
	Button btn_retry;
	Activity activity;
	dbManager db;
	boolean onPause_active=false,is_forced_update;
	ProgressDialog waitScreen;
	AnimationsContainer.FramesSequenceAnimation anim;
	ArrayList<String> al_market_links,al_image_urls,al_app_names;
	ArrayList<Integer> al_app_ids,al_vcodes;
	String[] app_names,market_links,image_urls;
	int[] app_ids,vcodes;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.processing);

		// Installs a process-wide default handler, so it also covers exceptions on the worker
		// threads started below.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		activity=this;
		msgLabel=(TextView) findViewById(R.id.statustag);

		userInfo=new Intent(this,UserInfo.class);
		homeIntent=new Intent(this,HomeScreen.class);
		appdialog=new Intent(this,AppDialog.class);
		termsIntent=new Intent(this,Terms.class);
		btn_retry=(Button)findViewById(R.id.btn_retry);
		btn_retry.setVisibility(View.GONE);
		r=getResources();

		URL_LAUNCH=r.getString(R.string.url_launch);
		URL_SAVE_USER=r.getString(R.string.url_user_day);
		SELF_APP_ID=r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE=r.getInteger(R.integer.self_vcode);

		SharedPreferences preferencesnew = PreferenceManager.getDefaultSharedPreferences(this);//to get preferences details
		SharedPreferences.Editor editornew=preferencesnew.edit();
		preferencesnew.getBoolean("interadd", true);
		
		// Stores true under "interadd" on every launch.
		editornew.putBoolean("interadd", true);
		editornew.commit();
		
		tMgr=(TelephonyManager)getSystemService(Activity.TELEPHONY_SERVICE);
		conMan=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		imei_no=tMgr.getDeviceId();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Country code falls back from the network ISO to the SIM ISO, and stays "N.A." when both
		// are blank or either call throws.
		user_country="N.A.";
		try {
			String c=tMgr.getNetworkCountryIso();	
			if(c.trim().length()>0) user_country=c;
			else{
				String cnt=tMgr.getSimCountryIso(); 
				if(cnt.trim().length()>0) user_country=cnt;
			}
		}catch(Exception e){}

		// create the DB.
		db=new dbManager(this);
		if(Internet.isOn(activity)){
			msgLabel.setText("Loading...");
			// The label's tag doubles as a state flag: the network listeners only rerun proceed
			// from a connected state when the tag is "N".
			msgLabel.setTag("Y");
			proceed();
		}else{
			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			proceed();
		}	
		startMusic();		
	}

	public void loadDB(){
		// load the local DB structure.
		db.open();
		Log.d("In loadDB","***************************************");
		// Seeding happens only when the tables are missing; the user row is keyed by the device id
		// with a second argument of 0.
		if(!db.isExistsTables()) {
			db.insertUser(imei_no, 0);	
			int images_array[] = {
					R.drawable.ques1,
					R.drawable.ques2,
					R.drawable.ques3,
					R.drawable.ques4,
					R.drawable.ques5,
					R.drawable.ques6,
					R.drawable.ques7,
					R.drawable.ques8,
					R.drawable.ques9,
					R.drawable.ques10,
					R.drawable.l2nques1,
					R.drawable.l2nques2,
					R.drawable.l2nques3,
					R.drawable.l2nques4,
					R.drawable.l2nques5,
					R.drawable.l2nques6,
					R.drawable.l2nques7,
					R.drawable.l2nques8,
					R.drawable.l2nques9,
					R.drawable.l2nques10,
					R.drawable.l3quesn1,
					R.drawable.l3quesn2,
					R.drawable.l3nques3,
					R.drawable.l3quesn4,
					R.drawable.l3nques5,
					R.drawable.l3nques6,
					R.drawable.l3nques7,
					R.drawable.l3nques8,
					R.drawable.l3nques9,
					R.drawable.l3nques10,
					R.drawable.l4ques1,
					R.drawable.l4ques2,
					R.drawable.l4ques3,
					R.drawable.l4ques4,
					R.drawable.l4ques5,
					R.drawable.l4ques6,
					R.drawable.l4ques7,
					R.drawable.l4ques8,
					R.drawable.l4ques9,
					R.drawable.l4ques10,
				
				};

			// Row i of the CSV is paired with images_array[i], so the CSV row order must match
			// this array's order, and each row needs at least six fields because indexes 1 to 5
			// are read.
			List<String[]> list = parseCSV("countquiz.csv");
			int length = list.size();
			
			Log.d("In loadDB  list.size()="+length,"***************************************");
			for (int i=0; i < length; i++) {
				String[] column = list.get(i);
				Log.d("In loadDb " + i + " column[1]=" + column[1] + "**column[2]=" + column[2] + "***column[3]=" + column[3] , "****");
				Log.d("column[4]=" + column[4] + "**images_array[i]=" + images_array[i] , "****");

				db.insertcount_Quiz(column[1], column[2], column[3], column[4], column[5], images_array[i]);
			}
		}
		// Runs on every call, outside the first-run branch.
		db.insertScores();
		db.close();
	}

	public List<String[]> parseCSV(String fileName) {
		List<String[]> list = new ArrayList<String[]>();
		String[] line;

		// On an IOException the rows read so far are returned, possibly an empty list, and loadDB
		// then inserts no quiz rows.
		try {
			CSVReader reader = new CSVReader(new InputStreamReader(getAssets().open(fileName)));

			while ((line = reader.readNext()) != null) {
				list.add(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}

	public void proceed() {
		Log.d("In proceed","***************************************");
		db.open();
		// On first run, seeding and checkUser run on a worker thread behind a progress dialog;
		// otherwise checkUser runs on the calling thread.
		if(!db.isExistsTables()) {
			db.close();
			loadingDialog("Initiating...Please Wait");
			Thread t1=new Thread() {
				public void run(){
					Log.d("In proceed run","***************************************");
					loadDB();
					waitScreen.dismiss();
					checkUser();
				}
			};
			t1.start();
		} else {
			db.close();
			checkUser();
		}
	}

	public void checkUser() {	
		db.open();
		user_name=db.getUserName();
		bdate=db.getBday();
		skipValue=db.getSkipped();
		syncValue=db.getSync();
		db.close();
		Log.d("In checkUser skipValue=" + skipValue + "****user_name="+user_name, "****");

		// Terms are shown only when the user has neither skipped nor stored a name; any other
		// stored state goes straight to the launch request.
		if(skipValue==0 && user_name==null) {
			startActivityForResult(termsIntent, REQ_CODE_TERMS);
		}else launchRequest();			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK from the terms screen, and any other request code,
		// closes the launch screen.
		if(requestCode==REQ_CODE_TERMS && resultCode==Activity.RESULT_OK) {
			if(skipValue==0 && user_name==null) {
				userInfo.putExtra("src", 1);
				// Stores the literal placeholders "name" and "bdate" and marks the user as synced,
				// so launchRequest sends only the four base fields.
				user_name="name";bdate="bdate";
				db.open();
				db.updateUser(user_name, bdate);
				db.setSync(1);
				db.close();
				syncValue=1;
				launchRequest();
			}
		} else finish();
	}

	public void launchRequest(){
		// An unsynced user sends seven pairs: device info, name and birth date, then the four base
		// fields below; a synced user sends only those four.
		if(syncValue==0) {
			deviceInfo="";
			deviceInfo += "\n OS Version: "+ Build.VERSION.RELEASE;
			deviceInfo += "\n OS API Level: "+ Build.VERSION.SDK;
			deviceInfo += "\n Manufacturer: "+ Build.MANUFACTURER;
			deviceInfo += "\n Model (and Product): "+ Build.MODEL +" ("+ Build.PRODUCT +")";
			deviceInfo += "\n Device: "+ Build.DEVICE;

			nameValuePairs2 = new ArrayList<NameValuePair>(7);	
			nameValuePairs2.add(new BasicNameValuePair("dinfo",deviceInfo));
			nameValuePairs2.add(new BasicNameValuePair("uname",user_name));
			nameValuePairs2.add(new BasicNameValuePair("bdate",bdate));
		}else nameValuePairs2 = new ArrayList<NameValuePair>(4);	

		nameValuePairs2.add(new BasicNameValuePair("IMEI",imei_no));
		nameValuePairs2.add(new BasicNameValuePair("app_id",""+SELF_APP_ID));
		nameValuePairs2.add(new BasicNameValuePair("vcode",""+SELF_APP_VCODE));	
		nameValuePairs2.add(new BasicNameValuePair("ccode",user_country));

		Thread t=new Thread() {	    		
			@Override
			public void run() {
				// The reply is stored in launchResp before the empty message is sent, so
				// handleMessage always reads the reply for this request.
				launchResp=Internet.serverRequest(URL_LAUNCH, nameValuePairs2);
				launchH.sendEmptyMessage(0);
			}
		};
		t.start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there. An "F" reply,
	 * unparseable XML, or no unseen apps all lead to the home screen. Every path finishes this activity.
	 */
	private Handler launchH = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			if(launchResp.equals("F")) {
				clearAnim();
				startActivity(homeIntent);
				finish();
			} else {
				// parse the launcher response
				parserLauncher = new XMLParser();			
				docLauncher=parserLauncher.getDomElement(launchResp);
				if(docLauncher!=null) {
					// listApps fills app_ids, vcodes, app_names, market_links and image_urls in
					// the same order, so index i in each extra refers to the same app.
					if(listApps()){
						//it means there are new apps found
						//we start the app dialog
						Log.e("NEw Apps selected", "*******");	
						appdialog.putExtra("ids", app_ids);
						appdialog.putExtra("vc", vcodes);
						appdialog.putExtra("names", app_names);
						appdialog.putExtra("market", market_links);
						appdialog.putExtra("img", image_urls);
						clearAnim();
						startActivity(appdialog);
						finish();
					} else {
						clearAnim();
						startActivity(homeIntent);
						finish();
					}
				}
				else {
					clearAnim();
					startActivity(homeIntent);
					finish();
				}
			}
		}
	};


	BroadcastReceiver receiver=new BroadcastReceiver()
	{
		public void onReceive(Context ctx,Intent i)
		{
			try{
				NetworkInfo gprs=conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				boolean g=gprs.isConnected();
				// A missing wifi-state extra reads as WIFI_STATE_UNKNOWN and matches neither case;
				// any exception, such as a null mobile NetworkInfo, is swallowed.
				switch (i.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_UNKNOWN))
				{
				// With wifi off and no mobile data, the launch sequence is restarted.
				case WifiManager.WIFI_STATE_DISABLED:	
					if(!g){
						msgLabel.setText("Loading...");
						msgLabel.setTag("Y");
						proceed();
					}
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					if(msgLabel.getTag().equals("N") && !g){
						msgLabel.setText("Loading...");
						msgLabel.setTag("Y");
						proceed();
					}break;
				}
			}catch(Exception e){}
		}
	};	

	PhoneStateListener callStateListener;
	ConnectivityManager conMan;
	TelephonyManager tMgr;

	public void NetListener(){
		callStateListener=new PhoneStateListener()
		{
			public void onDataConnectionStateChanged(int state)
			{
				NetworkInfo wifi=conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				boolean w=wifi.isConnected();
				switch(state) 
				{ 
				// A suspended data connection reruns proceed without checking wifi.
				case TelephonyManager.DATA_SUSPENDED:
				{	msgLabel.setText("Loading...");
				msgLabel.setTag("Y");
				proceed();
				break;
				} 
				case TelephonyManager.DATA_DISCONNECTED:
				{	
					if(!w){
						msgLabel.setText("Loading...");
						msgLabel.setTag("Y");
						proceed();
					}	
					break;
				}
				case TelephonyManager.DATA_CONNECTED:{
					// This is the last case, so leaving it without a break ends the switch.
					if(msgLabel.getTag().equals("N") && !w){
						msgLabel.setText("Loading...");
						msgLabel.setTag("Y");
						proceed();
					}	
				}
				} 
			}
		}; 
		tMgr.listen(callStateListener,PhoneStateListener.LISTEN_DATA_CONNECTION_STATE); 
	}	

	@Override
	public void finish() {
		// The activity is finished first; the exception catch covers unregistering a receiver that
		// was never registered, which happens when Start was not called, while setting the
		// receiver to null stops a second finish from unregistering again.
		super.finish();
		try{
			tMgr.listen(callStateListener,PhoneStateListener.LISTEN_NONE);
			callStateListener=null;
			if(receiver!=null)
			{
				unregisterReceiver(receiver);
				receiver=null;
			}
		}catch(Exception e){}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	/**
	 * mp is static, so the player outlives this instance until onBackPressed releases it and sets
	 * it to null, or a new launch screen releases it before starting its own.
	 */
	public void startMusic() {
		if(mp!=null) mp.release();
		mp=MediaPlayer.create(getApplicationContext(), R.raw.music_starter);
		mp.setOnCompletionListener(this);
		mp.start();
	}

	public void btn_retry(View v){
		if(R.id.btn_retry==v.getId()) {
			// Restarts the shared player before rerunning Start, which also registers the network
			// listeners.
			mp.start();
			Start();
			btn_retry.setVisibility(View.GONE);
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Clears the listener before release so the static player holds no reference to this
		// activity.
		if(mp!=null){
			mp.setOnCompletionListener(null);
			mp.stop();
			mp.release();
			mp=null;
		}
	}

	public void clearAnim(){
		if(anim!=null) anim.stop();
	}

	public boolean isUpdated() {
		boolean updated=false;
		// Only the first is_update element is read; is_forced "no" means not forced and any other
		// value means forced.
		NodeList nl=docLauncher.getElementsByTagName("is_update");
		int len=nl.getLength();
		Element e;
		if(len>0) {
			db.open();
			e=(Element)nl.item(0);
			String is_force=parserLauncher.getValue(e, "is_forced");
			if(is_force.equals("no")) is_forced_update=false;
			else is_forced_update=true;
			// An update counts only when ans is "y" and the database has not recorded this version
			// code as seen; a non-numeric app_vcode throws NumberFormatException from parseInt.
			if(parserLauncher.getValue(e, "ans").equals("y")){
				newAppVcode=Integer.parseInt(parserLauncher.getValue(e, "app_vcode"));
				if(!db.isSeenUpdate(SELF_APP_ID, newAppVcode, is_forced_update)) {
					newAppVname=parserLauncher.getValue(e, "app_vname");
					updated=true;
				}				
			}
			db.close();
		}		
		return updated;
	}


	/**
	 * Returns false when the reply has no app elements or when every listed app is filtered out.
	 */
	public boolean listApps() {
		String type="app";
		boolean newApps=false;
		NodeList nl=docLauncher.getElementsByTagName(type);
		int len=nl.getLength();
		if(len>0){
			al_app_ids=new ArrayList<Integer>(len);
			al_vcodes=new ArrayList<Integer>(len);
			al_app_names=new ArrayList<String>(len);
			al_market_links=new ArrayList<String>(len);
			al_image_urls=new ArrayList<String>(len);

			int i,app_id,version_code;
			Element e;
			String app_name,app_addr;
			db.open();
			for(i=0;i<len;i++){
				e=(Element)nl.item(i);
				app_name=parserLauncher.getValue(e, "app_name");
				app_addr=parserLauncher.getValue(e, "app_playstore_url");
				app_id=Integer.parseInt(parserLauncher.getValue(e, "app_id"));
				version_code=Integer.parseInt(parserLauncher.getValue(e, "app_vcode"));
				// Entries with an empty name or store URL are skipped, as are apps already marked
				// seen; app_id and app_vcode are parsed before this check, so a non-numeric value
				// throws even for a skipped entry. For example, three apps where one has an empty
				// URL and one is already seen leave one entry, and the method returns true.
				if(app_name.length()!=0 && app_addr.length()!=0) 
					if(!db.isSeenApp(app_id)){
						al_app_ids.add(app_id);
						al_vcodes.add(version_code);
						al_app_names.add(app_name);	
						al_market_links.add(app_addr);	
						al_image_urls.add(parserLauncher.getValue(e, "app_image_url"));
					}
			}
			db.close();
			al_app_names.trimToSize();
			int newAppFound=al_app_names.size();
			if(newAppFound>0){
				newApps=true;
				app_names=new String[newAppFound];
				market_links=new String[newAppFound];
				image_urls=new String[newAppFound];
				app_ids=new int[newAppFound];
				vcodes=new int[newAppFound];
				// Copies the lists into the arrays that handleMessage passes as intent extras,
				// keeping the same index for each app.
				for(i=0;i<newAppFound;i++){
					vcodes[i]=al_vcodes.get(i);
					app_ids[i]=al_app_ids.get(i);
					app_names[i]=al_app_names.get(i);
					market_links[i]=al_market_links.get(i);
					image_urls[i]=al_image_urls.get(i);
				}
				Log.e("****", "******");
			}			
		}
		return newApps;
	}

	private void loadingDialog(String msg) {
		// The dialog is indeterminate and shows the app name as its title; proceed's worker thread
		// dismisses it after seeding.
		waitScreen=ProgressDialog.show(this, r.getString(R.string.app_name),msg, true);
	}

	public void Start(){
		// Both branches set the label and rerun proceed whatever the connectivity result.
		if(Internet.isOn(activity)){
			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			proceed();
		}else{
			msgLabel.setText("Loading...");
			msgLabel.setTag("Y");
			proceed();
		}
		NetListener();
		// Listens only for wifi state changes; mobile data changes come through the listener added
		// by NetListener.
		registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}			
}
