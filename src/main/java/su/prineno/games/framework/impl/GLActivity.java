/*
 * Base activity that runs a game on an OpenGL ES 2.0 surface and serves as both the framework's
 * system object and the surface's renderer. onCreate checks for ES 2.0, loads settings, builds the
 * file, audio and input services, and sets up an interstitial ad. The render thread then creates
 * the start screen and, on each frame, updates and presents the current screen. The UI and render
 * threads coordinate through STATE and lock: onPause sets Paused or Finished and blocks until the
 * next frame pauses the screen, sets Idle and notifies; onResume then moves Idle back to Running.
 */
package su.prineno.games.framework.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Debug;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.text.DecimalFormat;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import su.prineno.games.framework.Audio;
import su.prineno.games.framework.FileIO;
import su.prineno.games.framework.I_System;
import su.prineno.games.framework.Input;
import su.prineno.games.framework.Screen;
import su.prineno.games.snowman.Settings;

public abstract class GLActivity extends Activity implements I_System, GLSurfaceView.Renderer {
	
	// ADMOB
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public InterstitialAd interstitial;
	AdRequest adRequest;
	

	static final String LOG_TAG = "GLActivity";
	
	/**
	 * Filled from the driver in onSurfaceCreated; both limits read 0 until a surface exists.
	 */
	public static int GL_MAX_TEXTURE_IMAGE_UNITS = 0;
	public static int GL_MAX_TEXTURE_SIZE = 0;
	
	SharedPreferences sharedPreferences;
	
	public static GLSurfaceView glSurfaceView;
	private static final String DEVICE_ASUS = "YOUR_TEST_DEVICE_ID"; 

	/**
	 * Shared by the UI and render threads. onPause, onSurfaceCreated and the end-of-frame steps
	 * change it while holding lock.
	 */
	public GLGameState STATE = GLGameState.Initialized;

	public final Object lock = new Object();

	private PowerManager.WakeLock wakeLock;
	/**
	 * Nanosecond timestamp of the last frame, used to compute each frame's elapsed time.
	 */
	private long startTime = 0;

	private Audio audio;
	private FileIO fileIO;
	private Input input;
	private Screen screen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logcat.saveLogs(this);
		
		glSurfaceView = new GLSurfaceView(this);
		
		boolean supportsEs2;
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		
		// reqGlEsVersion packs the major version in the upper 16 bits, so 0x20000 means 2.0 and
		// any larger value is newer.
		supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

		sharedPreferences = getSharedPreferences("SNOWMAN_PREFERENCES", Context.MODE_PRIVATE);
		Settings.load(sharedPreferences);
		
		if (supportsEs2) {
			glSurfaceView.setEGLContextClientVersion(2);
            // Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil buffer.
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			glSurfaceView.setRenderer(this);
			
			Screen.sr_width = getWindowManager().getDefaultDisplay().getWidth();
			Screen.sr_height = getWindowManager().getDefaultDisplay().getHeight();
			// Ratio of the default display's width to its height; for example, 1280 by 720 gives
			// about 1.78.
			Screen.WIDTH_TO_HEIGHT = (float) Screen.sr_width / (float) Screen.sr_height;
			Logcat.i(LOG_TAG, "WIDTH_TO_HEIGHT[" + Screen.WIDTH_TO_HEIGHT + "] w h["
					+ Screen.sr_width + "x" + Screen.sr_height + "]");

			// This must precede setContentView, which comes later in this branch.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			fileIO = new AndroidFileIO(getAssets());
			audio = new AndroidAudio(this);
			input = new AndroidInput(this, glSurfaceView);

			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Held from onResume to onPause so the screen stays on while the game runs.
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "OpenGLES 2.0");

			
			//
			// Create the interstitial.
			//
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(AD_UNIT_ID);
			
			//
			// Create ad request.
			//
			adRequest = new AdRequest.Builder().build();

			//
			// Begin loading your interstitial.
			//
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Logcat.w("AdListener", "onAdLoaded()");
				}

				@Override
				public void onAdOpened() {
					Logcat.w("AdListener", "onAdOpened()");
				}

				@Override
				public void onAdLeftApplication() {
					Logcat.w("AdListener", "onAdLeftApplication()");
				}

				public void onAdClosed() {
					Logcat.w("AdListener", "onAdClosed()");
					
					// Starts loading the next ad as soon as one is closed, but only when a network
					// is connected, so an ad can be ready for the next display.
					if(checkConnection())
						interstitial.loadAd(adRequest);
				}
			});

			if (checkConnection())
				interstitial.loadAd(adRequest);

			setContentView(glSurfaceView);

			Logcat.i(LOG_TAG, "onCreate");
		} else {
			Logcat.e("Flylet", "You system it is not supports OpenGL ES 2.0. ");
			// Without ES 2.0 the process ends at once, before any service is built.
			System.exit(0);
		}
	}

	public void onRestart() {
		Logcat.i(LOG_TAG, "onRestart()");
		super.onRestart();
	}

	public void onStart() {
		Logcat.i(LOG_TAG, "onStart()");
		super.onStart();
	}

	@Override
	public void onResume() {
		Logcat.i(LOG_TAG, "onResume()");
		// The first resume starts the surface's render thread. Later resumes instead find Idle,
		// left by the last pause, and restart continuous drawing.
		if (STATE == GLGameState.Initialized) {
			glSurfaceView.onResume();
		}

		if (STATE == GLGameState.Idle) {
			STATE = GLGameState.Running;
			glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			// Resetting the timestamp keeps the time spent paused out of the next frame's delta.
			startTime = System.nanoTime();
		}
		wakeLock.acquire();

		super.onResume();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Logcat.i(LOG_TAG, "onSurfaceCreated()");
		
		ByteBuffer bb = ByteBuffer.allocateDirect(2*4);
        bb.order(ByteOrder.nativeOrder());
        IntBuffer ib = bb.asIntBuffer();

        ib.position(0);
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, ib);
        ib.position(1);
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, ib);
 
        GL_MAX_TEXTURE_IMAGE_UNITS = ib.get(0);
        GL_MAX_TEXTURE_SIZE = ib.get(1);

		// onSurfaceCreated can run again when the surface is recreated. The start screen is
		// therefore built only the first time, while load runs on every creation.
		synchronized (lock) {
			startTime = System.nanoTime();

			if (screen == null)
				screen = getStartScreen();

			// A pause or finish that onPause is waiting on stays, for the next frame to take.
			if (STATE != GLGameState.Paused && STATE != GLGameState.Finished)
				STATE = GLGameState.Running;
			screen.load();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logcat.i(LOG_TAG, "onSurfaceChanged()");
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (STATE == GLGameState.Running) {
			// Elapsed seconds since the last frame; for example, 16,666,667 ns gives about 0.0167.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			// The cap of 0.04 s, one frame at 25 per second, keeps a long stall from advancing the
			// game in one huge step.
			if (deltaTime > 0.04f)
				deltaTime = 0.04f;

			screen.update(deltaTime);
			screen.present(deltaTime);
		}

		// Runs on the render thread after onPause has set Paused and begun waiting. Setting Idle
		// and calling notify releases onPause.
		if (STATE == GLGameState.Paused) {
			screen.pause();
			synchronized (lock) {
				STATE = GLGameState.Idle;
				lock.notify();
			}
		}

		// On finish the screen is also cleared before onPause is released.
		if (STATE == GLGameState.Finished) {
			screen.pause();
			screen.clear();
			synchronized (lock) {
				STATE = GLGameState.Idle;
				lock.notify();
			}
		}

	}

	@Override
	public void onPause() {
		Logcat.i(LOG_TAG, "onPause()");
		
		synchronized (lock) {
			// isFinishing tells a real exit apart from the activity only moving to the background.
			if (isFinishing())
				STATE = GLGameState.Finished;
			else
				STATE = GLGameState.Paused;

			try {
				// Blocks the UI thread until onDrawFrame has paused the screen. wait gives up lock
				// meanwhile, so the render thread can take it.
				lock.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// A finishing activity stops the render thread. Otherwise the thread is kept and draws
		// only on request until onResume restores continuous mode.
		if (isFinishing())
			glSurfaceView.onPause();
		else
			glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		wakeLock.release();
		super.onPause();
	}

	public void onStop() {
		Logcat.i(LOG_TAG, "onStop()");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Logcat.i(LOG_TAG, "onDestroy()");
		super.onDestroy();
		// Ending the process discards all static state, such as the surface and the texture
		// limits.
		System.exit(0);
	}

	@Override
	public Input getInput() {
		return input;
	};

	@Override
	public FileIO getFileIO() {
		return fileIO;
	};

	@Override
	public Audio getAudio() {
		return audio;
	};

	@Override
	public void setScreen(Screen screen) {
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");

		// The old screen is paused and cleared before the new one loads. The new screen gets one
		// zero-time update before it becomes current, so its first present follows an update.
		this.screen.pause();
		this.screen.clear();
		screen.load();
		screen.update(0);
		this.screen = screen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}
	
	@Override
	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	/**
	 * Called to exit from application.
	 */
	@Override
	public void exit() {
		Logcat.i(LOG_TAG, "exit()");
		finish();
	}

	/**
	 * Called when the activity has detected the user's press of the back key.
	 * Only logs the event; the activity is not finished.
	 */
	public void onBackPressed() {
		Logcat.i(LOG_TAG, "onBackPressed()");
	}

	@Override
	public void voteDialog() {
		// The dialog appears only once voteCount exceeds 9, that is, from 10 on, and only when a
		// network is connected. Choosing Later resets the count to 0.
		if (Settings.voteCount > 9 && checkConnection()) {
		Settings.save(sharedPreferences);
		final Activity activity = this;
		// runOnUiThread lets a caller on any thread, such as the render thread, build and show the
		// dialog.
		activity.runOnUiThread(new Runnable() {
			  public void run() {
				  
					AlertDialog.Builder bld = new AlertDialog.Builder(activity);
					bld.setMessage("Do you like our game?");
					bld.setPositiveButton("NO", new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        toGooglePlayStore();
					        dialog.cancel();
					    }
					});
					bld.setNegativeButton("YES", new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        toGooglePlayStore();
					    	dialog.cancel();
					    }
					});
					bld.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
							Settings.voteCount = 0;
					        dialog.cancel();
					    }
					});
					bld.create().show();
				}
		});
		}
	}
	
	public void toGooglePlayStore() {
        // The market scheme opens the store app. When no activity handles it, the web page for the
        // same package id opens instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

	
	@Override
	public void logHeap() {
        double allocated = Debug.getNativeHeapAllocatedSize() / 1048576.0;
        double available = Debug.getNativeHeapSize() / 1048576.0;
        double free = Debug.getNativeHeapFreeSize() / 1048576.0;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        
        Logcat.v(LOG_TAG, "heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        // These divisions are on longs, so the megabyte values are truncated to whole numbers
        // before formatting; for example, 1.9 MB shows as 1.00.
        Logcat.v(LOG_TAG, "memory: allocated: " + df.format(Runtime.getRuntime().totalMemory()/1048576) + "MB of " + df.format(Runtime.getRuntime().maxMemory()/1048576)+"MB (" + df.format(Runtime.getRuntime().freeMemory()/1048576) +"MB free)");
    }
	
	/**
	 * @return true if there is an active network that is available and
	 *         connected.
	 */
	private boolean checkConnection() {
		ConnectivityManager connectivityMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		// Queries the active network up to three times, and a null or unconnected network gives
		// false.
		return connectivityMgr.getActiveNetworkInfo() != null
				&& connectivityMgr.getActiveNetworkInfo().isAvailable()
				&& connectivityMgr.getActiveNetworkInfo().isConnected();
	}
	
	/**
	 * Shows an ad only if one has finished loading; otherwise nothing happens.
	 */
	public void displayInterstitial() {
		// Show the ad if it's ready.
		runOnUiThread(new Runnable() {
			public void run() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				} 
			}
		});
	}
		
	/**
	 * Initialized until the surface exists, Running while frames update, Paused or Finished while
	 * onPause waits, and Idle once a frame has answered.
	 */
	enum GLGameState {
		Initialized, Running, Paused, Finished, Idle
	}
	
}
