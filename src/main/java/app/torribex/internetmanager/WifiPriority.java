/*
 * Lists nearby Wi-Fi access points so the user can pick one to save as the priority network.
 * onCreate registers WifiReceiver for scan-result broadcasts and then asks createViews to start a
 * scan. Each broadcast reaches refreshList, which turns the results into WifiConnectionDTO rows
 * and puts a fresh WifiListAdapter on the list. A tap records the chosen SSID in WIFI_SSID, and
 * Save writes it through app_util. The receiver is unregistered on Save, Cancel and Back before
 * the activity finishes.
 */
package app.torribex.internetmanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.torribex.ad.Ad_Manager;
import app.wifi.util.AppUtil;
import app.wifi.util.WifiConnectionDTO;

import java.util.ArrayList;
import java.util.List;

public class WifiPriority extends Activity
{
	
	private List<ScanResult> 		result_List;
	private AppUtil 				app_util;
	private ListView 				listView;
	WifiManager 					wmanager;
	ArrayAdapter<WifiConnectionDTO> arrayadapter;
	List<WifiConnectionDTO> 		wifidto;
	private Typeface				tf,tfb;
	private WifiReceiver			w_receiver;
	/**
	 * The SSID the user tapped or saved earlier. It stays null until one exists, and Save refuses
	 * to store a null value. getView also reads it to decide which toggle to check.
	 */
	private String					WIFI_SSID=null;
	  /**
	   * This flag is never assigned in this class, so it keeps Java's default of false and every
	   * new row starts unselected.
	   */
	  private boolean isSelected;
	
	
@Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.priority_list);
		new Splash_Call_Activity().showSlider(WifiPriority.this);
		tfb = Typeface.createFromAsset(getAssets(), "calibrib.ttf");
		tf=Typeface.createFromAsset(getAssets(), "calibri.ttf");
		TextView header=(TextView) findViewById(R.id.prioritytitle);
		header.setTypeface(tfb);
		
		w_receiver= new WifiReceiver();	
		// The receiver is registered before createViews calls startScan, so the first scan
		// broadcast is not missed.
		registerReceiver(w_receiver,	new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	   
		
		  wmanager=(WifiManager)getSystemService(	Context.WIFI_SERVICE );
		  app_util=new AppUtil(this);
		  createViews();
		  
		  
		  ToggleButton tgl_priority =	(ToggleButton)findViewById(R.id.priority_toggle);
		  // The stored state is applied only when it is true. A false state leaves the toggle at
		  // its layout default.
		  if(app_util.fetchStatefromSharedPref()){
			  tgl_priority.setChecked(app_util.fetchStatefromSharedPref());
		  }
		  
		  // The saved SSID is loaded here so Save works without a new tap and the matching row
		  // shows as checked.
		  if(app_util.fetchSSIDFromSharedPrefs()!=null){
			  WIFI_SSID=app_util.fetchSSIDFromSharedPrefs();
		  }
		  
		  //Selecting the access point to prioritise
		  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		  @Override
		  public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			  
			  
			  // Only the clicked index gets selected=true and every other row is cleared, so at
			  // most one row is selected at a time.
			  for(int i=0;i<wifidto.size();i++){
				  if(i==position){
					  wifidto.get(i).setSelected(true);
					  
					  WIFI_SSID=wifidto.get(i).getConnectionName();
					  
				  }else{
					  wifidto.get(i).setSelected(false);
				  }
					  
				  arrayadapter.notifyDataSetChanged();
			  }
			  
			  arrayadapter.notifyDataSetChanged();
			   
		  }
		  });
		  
		  
		  
		  //Saving Priority
		Button btn_save = (Button)findViewById(R.id.save);
			
			btn_save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(WIFI_SSID==null){
							Toast.makeText(getApplicationContext(), "Please Select Access Point to Connect", Toast.LENGTH_SHORT).show();
					}else{
						  // The receiver is unregistered before finish(), because the activity is
						  // leaving and should stop getting scan broadcasts.
						  app_util.savedToSharedPrefs(WIFI_SSID);
						  Toast.makeText(getApplicationContext(), "Priority Has Been Saved Successfully", Toast.LENGTH_SHORT).show();
						  unregisterReceiver(w_receiver);
						  finish();
					}
					
				}
			});
		  //Cancelling Priority	
		Button btn_cancel=(Button)findViewById(R.id.cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					unregisterReceiver(w_receiver);
					finish();
				}
			});
			
		// saving the priority toggle state
		  tgl_priority.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				 @Override
				 public void onCheckedChanged(CompoundButton buttonView,
						 boolean isChecked) {
					 app_util.savedStateIntoSharedPrefs(isChecked);
					
				 }
			});
		  
		  //Ads Call
		  new Splash_Call_Activity().Adcounter(WifiPriority.this);
		
}
@Override
public void onBackPressed() {
	unregisterReceiver(w_receiver);
	super.onBackPressed();
}

@Override
protected void onPause() {
	// The ad manager is told about the pause before the superclass call, and onResume reverses it.
	Ad_Manager.getAdInstance(WifiPriority.this).isBackground(true);
	Ad_Manager.getAdInstance(WifiPriority.this).showAds(false);
		super.onPause();
}
@Override
protected void onResume() {
		Ad_Manager.getAdInstance(WifiPriority.this).isBackground(false);
		Ad_Manager.getAdInstance(WifiPriority.this).showAds(true);
		Ad_Manager.getAdInstance(WifiPriority.this).showAdsNow();
		super.onResume();
}
@Override
protected void onDestroy() {
		 super.onDestroy();
		
	}
	
	//Create View Method
	private void createViews()
	  {
	    // No scan is started when Wi-Fi is off. The list stays hidden until a later scan broadcast
	    // calls refreshList, which makes it visible again.
	    if(wmanager.isWifiEnabled()){
	    	
	    		listView = (ListView)findViewById(R.id.priority_List);
	    		wmanager.startScan();
	    }else{
	    	
	    		listView = (ListView)findViewById(R.id.priority_List);
	    		if (!wmanager.isWifiEnabled()) 
	    		Toast.makeText(getApplicationContext(), "wifi is disabled..Turn On Wifi", Toast.LENGTH_LONG).show();
	    		listView.setVisibility(View.INVISIBLE);
	    }
	  }
	
	
	
	//Wifi Receiver Class
	 private class WifiReceiver extends BroadcastReceiver{
			
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// Every broadcast replaces the whole result list, and refreshList rebuilds all
				// rows from it.
				result_List=wmanager.getScanResults();
				
				refreshList();
			}
			
		}
		
	
	 //Wifi Refresh List
	private void refreshList(){
		
		// The results go through app_util's sort first, so the rows follow whatever order that
		// call leaves them in.
		app_util.SortedResultByWifiLevel(result_List);
		wifidto = new ArrayList<WifiConnectionDTO>();
		
		 for(int i=0;i<result_List.size();i++){
	      	 
	      	 	// Each row has its own try block, so one failing scan result is skipped and the
	      	 	// others are still listed.
	      	 	try
	      	 	{
	      	 		String SSid			=result_List.get(i).SSID;
	      	 		String Security 	=app_util.fetchScanResultSecurity(result_List.get(i));
	      	 		String id			=result_List.get(i).BSSID;
	      	 		wifidto.add(new WifiConnectionDTO(SSid, Security,id, null, null,isSelected));
	      	 	}catch (Exception e) {
	      	 		e.getMessage();
	      	 	}
	       }
	       //call adapter here
	       try
	       {
	      	listView.setVisibility(View.VISIBLE);
			// A new adapter is built on every scan. Earlier row flags are lost, but WIFI_SSID
			// survives, so the chosen SSID stays checked.
			arrayadapter = new WifiListAdapter(this, wifidto);
	      	listView.setAdapter(arrayadapter);
	          listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	       } catch (Exception exception) {
	      	 exception.getMessage();
	       }
	  		
	}
	 
	 
	 //  Wifi Adapter Class
	 private class WifiListAdapter extends ArrayAdapter<WifiConnectionDTO>  {
			private Activity context	=null;
			private List<WifiConnectionDTO> beanList=null;
		  	

		public WifiListAdapter(Activity context,List<WifiConnectionDTO> bean) {
			super(context, R.id.priority_List, bean);
			
			this.context=context;
			this.beanList=bean;
		}
		
		/**
		 * Swaps the list that getView reads from and asks the list to redraw.
		 */
		public void updateResults(ArrayList<WifiConnectionDTO> updateList) {
	       	this.beanList = updateList;
	        notifyDataSetChanged();
	    }
		
		  class ViewHolder {
				
			  protected TextView tv_ssid;
			  protected TextView tv_security;
			  protected ToggleButton cb_check;
			  
		  }

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
		    final ViewHolder viewHolder;
		    // Views are reused through the ViewHolder stored as the tag, so findViewById runs only
		    // when a row is first inflated.
		    if (convertView == null) {
		      view = context.getLayoutInflater().inflate(R.layout.priority_list_coloumn, null);
		      viewHolder = new ViewHolder();
		      viewHolder.tv_ssid	=	(TextView)view.findViewById(R.id.ssidName);
		      viewHolder.tv_security=	(TextView)view.findViewById(R.id.security);
		      viewHolder.cb_check	=	(ToggleButton)view.findViewById(R.id.setPriority);
		      view.setTag(viewHolder);
		      view.setTag(R.id.ssidName,viewHolder.tv_ssid);
		      view.setTag(R.id.security,viewHolder.tv_security);
		      view.setTag(R.id.setPriority,viewHolder.cb_check);
		      
		    } else {
		      viewHolder = (ViewHolder) view.getTag();
		    }
		    viewHolder.cb_check.setTag(position);
		    viewHolder.tv_ssid.setText(beanList.get(position).getConnectionName());
		    viewHolder.tv_security.setText(beanList.get(position).getLevel());
		    
		    viewHolder.tv_ssid.setTypeface(tf);
		    viewHolder.tv_security.setTypeface(tf);
		  
		    String ssid=beanList.get(position).getConnectionName();
		    
		    // The saved or tapped SSID wins over the row flag. For example, with WIFI_SSID
		    // "HomeNet", every row named "HomeNet" shows checked, even two rows with different
		    // BSSIDs.
		    if(WIFI_SSID==null || !WIFI_SSID.equals(ssid)){
		    	 viewHolder.cb_check.setChecked(beanList.get(position).isSelected());
		    }else{
		    	viewHolder.cb_check.setChecked(true);
		    }
		   
		    	    
		    
		    return view;
		    
			
		 }
		}

}
