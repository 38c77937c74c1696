/*
 * Shows one downloaded picture at a time in the lower four fifths of the screen, under an ad
 * banner. The menu offers saving it, setting it as wallpaper, viewing it full screen, running a
 * slideshow, or a mode that covers the picture when the device is turned to landscape. onCreate
 * builds the dialogs and the Pics list. Then getPic takes the next name from Pics, downloads it
 * and scales it into imageView. Taps, the slideshow thread, onCreate and the menu all reach getPic
 * on the UI thread, the first two by posting to mHandler. The shared flags slide and faking decide
 * whether taps load pictures, which menu items are enabled and whether rotation covers the
 * picture, while counter paces the gallery prompt and the ad reloads.
 */
package com.cyrevio.indiangirlfriends;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IndianGirlFriendsActivity extends Activity {
	private ProgressDialog progressDialog;
	private HttpURLConnection conn;
	  /**
	   * Last download at full size; savetocard, setWallpaper and showbigger all use this rather
	   * than the scaled rebitmap.
	   */
	  public Bitmap bitmap;
    public int width;
	/**
	 * Relative path of the current picture as returned by Pics; savetocard uses the part after its
	 * first slash as the file name.
	 */
	public String urls;
	public Pics p;
	public AlertDialog pagealert;
	public RelativeLayout rl,innerrl;
	/**
	 * slide is true while a slideshow runs, faking while public mode is on, and opened is read and
	 * set only in onCreate.
	 */
	public Boolean slide=false,faking=false,opened=false;
	public Dialog dialogfake;
	public AlertDialog marketalert;
	public Boolean turned=false;
	private AdView adView;
	public ImageView imageView; public int height;
	public Bitmap rebitmap;
	private ImageButton pagebutton;
	/**
	 * Advanced by getPic only when no slideshow runs, after the prompt and ad checks, so the very
	 * first load sees 0 and triggers both.
	 */
	public int counter=0;
	private Boolean takepic;
	/**
	 * Generation number for slideshow threads; volatile because the background loop reads it while
	 * runslideshow updates it on the UI thread.
	 */
	private volatile int slideshows=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Full-screen cover with a fixed drawable, built once and shown by turned() when public
		// mode is on and the device goes to landscape.
		dialogfake=new Dialog(IndianGirlFriendsActivity.this,   android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialogfake.setContentView(R.layout.custom_dialog);

		
		if(!opened){
			CharSequence text = "Please open menu for more options!";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(IndianGirlFriendsActivity.this, text, duration);
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
				try{
			// The Pics constructor reads the picture list over the network; if it throws, p stays
			// null and every later getPic ends in its NullPointerException branch.
			p = new Pics();
			}catch (Exception es){
			    	createConnectionDialog();
			    }
			opened=true;
		}
		ImageView image = (ImageView) dialogfake.findViewById(R.id.image);
         image.setImageResource(R.drawable.sheeps);
        image.setScaleType(ScaleType.FIT_XY);
        image.setOnTouchListener(new Touch());
        dialogfake.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				IndianGirlFriendsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				IndianGirlFriendsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);		
			}
		});
		// Must come before setContentView further down, or the framework refuses the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Created on the UI thread, so runnables posted from the tap, save and slideshow threads
		// run there.
		this.mHandler = new Handler();

		pagealert =new  AlertDialog.Builder(this).create();
		pagealert.setTitle("Want more girls?");
		pagealert.setMessage("Do you want to browse our gallery of 5000 photos?");
		pagealert.setButton(AlertDialog.BUTTON_POSITIVE,"Yes,please", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.photo-gallery.example/MobilePages/index.jsp?pid=8&cid=1"));
				startActivity(browserIntent);
			}
		});
		pagealert.setButton(AlertDialog.BUTTON_NEGATIVE,"No,thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		marketalert =new  AlertDialog.Builder(this).create();
		marketalert.setTitle("Rate our app");
		marketalert.setMessage("Do you want to rate our app & see our other apps?");
		marketalert.setButton(AlertDialog.BUTTON_POSITIVE,"Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Utilities.setRated(IndianGirlFriendsActivity.this);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pname:com.cyrevio.indiangirlfriends"));
				startActivity(browserIntent);

			}
		});
		// Declining the rating prompt leaves the app the same way a rated user's back press does.
		marketalert.setButton(AlertDialog.BUTTON_NEGATIVE,"No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				moveTaskToBack(true);
			}
		});
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		
		adView = new AdView(this, AdSize.BANNER,"YOUR_AD_UNIT_ID");
		 RelativeLayout layout = (RelativeLayout) findViewById(R.id.widget35); 
	  Display display = getWindowManager().getDefaultDisplay();
	  // Integer division first: a 800 px display gives 800/5*4 = 640, so the banner area is 640/4
	  // = 160 px high and getPic places the 640 px picture area below a 160 px margin, filling all
	  // 800.
	  int windowheight=display.getHeight()/5*4;
	  int windowwidth=display.getWidth();
	  RelativeLayout.LayoutParams adaptLayout= new RelativeLayout.LayoutParams(windowwidth, windowheight/4);
      layout.setLayoutParams(adaptLayout);

        layout.addView(adView);
        rl=(RelativeLayout) findViewById(R.id.widget32);
        innerrl=(RelativeLayout) findViewById(R.id.widget38);
        // Needs rl, so it must run after rl is looked up above.
        updateFullscreenStatus(true);
		
		imageView=(ImageView) findViewById(R.id.widget39);
        pagebutton=(ImageButton) findViewById(R.id.button1);
    
       pagebutton.setOnClickListener(mPageButtonListener);
       
        // getPic reads innerrl, pagealert, adView and p, so it has to come after all of them are
        // set.
        getPic();
	     innerrl.setOnClickListener(mNextPicListener);
	     imageView.setOnClickListener(mNextPicListener);
	  }

	private Drawable ImageOperations(Context ctx, String url, String saveFilename) {
		Drawable d=null;
		try {

			InputStream in=(InputStream) this.fetch(url);
			d = Drawable.createFromStream(in, "src");
			
		} catch (MalformedURLException e) {

		} catch (IOException e) {

		}
		return d;
	} 

	public Object fetch(String address) throws MalformedURLException,IOException {
		URL url = new URL(address);
		return url.getContent();
	}
	/**
	 * Runs on the UI thread. It downloads the next picture and scales it to fit width × height,
	 * keeping the aspect ratio and centring it horizontally. If p is null, the download fails or
	 * decodeStream returns null, this ends in the connection dialog.
	 */
	public void getPic() {
		try {
				
			  Display display = getWindowManager().getDefaultDisplay();

			 // Same split as onCreate: the picture area takes four fifths of the height and is
			 // pushed down by a quarter of that, below the banner.
			 int windowheight=display.getHeight()/5*4;
			 int windowwidth=display.getWidth();
			 RelativeLayout.LayoutParams adaptLayout= new RelativeLayout.LayoutParams(windowwidth, windowheight);
			        adaptLayout.setMargins(0, windowheight/4, 0, 0);
			      innerrl.setLayoutParams(adaptLayout);
			 width=windowwidth;
			
			 height=windowheight;
			 // Falls back to 320 px when the display reports a zero size.
			 if(height==0){height=320;}
			 if(width==0){width=320;}
			// Each call advances the Pics index, so a failed load still skips that picture next
			// time.
			urls=p.getNextPic();
			URL url = new URL("http://www.photo-gallery.example/"+urls);
	 		
				 Log.e("",url.toString());
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setConnectTimeout(10000); 
				conn.setReadTimeout(20000);
				conn.connect();
				InputStream is = conn.getInputStream();
			    // decodeStream returns null for data it cannot decode; the next line then throws
			    // and the NullPointerException branch shows the connection dialog.
			    bitmap = BitmapFactory.decodeStream(is);
			    
				  int imageheight=bitmap.getHeight();
				  int imagewidth=bitmap.getWidth();
				  
				imageView=(ImageView) findViewById(R.id.widget39);
				 int reimagewidth;
				  int reimageheight;
				 
				// Too wide only: fit to width. With a 480×640 area, a 960×400 image becomes
				// 480×(480*400/960) = 480×200.
				if(imagewidth>width&&imageheight<=height){
				    reimagewidth=width;
				    reimageheight=(reimagewidth*imageheight)/imagewidth;
					RelativeLayout.LayoutParams adaptLayout2= new RelativeLayout.LayoutParams(reimagewidth, reimageheight);
				     // Equal left and right margins centre the picture; here they are (480−480)/2
				     // = 0, but a 150 px wide picture gets 165 on each side.
				     adaptLayout2.setMargins((width-reimagewidth)/2,0, (width-reimagewidth)/2	,0);
				   imageView.setLayoutParams(adaptLayout2);
				   imageView.setMaxHeight(reimageheight);
				   imageView.setMaxWidth(reimagewidth);
				   rebitmap = Bitmap.createScaledBitmap(bitmap, reimagewidth, reimageheight, true); 
				   imageView.setImageBitmap(rebitmap);
				}
				else if(imageheight>height&&imagewidth<=width){
					   reimageheight=height;
					   reimagewidth=(reimageheight*imagewidth)/imageheight;
					   RelativeLayout.LayoutParams adaptLayout2= new RelativeLayout.LayoutParams(reimagewidth, reimageheight);
					     adaptLayout2.setMargins((width-reimagewidth)/2,0, (width-reimagewidth)/2	,0);
					   imageView.setLayoutParams(adaptLayout2);
					   imageView.setMaxHeight(reimageheight);
					   imageView.setMaxWidth(reimagewidth);
					   rebitmap = Bitmap.createScaledBitmap(bitmap, reimagewidth, reimageheight, true); 
					   imageView.setImageBitmap(rebitmap);
				}
				else if(imageheight>height&&imagewidth>width){
					   reimagewidth=width;
					   reimageheight=(reimagewidth*imageheight)/imagewidth;
					   Log.e("", Integer.toString(reimagewidth)+"bf-bf"+Integer.toString(reimageheight));
					   // shrink in steps of 10px until the height fits
					   while(reimageheight>height){
						   reimagewidth=reimagewidth-10;
							  reimageheight=(reimagewidth*imageheight)/imagewidth;
					   }

					   rebitmap = Bitmap.createScaledBitmap(bitmap, reimagewidth, reimageheight, true); 
					   RelativeLayout.LayoutParams adaptLayout2= new RelativeLayout.LayoutParams(reimagewidth, reimageheight);
					     adaptLayout2.setMargins((width-reimagewidth)/2,0, (width-reimagewidth)/2	,0);
					   imageView.setLayoutParams(adaptLayout2);
					   imageView.setMaxHeight(reimageheight);
					   imageView.setMaxWidth(reimagewidth);
					   imageView.setImageBitmap(rebitmap);
				}
				else{
					   reimageheight=imageheight;
					   reimagewidth=imagewidth;
					   RelativeLayout.LayoutParams adaptLayout2= new RelativeLayout.LayoutParams(reimagewidth, reimageheight);
					     adaptLayout2.setMargins((width-reimagewidth)/2,0, (width-reimagewidth)/2	,0);
					   imageView.setMaxHeight(reimageheight);
					   imageView.setMaxWidth(reimagewidth);
					   rebitmap = Bitmap.createScaledBitmap(bitmap, reimagewidth, reimageheight, true); 
					   imageView.setLayoutParams(adaptLayout2);
					   imageView.setImageBitmap(rebitmap);

				}
				 // Because counter is not advanced during a slideshow, these two checks give the
				 // same answer for every slideshow picture.
				 if(counter%17==0){pagealert.show();}
		
		    
		    if(counter%15==0){adView.loadAd(new AdRequest()); }
		    if(!slide){counter++;}
		} catch (IOException ex) {
			Logger.getLogger(IndianGirlFriendsActivity.class.getName()).log(Level.SEVERE, null, ex);
			createConnectionDialog();
		} catch(NullPointerException e){
			createConnectionDialog();
		} finally {
			// Runs on success and on both caught failures, releasing the connection held in the
			// field.
			if(conn!=null){conn.disconnect();}
		}

	}
	
	
	private void updateFullscreenStatus(Boolean bUseFullscreen)
	{
	    // Each branch sets one flag and clears the other so the two never conflict;
	    // rl.requestLayout then re-measures the root under the new window size.
	    if(bUseFullscreen)
	    {
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);        
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);        
	    }
	    else
	    {
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);        
	    }             
	    rl.requestLayout();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		// Items are taken by position 0 to 4 in the menu resource, not by id, so reordering that
		// resource changes which item gets which title and state.
		inflater.inflate(R.menu.menu,menu);
		MenuItem save = menu.getItem(1);
		MenuItem slideshow = menu.getItem(0);
		MenuItem wall=menu.getItem(2);
		MenuItem bigger=menu.getItem(3);
		MenuItem fake=menu.getItem(4);
		if (slide==true) {
			slideshow.setTitle("Deactivate Slideshow");
			wall.setEnabled(false);
			save.setEnabled(false);
			    bigger.setEnabled(false);
			    fake.setEnabled(false);
			} else {
				wall.setEnabled(true);
				slideshow.setTitle("Activate Slideshow");
				save.setEnabled(true);
				bigger.setEnabled(true);
			    fake.setEnabled(true);
			}
		if(faking){fake.setTitle("Deactivate Public Mode");}
		else{fake.setTitle("Activate Public Mode");}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
           case R.id.slideshow:
        	   openslideshow();
               return true;
           case R.id.save:
        	   savetocard();
               return true;
           case R.id.wallpaper:
        	   setWallpaper(); 
               return true;
           case R.id.bigger:
        	   showbigger();
               return true;
           case R.id.pub:
               createpub();
               return true; 
           default:
               return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Turning public mode on unlocks rotation so onConfigurationChanged can cover the picture;
	 * turning it off locks portrait again.
	 */
	private void createpub() {
		if(!faking){
        	faking=true;
        	CharSequence text = "In a case of panic, rotate to landscape for hiding the pic. ";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(IndianGirlFriendsActivity.this, text,
					duration);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
        	IndianGirlFriendsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        else{
        	faking=false;
        	IndianGirlFriendsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
        }
	}
	 public OnClickListener mNextPicListener = new OnClickListener() {
		      public void onClick(View v) {
		    	  // Taps do nothing while a slideshow runs, so the two never load pictures at the
		    	  // same time.
		    	  if(!slide){
		  	
		      progressDialog = ProgressDialog.show(IndianGirlFriendsActivity.this, "", 
		                   "Loading...");
		          new Thread() {
		              public void run() {
		                  // The thread only posts back, so getPic and the dismissal both run on
		                  // the UI thread after the progress dialog has been shown.
		                  IndianGirlFriendsActivity.this.mHandler.post(new Runnable() {

		                      public void run() {
		                    	  
		                    getPic();
		                    // Reached after every getPic, since getPic catches its own I/O and
		                    // null errors.
		                    progressDialog.dismiss();
		                  }
		              });
		            }
		          }.start();
		    	  }
		      }
		   };
		   
		   /**
		    * Opens the same gallery page as the positive button of pagealert.
		    */
		   public OnClickListener mPageButtonListener = new OnClickListener() {
		      public void onClick(View v) {
		    	  
		    	  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://www.photo-gallery.example/MobilePages/index.jsp?pid=8&cid=1"));
					startActivity(browserIntent);
		      }
		   };
		   public Handler mHandler;
public void createConnectionDialog(){
	// A new dialog is built on each call; its OK button only closes it.
	AlertDialog alertDialog =new  AlertDialog.Builder(this).create();
	alertDialog.setTitle("No internet connection");
	alertDialog.setMessage("Please check your connection");
	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE ,"OK", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	});
	                                   
	alertDialog.show();
}
/**
 * Writes the original download, not the scaled copy. If a file with the same name already exists,
 * nothing is written, but "Saved." is still shown. Without a card, or before a picture has loaded,
 * nothing is written and "Not saved." is shown.
 */
public void savetocard(){
	progressDialog = ProgressDialog.show(IndianGirlFriendsActivity.this, "", 
            "Loading...");
    new Thread() {
		public void run() {
			IndianGirlFriendsActivity.this.mHandler.post(new Runnable() {

				public void run() {
						
					External ex=new External();
					boolean saved=ex.checkavail()&&bitmap!=null;
					if(saved){
						
						// The file name is the part of urls after the first slash: "pics/a.jpg"
						// gives "a.jpg".
						if(!ex.hasExternalStoragePublicPicture(urls.split("/")[1])){
		ex.createExternalStoragePublicPicture(bitmap, urls.split("/")[1]);
					}}
		    	progressDialog.dismiss();
		    	CharSequence text = saved ? "Saved. " : "Not saved. ";
    			int duration = Toast.LENGTH_SHORT;

    			Toast toast = Toast.makeText(IndianGirlFriendsActivity.this, text, duration);
    			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    			toast.show();
			}
		});
	}
}.start();
}



/**
 * Uses the unscaled bitmap. When setBitmap throws, the toast says the wallpaper was not set.
 */
public void setWallpaper(){
	 WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
     CharSequence text = "Wallpaper set.";
     try {
	    myWallpaperManager.setBitmap(bitmap);
	} catch (IOException e) {
		e.printStackTrace();
		text = "Wallpaper not set.";
	}
	int duration = Toast.LENGTH_SHORT;

	Toast toast = Toast.makeText(IndianGirlFriendsActivity.this, text, duration);
	toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	toast.show(); 
}
@Override
public void invalidateOptionsMenu(){
super.invalidateOptionsMenu();
}

public void showbigger(){
	// A fresh full-screen dialog around the unscaled bitmap on every call, unlike dialogfake,
	// which is built once in onCreate.
	Dialog dialog = new Dialog(IndianGirlFriendsActivity.this,   android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	dialog.setContentView(R.layout.custom_dialog);

	ImageView image = (ImageView) dialog.findViewById(R.id.image);
	image.setImageBitmap(bitmap);
	image.setOnTouchListener(new Touch());
	dialog.show();
	Context ctx = getApplicationContext();
	CharSequence text = "You can zoom in/out by pinching!";
	int duration = Toast.LENGTH_LONG;

	Toast toast = Toast.makeText(ctx, text,
			duration);
	toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	toast.show();
}

public void openslideshow(){
	Log.e("","gir");
    // Starting sets the flag and launches a new loop; stopping only clears the flag, which the
    // running loop sees before its next post.
    if(!slide){
    	slide=true;
    	runslideshow();
     }
    else{
    	slide=false;
     }
}

/**
 * The first picture is posted immediately and the next one every 10 seconds. The flag is checked
 * before each post. A thread whose slideshow was stopped and started again ends at that check too,
 * so only the latest one keeps loading.
 */
private void runslideshow(){
	 // Start (1), stop, start (2) within ten seconds: the first thread wakes, finds 1 ≠ 2 and
	 // exits, leaving only the second.
	 final int show=++slideshows;
	 new Thread() {

	        public void run() {
	            while(slide&&show==slideshows){
	                    // Posted rather than called, so getPic runs on the UI thread while this
	                    // thread only sleeps.
	                    IndianGirlFriendsActivity.this.mHandler.post(new Runnable() {

	                        public void run() {
	                      		getPic();
	                    }
	                });
	                try {
	                    sleep(10000);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    }.start();
}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is about to show, so the slideshow and public-mode titles and
		// enabled states follow slide and faking as they change.
		MenuItem save = menu.getItem(1);
		MenuItem slideshow = menu.getItem(0);
		MenuItem wall=menu.getItem(2);
		MenuItem bigger=menu.getItem(3);
		MenuItem fake=menu.getItem(4);
		if (slide==true) {
			slideshow.setTitle("Deactivate Slideshow");
			wall.setEnabled(false);
			Log.e("","ent");
			save.setEnabled(false);
			bigger.setEnabled(false);
		    fake.setEnabled(false);
		    } else {
				wall.setEnabled(true);
				slideshow.setTitle("Activate Slideshow");
				Log.e("","enf");
				save.setEnabled(true);
				bigger.setEnabled(true);
			    fake.setEnabled(true);
			}
		if(faking){fake.setTitle("Deactivate Public Mode");}
		else{fake.setTitle("Activate Public Mode");}
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back stops any slideshow, then either asks for a rating or, once rated, moves the task
	    // to the back instead of finishing; returning true consumes the key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
        	slide=false;
        	
        	if(!Utilities.isRated(IndianGirlFriendsActivity.this)){marketalert.show();}
        	else{moveTaskToBack(true);
			 }
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	
	    return true;
	}
	@Override
	protected void onStop(){
		// Clearing the flag ends the slideshow loop at its next check while the activity is not
		// visible.
		slide=false;
		super.onStop();
	}
	
	public void turned(){
		// The cover is shown and the picture hidden as well, so it stays hidden even behind the
		// dialog.
		dialogfake.show();
		imageView.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE&&faking==true) {
			turned=true;
			turned();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT&&faking==true){
			dialogfake.dismiss();
			turned=false;
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
