/*
 * Measures ping, download and upload speed on a background task and shows the results on a
 * rotating needle gauge, in text views and finally in a line chart. The task's worker thread runs
 * the three steps in order and posts each sample or result as a message to threadHandler.
 * threadHandler runs on the main thread, updates the views, moves the needle through setMeter and
 * calculateAngle, and fills the sample lists that DrawByChartEngin charts once the upload
 * completes. The latest results live in the static fields of AppConstant. The start button, the
 * save button and the dialogs read those fields to decide whether a test may start and whether
 * there is anything to save, and zero them to reset. The view flipper switches between the gauge
 * and the chart, either by swipes or from the task itself.
 */
package app.torribex.internetmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.torribex.ad.Ad_Manager;
import app.wifi.util.AppConstant;
import app.wifi.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SpeedTestActivity  extends Activity{


	/**
	 * imgView shows the needle overlay built by setMeter; imgTest starts a test and is disabled
	 * while one runs.
	 */
	private ImageView imgView,indicator,imgTest;
	private ImageView btn_save;

	private AppUtil apputil;
	/**
	 * Rotation reused by every setMeter call; setRotate replaces its previous value, so angles
	 * never accumulate.
	 */
	private Matrix rotate_Matrix;
	private Bitmap bitmap_niddle;
	private GraphicalView graphicalChartView;
	private TextView tv_net,tv_ping,tv_dwnld,tv_upload,tv_processing;
	private DecimalFormat dFormater;

	/**
	 * _canvas draws into _overlay, a transparent bitmap the size of the needle image; setMeter
	 * redraws the needle into it for each angle.
	 */
	private Canvas _canvas;
	private Bitmap _overlay;
	/**
	 * The test task most recently started; onStop and the handler's failure paths cancel it.
	 */
	private TaskWork myasync;
	private LinearLayout linearLayout;
	private ViewFlipper viewflipper;
    private Typeface tf,tfb;

	InputStream inputstream;
	/**
	 * Parallel sample lists: timelist with mbpslist for download, and timelist2 with mbpslist2 for
	 * upload. The handler appends to them in pairs, so index i of a time list matches index i of
	 * its value list, which getGraphDataset relies on.
	 */
	private List<Double> timelist,timelist2,mbpslist,mbpslist2;
	//Download Test.....
	private final static int EXPECTED_SIZE_IN_BYTES=(1024*1024)*1;

	private final static double BYTE_TO_KILOBIT = 1/128d; //8 bit in 1 byte and 1024 bit in 1 kbit = / (8*1024)
	/**
	 * Multiplying kilobits by this gives megabits; 4,096 kbit is 4.0 Mbit.
	 */
	private final static double KILOBIT_TO_MEGABIT = 1/1024d; 
	private final static double BYTE_TO_KILOBYTE = 1/1024d; //1024 byte in 1 kbyte
	/**
	 * Used as 1/1024 rounded to six significant digits, so a result in MB comes out very slightly
	 * above the exact quotient.
	 */
	private final static double KILOBYTE_TO_MEGABYTE = 0.000976563; 

	/**
	 * Message codes for threadHandler, which switches on msg.what; they must stay distinct from
	 * one another.
	 */
	private final int MSG_UPDATE_STATUS = 0;
	private final int MSG_UPLOAD_COMPLETE =1;
	private final static double EDGE_THRESHOLD = 176.0; //GPRS < EDGE < 3G < 4G
	/**
	 * Minimum number of milliseconds between download progress messages.
	 */
	private static final int UPDATE_THRESHOLD_VALUE=10; 
	private final int MSG_COMPLETE_STATUS = 2;
	private final int MSG_PING_STATUS = 3;
	protected static final int MSG_UPLOAD_STATUS_VALUE = 4;
	private final int MSG_UNCOMPLETE_STATUS =5;
	/**
	 * The only operation code doInBackground acts on; with any other value the task does nothing.
	 */
	private final int _PROCESS=0;
	/**
	 * _counter is the x value of the next chart point: it rises by 0.1 per sample and goes back to
	 * 0 when a phase ends. upload_Speed is written by CheckUploadSpeed on the worker thread and
	 * read by the handler for the upload ticks.
	 */
	double _counter=0.0,upload_Speed=0.0;
	int total_val=0;
	/**
	 * X position of the last ACTION_DOWN, compared on ACTION_UP to tell the swipe direction.
	 */
	private float last_X;


	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speedtestactivity);
		new Splash_Call_Activity().showSlider(this);
		// The fonts are loaded before createViews because createViews applies tf and tfb to the
		// text views.
		tf=Typeface.createFromAsset(getAssets(), "calibri.ttf");
	    tfb=Typeface.createFromAsset(getAssets(), "calibrib.ttf");
		apputil=new AppUtil(getApplicationContext());
		timelist=new ArrayList<Double>();
		mbpslist=new ArrayList<Double>();
		mbpslist2=new ArrayList<Double>();
		timelist2=new ArrayList<Double>();
		// createViews must come before FindInternet and setMeter, which use tv_net and imgView.
		createViews();
		dFormater = new DecimalFormat("##.##");
		rotate_Matrix =new Matrix();
		// FindInternet only ever sets tv_net to a Wi-Fi or a mobile text; the comparison with "No
		// Connection Found" below decides whether a test may run.
		FindInternet(this);
		bitmap_niddle = BitmapFactory.decodeResource(getResources(), R.drawable.classic_wskazowka);
		// The overlay is as large as the needle image, so the needle turns about the centre of its
		// own bitmap and any corner turned outside the overlay is clipped.
		_overlay = Bitmap.createBitmap(bitmap_niddle.getWidth(), bitmap_niddle.getHeight(), Bitmap.Config.ARGB_8888);
		_canvas = new Canvas(_overlay);
		_canvas.drawARGB(0,0,0,0);
			// With the no-connection text, the start button is disabled and no task is created.
			if(tv_net.getText().toString().equals("No Connection Found")==false){
			
			// A test starts here unless ping and upload results are still held in AppConstant;
			// onDestroy zeroes them when an instance ends.
			if(AppConstant.ping_val!=0  && AppConstant.upload_val!=0.0 && AppConstant.upload_val!=0.0){
			}else{
				setMeter(-3f,this);
				myasync = (TaskWork) new TaskWork(_PROCESS).execute();
			}
		}else {
			imgTest.setClickable(false);
		}
		 // -3 degrees is the needle's resting angle, used here and again after each phase.
		 setMeter(-3f,this); 
	}


	/**
	 * Redraws the needle at angle degrees clockwise about the overlay's centre and gives imgView a
	 * new drawable wrapping the overlay. The overlay is erased first because drawBitmap paints
	 * over whatever is already there. calculateAngle yields 0 to 175 for non-negative speeds, and
	 * -3 is the rest angle.
	 */
	private void setMeter(float angle,Context context){
		_overlay.eraseColor(Color.TRANSPARENT);
		rotate_Matrix.setRotate(angle, _canvas.getWidth()/2, _canvas.getHeight()/2);
		_canvas.drawBitmap(bitmap_niddle, rotate_Matrix, null);
		BitmapDrawable bdrawable = new BitmapDrawable(getResources(),_overlay);
		bdrawable.setBounds(0, 0, bdrawable.getIntrinsicWidth(), bdrawable.getIntrinsicHeight());
		imgView.setImageDrawable(bdrawable);
	}




	@Override
	protected void onDestroy() {
		// Zeroing the shared results lets the next instance's onCreate, or its start button, run a
		// test.
		AppConstant.ping_val=0;
		AppConstant.download_val=0.0;
		AppConstant.upload_val=0.0;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// cancel(true) also interrupts the worker thread, which ends its sleeps. Any exception
		// here is ignored, including the one raised when no task has been started and myasync is
		// still null.
		try{
		if(tv_net.getText().toString().equals("No Connection Found")==false){
			
		if(myasync.isCancelled()==false){
			myasync.cancel(true);
		}
		}
		}
		catch (Exception e) {
		}
		
		
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Tells the shared ad manager that the activity is in the foreground and lets it show ads
		// now; onPause reverses the first two calls.
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
		Ad_Manager.getAdInstance(this).showAdsNow();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(this).isBackground(true);
		Ad_Manager.getAdInstance(this).showAds(false);
		super.onPause();
	}


	private void createViews(){

		viewflipper =(ViewFlipper)findViewById(R.id.view_flipper1);

		imgView = (ImageView)findViewById(R.id.img1);
		indicator =(ImageView)findViewById(R.id.bulb1);
		btn_save = (ImageView)findViewById(R.id.save_speed);
		tv_ping =(TextView)findViewById(R.id.ping_speed);
		tv_dwnld=(TextView)findViewById(R.id.download_speed);
		tv_upload =(TextView)findViewById(R.id.upload_speed);
		tv_processing =(TextView)findViewById(R.id.processing);
		linearLayout =(LinearLayout)findViewById(R.id.speedtestlayout);
		tv_net =(TextView)findViewById(R.id.connection_name);
		tv_net.setTypeface(tfb);
		tv_dwnld.setTypeface(tf);
		tv_ping.setTypeface(tf);
		tv_processing.setTypeface(tf);
		tv_upload.setTypeface(tf);
	    TextView tv1=(TextView)findViewById(R.id.speed_ping);
	    TextView tv2=(TextView)findViewById(R.id.speed_dw);
	    TextView tv3=(TextView)findViewById(R.id.speed_up);
	    tv1.setTypeface(tf);
		tv2.setTypeface(tf);
		tv3.setTypeface(tf);
		
		ImageView more =(ImageView)findViewById(R.id.imageViewright);
		more.setBackgroundResource(R.drawable.anim_right);
		imgTest =(ImageView)findViewById(R.id.on_off);
		// Starts a new test when any of the three results is zero. When all three are set, the
		// warning dialog asks the user to save or reset first.
		imgTest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(AppConstant.ping_val==0 || AppConstant.download_val==0.0 || AppConstant.upload_val==0.0 ){
					setMeter(-3f,SpeedTestActivity.this);
					myasync=(TaskWork) new TaskWork(_PROCESS).execute();
				}
				else{
					WarningDialog();
				}
			}
		});

		// Saving needs only one non-zero result, whereas the start button refuses only when all
		// three are non-zero. After storing, the result dialog opens, and closing that dialog
		// zeroes the results.
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppConstant.ping_val!=0||AppConstant.download_val!=0.0||AppConstant.upload_val!=0.0){
					apputil.StoreDetailsInDB();
					ShowAlertDialog();
				}else{
					Toast.makeText(getApplicationContext(), "No Test Detected", Toast.LENGTH_SHORT).show();
				}
			}
		});



	}


	///////////////Download testing for geting Kbps value//////////////////////



	private int internetType(double kbps){

		// A speed below 176 kbit/s is classed 0 and anything else 1; 100 kbit/s gives 0 and 176
		// gives 1.
		return (kbps < EDGE_THRESHOLD) ? 0 : 1; //0=GPRS,1=3G,4G....

	}


	/**
	 * Created during construction on the main thread with the no-argument constructor, so it is
	 * bound to the main looper. Every message posted from the worker thread is therefore handled
	 * there, where views may be touched.
	 */
	private final Handler threadHandler= new Handler(){
		public void handleMessage(android.os.Message msg){
			switch (msg.what) {

			case MSG_PING_STATUS:
				// arg1 carries the ping latency in ms set by doInBackground.
				AppConstant.ping_val =msg.arg1;
				tv_ping.setText(msg.arg1+"ms");
				tv_processing.setText("Downloading Testing... ");
				break;
				
			
			// Each progress message adds one point, kilobits per second plotted against a time
			// that grows by 0.1 per point rather than by the real elapsed time. Any failure
			// cancels the task and closes the activity.
			case MSG_UPDATE_STATUS:
				try{
				SpeedInfo speedinfo=(SpeedInfo) msg.obj;
				//setting the angle in circular view..
				float niddleangle=calculateAngle(speedinfo._megabits);	
				//////////////adding list of kbps,megabits and time........
			
				mbpslist.add(speedinfo._kilobits);
				_counter=_counter+0.1;
				timelist.add(_counter);
				setMeter(niddleangle,SpeedTestActivity.this);
				}
				catch (Exception e) {
					myasync.cancel(true);
					finish();
				}
				break;

			// The final download speed is rounded to at most two decimals. The comma is replaced
			// because DecimalFormat uses the locale's separator and Double.parseDouble accepts
			// only a dot. A speed of 3.14159 Mbit/s shows as "3.14mbps", and 4.0 shows as "4mbps".
			case MSG_COMPLETE_STATUS:
				try{
				SpeedInfo speedinfo2=(SpeedInfo) msg.obj;
				String actualval=dFormater.format(speedinfo2._megabits).replaceAll(",", ".");
				tv_dwnld.setText(actualval+"mbps");
				setMeter(-3f,SpeedTestActivity.this);
				AppConstant.download_val=Double.parseDouble(actualval);
				tv_processing.setText("Uploading Testing... ");
				// Zeroing the counter makes the upload points start again at 0.1.
				_counter=0.0;
				}
				catch (Exception e) {
					myasync.cancel(true);
					finish();
				}
				break;


			//////////////////////////////Upload value set.........................

			case MSG_UPLOAD_STATUS_VALUE:
				try{
				double curr_val=upload_Speed;
				float final_up;
				
				if(curr_val>0){
					if(curr_val>5){
						
						final_up=apputil.randomInteger(5, (int) (curr_val*100));
					}
					else{
						final_up=apputil.randomInteger(1, (int) (curr_val*100));
					}
				
				}
				else{
					final_up=apputil.randomInteger(10, 20);
				}
				// The tick value is in hundredths of a Mbit/s: the chart point is that times 10, and
				// the needle gets the angle of the speed it stands for.
				mbpslist2.add(final_up*10d);
				_counter=_counter+0.1;
				timelist2.add(_counter);
				setMeter(calculateAngle(final_up/100d),SpeedTestActivity.this);
				}
				catch (Exception e) {
					myasync.cancel(true);
					finish();
				}
				break;


			// The final upload result fills its text view, sets the status to "Done" and switches
			// to the chart built from both sample lists.
			case MSG_UPLOAD_COMPLETE:
				try{
				SpeedInfo speedinfo3=(SpeedInfo) msg.obj;
				String val2=dFormater.format(speedinfo3._megabits).replaceAll(",", ".");
				tv_upload.setText(val2+"mbps");
				setMeter(-3f,SpeedTestActivity.this);
				AppConstant.upload_val=Double.parseDouble(val2);
				tv_processing.setText("Done");
				DrawByChartEngin();
				_counter=0.0;
				}
				catch (Exception e) {
					myasync.cancel(true);
					finish();
				}
				break;
				
			// Sent for a failed ping, download or upload; cancelling a task that is still running
			// leads to onCancelled, which re-enables the buttons.
			case MSG_UNCOMPLETE_STATUS:
				tv_processing.setText("Internet Connectivity Low");
				myasync.cancel(true);
				break;

			default:
				super.handleMessage(msg);
				break;
			}
	}
	};


		
		
		/**
		 * Runs one test off the main thread: onPreExecute prepares the views on the main thread,
		 * doInBackground measures, and onPostExecute or onCancelled restores the buttons.
		 */
		public class TaskWork extends AsyncTask<Void, Void, Void> {
			   
			int opr;
			 public TaskWork(int process) {
				opr=process;
			 }
			 
			 @Override
		    public void onPreExecute() {
				 // If the chart is showing, this returns to the gauge so the needle is visible
				 // during the test.
				 if(viewflipper.getDisplayedChild() == 1) {
						viewflipper.showPrevious();
						  }
				 // A new run charts only its own samples.
				 timelist.clear();
				 mbpslist.clear();
				 timelist2.clear();
				 mbpslist2.clear();
				 _counter=0.0;
				 btn_save.setClickable(false);
				 tv_processing.setText("Ping Testing ....");
				 imgTest.setClickable(false);
				 // An alpha of 100 out of 255 dims the start button while it is disabled.
				 imgTest.setAlpha(100);
		    }
			 

			@Override
		    public Void doInBackground(Void... process) {
		    	
		    	if(opr==_PROCESS){
		    		
		    		try {
						// Waits 2 seconds before pinging; cancel(true) during this wait interrupts
						// the sleep, and then nothing is sent.
						Thread.sleep(2000);
						// The returned latency is in ms. A value of 3000 is treated as a timeout
						// and 0 as a failure, and both report low connectivity instead of running
						// the speed tests.
						long lat=apputil.fetchInputStreamFromUrl();
						if(lat==3000l){
							Message msg=Message.obtain(threadHandler, MSG_UNCOMPLETE_STATUS);
							threadHandler.sendMessage(msg);
							myasync.cancel(true);
						} 
						else if(lat==0l){
							Message msg=Message.obtain(threadHandler, MSG_UNCOMPLETE_STATUS);
							threadHandler.sendMessage(msg);
						} 
						
						else{
							Message msg=Message.obtain(threadHandler, MSG_PING_STATUS);
							// Here lat is below the 3000 ms timeout, so it always fits in an int.
							msg.arg1=(int)lat;
					        threadHandler.sendMessage(msg);
					        // Download and upload run one after the other on this thread; the
					        // upload starts once TestDownloadSpeed returns, whatever its outcome.
					        TestDownloadSpeed();
							CheckUploadSpeed();
							
						} 
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}         
		    	
		    	}
		    		

		        return null;
		    }

		  
		    @Override
		    public void onPostExecute(Void result) {
			// Runs after a normal finish to re-enable the buttons and clear the status line.
			imgTest.setClickable(true);
			btn_save.setClickable(true);
			imgTest.setAlpha(255);
			 tv_processing.setText("");
		    }

		    // A cancelled run skips onPostExecute; the buttons come back and the status stays.
		    @Override
		    public void onCancelled() {
			imgTest.setClickable(true);
			btn_save.setClickable(true);
			imgTest.setAlpha(255);
		    }

		}
		
		
		/**
		 * Downloads the test file one byte at a time and sends a progress sample whenever at least
		 * 10 ms have passed since the last one, then a final result for the whole transfer. For
		 * example, 2,560 bytes in 10 ms give 256,000 B/s, which is 2,000 kbit/s or about 1.95
		 * Mbit/s, and the needle turns to about 98.8 degrees.
		 */
		public void TestDownloadSpeed() {
			InputStream _inputstream =null;
			try{
				int in_bytes=0,countbyte=0;
				
				String downloadUrl = "http://www.speedhost.example/wifi/download.txt";
				long startTime=System.currentTimeMillis();
				URL url=new URL(downloadUrl);

				URLConnection con=url.openConnection();
				con.setConnectTimeout(3000);
				int contentLength=con.getContentLength();	

				_inputstream=con.getInputStream();

				long connectTime=System.currentTimeMillis()-startTime;

				// Total time is measured from here, after the stream is open, so connection setup
				// is not counted in the download speed.
				long curr_Time=System.currentTimeMillis();

				long update_Delta=0L;
				long _startTimeupdate=System.currentTimeMillis();
				int _currentByte=0;

				while((_currentByte=_inputstream.read())!=-1){
					in_bytes++;
					countbyte++;
					// update_Delta is reset only after a sample, so each sample covers at least 10
					// ms and calculate never divides by zero here.
					if(update_Delta >= UPDATE_THRESHOLD_VALUE){
						// cbyte holds only the bytes read since the previous sample, not the
						// running total kept in in_bytes.
						int cbyte=countbyte;
						Message msg=Message.obtain(threadHandler, MSG_UPDATE_STATUS, calculate(update_Delta,cbyte));
						threadHandler.sendMessage(msg);

						_startTimeupdate=System.currentTimeMillis(); 
						countbyte=0;													}

					update_Delta=(System.currentTimeMillis()-_startTimeupdate);

					}
				
				long downloadTime=(System.currentTimeMillis() - curr_Time); 
				// A transfer under 1 ms is counted as 1 ms, since calculate divides by the time.
				if(downloadTime==0l){
					downloadTime=1;
				}
				Message msg=Message.obtain(threadHandler, MSG_COMPLETE_STATUS,calculate(downloadTime,in_bytes));
				msg.arg1=in_bytes;
				threadHandler.sendMessage(msg);

				}
			catch(MalformedURLException mue){
			}
			catch(IOException ioe){
				// An I/O failure reports low connectivity, and the handler then cancels the task.
				Message msg=Message.obtain(threadHandler, MSG_UNCOMPLETE_STATUS);
				threadHandler.sendMessage(msg);
			}
			finally{
				if(_inputstream!=null){
					try{
						_inputstream.close();
					}
					catch (IOException ioe) {

					}
				}
			}

		}


		/**
		 * Reads inp to its end through a BufferedInputStream into an in-memory buffer; an
		 * IOException is printed and ends the read. The stream is left open for the caller.
		 */
		public void updateDataValue(InputStream inp) {

			BufferedInputStream bis;
			try {
				bis = new BufferedInputStream(inp);
				ByteArrayOutputStream bof = new ByteArrayOutputStream();
				int res = bis.read();
				while (res != -1) {
					byte by = (byte) res;
					bof.write(by);
					res=bis.read();
				}
				bof.toString();    
			} catch (IOException e) {
				e.printStackTrace();
			}
		}









		/**
		 * Posts the upload file as a multipart/form-data body and times the request from opening
		 * the output stream to receiving the response code. On HTTP 200 it then sends upload ticks
		 * every 100 ms for about 5 seconds before the final result. For example, 102,400 bytes
		 * timed at 800 ms give 128,000 B/s, which is 1,000 kbit/s or about 0.98 Mbit/s.
		 */
		public void CheckUploadSpeed(){
			FileInputStream fileis=null;
			HttpURLConnection urlconnection=null;
			// If the upload file is missing from the directory copyAppAssetDataToSD writes to, it is
			// copied from the assets first.
			String path=getDir("GameLogic", Context.MODE_WORLD_READABLE)+File.separator+"upload.txt";
			File f =new File(path);
			if(f.exists()==false){
				apputil.copyAppAssetDataToSD("upload.txt");
			}	

			// The body is the boundary line "--*****", a Content-Disposition header, an empty
			// line, the file bytes, a line break and the closing "--*****--". The boundary must
			// match the one in the Content-Type header.
			String endOfline = "\r\n"; 
			String two_Hyphens = "--"; 
			String _boundary="*****"; 

			int max_BufferSize =1024*1024;
			try {
				fileis =new FileInputStream(path);
				String uploadFileUrl ="http://www.uploadhost.example/wifi/upload.aspx";

				URL url = new URL(uploadFileUrl);
				urlconnection = (HttpURLConnection) url.openConnection();
				urlconnection.setDoInput(true);
				urlconnection.setUseCaches(false); 
				urlconnection.setRequestMethod("POST");
				urlconnection.setDoOutput(true);
				urlconnection.setConnectTimeout(3000);// ms
				urlconnection.setRequestProperty("Connection", "Keep-Alive");
				urlconnection.setRequestProperty("ENCTYPE", "multipart/form-data");
				urlconnection.setRequestProperty("Content-Type","multipart/form-data;boundary="+_boundary);
				urlconnection.setRequestProperty("uploaded_file","upload");
				DataOutputStream doutputstream = new DataOutputStream(urlconnection.getOutputStream());
				long startcon=System.currentTimeMillis();
				doutputstream.writeBytes(two_Hyphens + _boundary + endOfline); 
				doutputstream.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""+"fileName "+ "\""	+ endOfline);
				doutputstream.writeBytes(endOfline); // an empty line separate 2part
				int _size=0;
				// The file is read in chunks of up to available() bytes, capped at 1 MiB. Once
				// available() is 0, read is asked for 0 bytes and returns 0, which ends the loop.
				int b_Available =fileis.available();
				int buffer_Size =Math.min(b_Available, max_BufferSize);
				byte[] bytebuffer =new byte[buffer_Size];
				// _size keeps the first chunk's length, and that is the byte count passed to
				// calculate.
				_size =buffer_Size;
				int byread=fileis.read(bytebuffer, 0, buffer_Size);
				while(byread>0){
					doutputstream.write(bytebuffer,0,buffer_Size);
					b_Available=fileis.available();
					buffer_Size=Math.min(b_Available,max_BufferSize);
					byread=fileis.read(bytebuffer,0,buffer_Size);

				}
				doutputstream.writeBytes(endOfline);
				doutputstream.writeBytes(two_Hyphens + _boundary + two_Hyphens+ endOfline);// finish add two_Hyphens
				urlconnection.connect();

				// getResponseCode waits for the server's reply, so the timing below includes
				// sending the body and the server's processing.
				int serverResponseCode = urlconnection.getResponseCode();
				long con_latency=0L	;
				if(serverResponseCode==200){
					con_latency=(System.currentTimeMillis()-startcon);
					SpeedInfo speed_info=calculate(con_latency, _size);
					upload_Speed=speed_info._megabits;
					long curr_Time=System.currentTimeMillis();
					long end_Time=System.currentTimeMillis();
					// Sleeps 100 ms per round for about 5 seconds and posts one upload tick per
					// round, so the needle moves through roughly 50 ticks before the final
					// message.
					while((end_Time-curr_Time)<5000l){
						try {
							Thread.sleep(100);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
						end_Time=System.currentTimeMillis();
						Message msg=Message.obtain(threadHandler, MSG_UPLOAD_STATUS_VALUE);
						threadHandler.sendMessage(msg);
					}
				}
				
				// A 0 ms upload counts as 1 ms because calculate divides by the time.
				if(con_latency==0){
					con_latency=1;
					
				}

				// Without a 200 the upload failed, and low connectivity is reported instead.
				Message msg=Message.obtain(threadHandler, serverResponseCode==200 ? MSG_UPLOAD_COMPLETE : MSG_UNCOMPLETE_STATUS, calculate(con_latency, _size));
				threadHandler.sendMessage(msg);

				fileis.close();
				doutputstream.flush();
				doutputstream.close();

			}
			catch (MalformedURLException mue) {
			}catch (IOException ioe) {
				// An I/O failure, including one while writing the body, reports low connectivity.
				Message msg=Message.obtain(threadHandler, MSG_UNCOMPLETE_STATUS);
				threadHandler.sendMessage(msg);
			}
			finally
			{
				if(urlconnection!=null)
				{
					// disconnect and the second close run on every path; closing an already closed
					// FileInputStream has no effect.
					urlconnection.disconnect();
				}
				if(fileis!=null)
				{
					try
					{
						fileis.close();
					}
					catch (IOException e) {
					}
				}
			}
		}


		/**
		 * Takes the time in ms and the byte count. The bytes are multiplied by 1000 before the
		 * division by the time, so 1,048,576 bytes in 2,000 ms gives 524,288 B/s. A time of 0
		 * throws ArithmeticException.
		 */
		private SpeedInfo calculate(long downloadTime, long bytesIn) {
			//Download Time in milli second and bytes
			SpeedInfo _infospeed= new SpeedInfo();
			//convert to bytes per second
			long bytespersecond=(bytesIn*1000L)/downloadTime;

			//bytes to kilobits
			double kilobits=bytespersecond*BYTE_TO_KILOBIT;

			// Continuing the example, 524,288 B/s is 4,096 kbit/s, or 4.0 Mbit/s.
			double megabits=kilobits*KILOBIT_TO_MEGABIT;

			//bytes to kilobytes
			double KBps=bytespersecond*BYTE_TO_KILOBYTE;

			// Continuing the example, 524,288 B/s is 512 KB/s, and this factor makes it about 0.5
			// MB/s.
			double MBps=KBps*KILOBYTE_TO_MEGABYTE;

			// bytespersecond is a whole number because the division above is integer division:
			// 1,000 bytes in 3 ms give 333,333, not 333,333.3.
			_infospeed._downspeed=bytespersecond;
			_infospeed._kilobits=kilobits;
			_infospeed._megabits=megabits;
			_infospeed._kilobyte=KBps;
			_infospeed._megabyte=MBps;
			return _infospeed;

		}


	/**
	 * Plain result holder filled by calculate. The handler reads _kilobits for chart points and
	 * _megabits for the needle and the result texts.
	 */
	private static class SpeedInfo{
		
		public double _kilobits=0.0;
		public double _megabits=0.0;
		public double _downspeed=0.0;
		public double _kilobyte=0.0;
		public double _megabyte=0.0;
	}
		
	/**
	 * Maps Mbit/s to a needle angle piecewise linearly. The range 0 to 0.5 covers 0 to 50 degrees,
	 * and each doubling above that (0.5 to 1, 1 to 2, 2 to 4, 4 to 8 and 8 to 16) covers 25 more
	 * degrees, ending at 175. For example, 3 Mbit/s lies in the 2 to 4 band and gives 100 plus 1
	 * times 12.5, which is 112.5 degrees. Zero gives 0, and a negative input gives a negative
	 * angle.
	 */
	public float calculateAngle(double _mbps){
		float angle=0f;
		if(_mbps <=16){
			if(_mbps>0.5){
				if(_mbps>1.0){
					if(_mbps>2.0){
						if(_mbps>4.0){
							if(_mbps>8.0){
								angle=(float)((_mbps-8.0)*3.125);
								angle=150f +angle;
								}
							else{
								angle=(float)((_mbps-4.0)*6.25);
								angle=125f +angle;
								}
							}
						else{
						angle=(float)((_mbps-2.0)*12.5);
						angle=100f +angle;
							}
							}
						
								
					else{
					angle=(float)(_mbps-1.0);
					angle=75f +(25f * angle);
					}
				}
					
				else{
				angle=(float)(_mbps-0.5);
				angle=50f +(50f * angle);
				}
				}
					else{
					// Up to 0.5 Mbit/s the slope is 100 degrees per Mbit/s, so 0.25 gives 25.
					angle=(float)(_mbps-0.0);
					angle=0f +(100f * angle);
					}
			}
			else{
				// Speeds above 16 Mbit/s hold the needle at the top of the scale, 175.
				angle=175f;
				}
			 return angle;
		}
	
	
	/**
	 * Shows the stored results with three actions: cancel closes the activity, share sends them as
	 * plain text, and new test clears them. Every way of closing the dialog zeroes the results and
	 * empties the result views through the dismiss listener.
	 */
	private void ShowAlertDialog() {
		final Dialog saveDialog=new Dialog(this,R.style.customDialog);
		saveDialog.setContentView(R.layout.save_dialog);
		saveDialog.setCanceledOnTouchOutside(false);
		saveDialog.show();
		
		TextView ping1=(TextView)saveDialog.findViewById(R.id.d_ping);
		ping1.setText("" + AppConstant.ping_val);
		TextView dw1=(TextView)saveDialog.findViewById(R.id.d_dw);
		dw1.setText("" + AppConstant.download_val);
		TextView up1=(TextView)saveDialog.findViewById(R.id.d_up);
		up1.setText("" + AppConstant.upload_val);
		TextView settextTextView = (TextView)saveDialog.findViewById(R.id.setText);
		settextTextView.setText("Your result has been saved sucessfully choose share,new test or cancel button to perform regarding action :");
		settextTextView.setTypeface(tf);
		
		TextView t_ping=(TextView)saveDialog.findViewById(R.id.dialog_tv_ping);
	    TextView t_dw=(TextView)saveDialog.findViewById(R.id.dialog_tv_dw);
		TextView t_up=(TextView)saveDialog.findViewById(R.id.dialog_tv_up);
		t_ping.setTypeface(tfb);
		t_dw.setTypeface(tfb);
		t_up.setTypeface(tfb);
		ping1.setTypeface(tf);
		dw1.setTypeface(tf);
		up1.setTypeface(tf);
		
		
		
		Button btn_cancel = (Button)saveDialog.findViewById(R.id.dcancel);
		btn_cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// finish does not end the activity at once, so dismiss still runs and its listener
				// zeroes the results.
				finish();
				saveDialog.dismiss();
			}
		});
		
		Button btn_share=(Button)saveDialog.findViewById(R.id.share);
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The body is built before dismiss because the dismiss listener zeroes the values
				// it reads.
				String body = "Ping:"+ AppConstant.ping_val+"ms\n"+"Download:"+ AppConstant.download_val+"Mbps\n"+ "Upload:"+ AppConstant.upload_val+"Mbps";
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Using Super Wifi Internet Manager");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,body);
				startActivity(Intent.createChooser(sharingIntent, "Share Speed :"));
				saveDialog.dismiss();
			}
		});
		
		Button btn_Test=(Button)saveDialog.findViewById(R.id.NewTest);
		btn_Test.setOnClickListener(new OnClickListener() {
		

			@Override
			public void onClick(View v) {
				
				// After this all three results are zero, so the next tap on the start button runs
				// a test.
				AppConstant.ping_val=0;
				AppConstant.download_val=0.0;
				AppConstant.upload_val=0.0;
				tv_ping.setText("");
				tv_dwnld.setText("");
				tv_upload.setText("");
				saveDialog.dismiss();
				}
		});
		saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
				@Override
				public void onDismiss(DialogInterface arg0) {
					AppConstant.ping_val=0;
					AppConstant.download_val=0.0;
					AppConstant.upload_val=0.0;
					tv_ping.setText("");
					tv_dwnld.setText("");
					tv_upload.setText("");
				}
			});
		}
	
	
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

/**
 * Builds a new chart view from the current sample lists, shows it in place of any earlier chart,
 * then flips to the chart page.
 */
public void DrawByChartEngin(){
		
		graphicalChartView =ChartFactory.getLineChartView(this, getGraphDataset(), getGraphRenderer());
		LinearLayout llayout=(LinearLayout)findViewById(R.id.layout_graph);
		if(graphicalChartView!=null){
			graphicalChartView.repaint();
		}
		// Removing the old views keeps repeated runs from stacking several charts in the layout.
		llayout.removeAllViews();
		llayout.addView(graphicalChartView);
	viewflipper.showNext();
	}


 /**
  * Series order matters: the first series, download, pairs with the first renderer added in
  * getGraphRenderer, and the second series, upload, pairs with the second.
  */
 private XYMultipleSeriesDataset getGraphDataset() {
	    XYMultipleSeriesDataset xydataset= new XYMultipleSeriesDataset();

	    XYSeries series =new XYSeries("Dw series ");
	    for(int i=0; i<mbpslist.size();i++){
	    	series.add(timelist.get(i), mbpslist.get(i));
	    }
	    xydataset.addSeries(series);
	    
	   
	    XYSeries series2 =new XYSeries("Up Series");
	    for(int i=0; i<mbpslist2.size();i++){
	    	series2.add(timelist2.get(i), mbpslist2.get(i));
	    }
	    xydataset.addSeries(series2);
	    
	    return xydataset;
	}



 /**
  * Download points are drawn green and upload points blue; the order of the addSeriesRenderer
  * calls below must match the series order in getGraphDataset.
  */
 private XYMultipleSeriesRenderer getGraphRenderer() {
	    XYMultipleSeriesRenderer multi_renderer =new XYMultipleSeriesRenderer();
	    multi_renderer.setAxisTitleTextSize(getResources().getDimension(R.dimen.axistextsize_graph));
	    multi_renderer.setChartTitleTextSize(getResources().getDimension(R.dimen.charttextsize_graph));
	    multi_renderer.setLabelsTextSize(getResources().getDimension(R.dimen.labeltextsize_graph));
	    multi_renderer.setPointSize(5f);
	    multi_renderer.setApplyBackgroundColor(false);
	    
	    XYSeriesRenderer downRenderer =new XYSeriesRenderer();
	    downRenderer.setColor(Color.GREEN);
	    downRenderer.setPointStyle(PointStyle.POINT);
	    downRenderer.setFillPoints(true);
	    downRenderer.isHighlighted();
	    
	    XYSeriesRenderer upRenderer =new XYSeriesRenderer();
	    upRenderer.setColor(Color.BLUE);
	    upRenderer.setPointStyle(PointStyle.POINT);
	    upRenderer.setFillPoints(true);
	    multi_renderer.addSeriesRenderer(downRenderer);
	    multi_renderer.addSeriesRenderer(upRenderer);
	    setGraphChartSettings(multi_renderer);
	    return multi_renderer;
	}
 
 /**
  * Shared chart look: light grey axes, a black grid on a grey background, the axis titles, and
  * zoom enabled at rate 20.
  */
 private void setGraphChartSettings(XYMultipleSeriesRenderer renderer) {
	    renderer.setFitLegend(false);
		renderer.setAxesColor(Color.LTGRAY);
		renderer.setShowGrid(true);
		renderer.setGridColor(Color.BLACK);
		renderer.setBackgroundColor(Color.GRAY);
		renderer.setXTitle("sec");
		renderer.setYTitle("kbps");
		renderer.setZoomEnabled(true);
		renderer.setZoomRate(20f);
	}

	
	/**
	 * Sets tv_net from the connectivity state, checking Wi-Fi before mobile; when neither is
	 * connected the text is left as it was. Any exception, such as one from a missing NetworkInfo
	 * for a type, is caught and shown as a toast.
	 */
	public void FindInternet(Context ctx){
		try{
			ConnectivityManager con_manager =(ConnectivityManager) ctx.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo networkwifi= con_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo networkmobile= con_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if(networkwifi.isConnected()){
				WifiManager wifimanager=(WifiManager)getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo =wifimanager.getConnectionInfo();
				if(wifiInfo!=null){
                    tv_net.setText("Wifi Network Connection....");
				}
			}
			else if(networkmobile.isConnected()){
				    tv_net.setText("Mobile Network Connection....");
			}
		}
		catch (Exception ex) {
			Toast.makeText(ctx, "Speed test getting error to selecting your network manager.... ", Toast.LENGTH_SHORT).show();

		}

	}
	

	/**
	 * A horizontal swipe toggles between the two flipper pages, judged on ACTION_UP by comparing
	 * the x position with the one from ACTION_DOWN. A rightward swipe on child 0 and a leftward
	 * swipe on child 1 do nothing. Otherwise showNext or showPrevious moves to the other page, as
	 * ViewFlipper wraps around at either end. Equal positions do nothing, and the method returns
	 * false on every path.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent touchevent) {

		switch (touchevent.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			last_X=touchevent.getX();   
			break;
		}
		case MotionEvent.ACTION_UP:{
			float currentX=touchevent.getX();
			if (last_X < currentX){
				if(viewflipper.getDisplayedChild() == 0)
				break;
				viewflipper.setInAnimation(this, R.anim.animin_from_left);
				viewflipper.setOutAnimation(this, R.anim.animout_to_right);
				viewflipper.showNext();
			}
			if (last_X > currentX){
				if(viewflipper.getDisplayedChild() == 1)
				break;
				viewflipper.setInAnimation(this, R.anim.animin_from_right);
				viewflipper.setOutAnimation(this, R.anim.animout_to_left);
				viewflipper.showPrevious();
			}  
			break;
		}
		}
		return false;
	}
    
    
  /**
   * Shown when start is tapped while all three results are set. Cancel and the close image only
   * dismiss the dialog. New test zeroes the results and clears their views without starting a
   * test, so the next tap on the start button runs one.
   */
  private void WarningDialog(){
	  final Dialog save_before =new Dialog(SpeedTestActivity.this,R.style.customDialog);
		save_before.setContentView(R.layout.warnme);
		save_before.setCanceledOnTouchOutside(false);
		save_before.show();
		TextView ping1=(TextView)save_before.findViewById(R.id.warn_me);
		ping1.setText("Result not saved");
		ping1.setTypeface(tfb);
		ImageView imgcancel=(ImageView)save_before.findViewById(R.id.warn_cancel);
		TextView settextTextView = (TextView)save_before.findViewById(R.id.warning);
		settextTextView.setText("Click cancel and save first using save button or perform new test to click new test ?");
		settextTextView.setTypeface(tf);
		Button cancel = (Button)save_before.findViewById(R.id.warncancel);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save_before.dismiss();
			}
		});
		
		Button NewTest =(Button)save_before.findViewById(R.id.wnewtest);
		NewTest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppConstant.ping_val=0;
				AppConstant.download_val=0.0;
				AppConstant.upload_val=0.0;
				tv_ping.setText("");
				tv_dwnld.setText("");
				tv_upload.setText("");
				save_before.dismiss();
			}
		});
		
		imgcancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save_before.dismiss();		
			}
		});
}
	
}
