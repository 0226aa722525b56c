/*
 * Offers static helpers for the native game layer, built around the MainActivity instance and
 * context. UI work and calls into MainActivity's own features are posted to the main looper
 * through a Handler, and values going back to native code go through runOnGLThread. Intents for
 * email, browser and sharing, version lookups, asset listing and time conversion run on the
 * caller's thread. Local notification scheduling is passed to AlarmHelper.
 */
package org.ZenvoNor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.ZenvoNor.Structs.ValueObject;

public class PlatformUtils
{
	public static String createNewUniqueID() {
		// Returns a new random UUID string on every call.
		return UUID.randomUUID().toString();
	}

	/**
	 * Empty until setPlayfabID is called; it is only stored and returned.
	 */
	private static String playfabID = "";

	public static void setPlayfabID(String ID) { playfabID = ID; }

	public static String getPlayfabID() { return playfabID; }

	public static void enableTracking(final boolean enabled) {
		// Runs on the main thread; exceptions thrown by MainActivity are caught and printed inside
		// the task.
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					MainActivity.getInstance().enableTracking(enabled);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		final Handler handler = new Handler(MainActivity.getInstance().getMainLooper());
		handler.post(task);
	}

	//ADS
	public static void initAds() {
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					MainActivity.getInstance().initAds();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		final Handler handler = new Handler(MainActivity.getInstance().getMainLooper());
		handler.post(task);
	}
	
	public static void showRateUsDialog(final String message) {
		// The dialog is built on the main thread; OK opens the store page for this app's package
		// through openURLInExternalBrowser, and Cancel only dismisses it.
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(MainActivity.getInstance())
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								openURLInExternalBrowser("https://play.google.com/store/apps/details?id=" + MainActivity.getContext().getPackageName());
							}
						})
						.setNegativeButton(android.R.string.cancel, null)
						.show();
			}
		};

		final Handler handler = new Handler(MainActivity.getInstance().getMainLooper());
		handler.post(task);
	}
	
	//PUSH
	public static void enablePush(final boolean enabled) {
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					MainActivity.getInstance().enablePush(enabled);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		final Handler handler = new Handler(MainActivity.getInstance().getMainLooper());
		handler.post(task);
	}
	
	//VERSION
    public static int getVersionCode()
    {
		final Context context = MainActivity.getContext();
		PackageInfo pInfo = null;
		try {
			// Reads PackageInfo for this app's own package; a NameNotFoundException is only
			// printed.
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return(pInfo.versionCode);
    }
    
    public static String getVersionName()
    {
		final Context context = MainActivity.getContext();
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return(pInfo.versionName);
    }
    
    //EMAIL
    public static void sendEmail(String subject, String body, String email) {
    	try {
	    	final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    	 
			// EXTRA_EMAIL takes an array, so the single address is wrapped in one.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			
			emailIntent.setType("text/html");
			// A chooser lets the user pick the mail app; any failure is caught and printed.
			MainActivity.getContext().startActivity(Intent.createChooser(emailIntent, "Send mail"));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	//BROWSER
	public static void openURLInExternalBrowser(String url) {
		if(url.startsWith("http://") == false && url.startsWith("https://") == false) {
			url = "http://" + url;
		}

		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			MainActivity.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

    //LANGUAGE
    
    public static String getLanguage() {
            try {
               // Returns the language code of the configured locale, or an empty string if the
               // lookup throws.
               return(MainActivity.getContext().getResources().getConfiguration().locale.getLanguage());
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		return(new String());
    }
    
    public static String[] getFolderContent(String path) {
    	// Starts as an empty array, which is what is returned when listing the assets fails.
    	String[] content = new String[0];
		try {
			content = MainActivity.getContext().getAssets().list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return(content);
	}
    
    //SURVEY
    public static void showSurvey() {
    	final Runnable task = new Runnable() {
            @Override
            public void run() {
            }
        };
        
        final Handler handler = new Handler(MainActivity.getInstance().getMainLooper());
        handler.post(task);
    }
    
    public native static void onSurveyReward(int value);
    
    public static boolean isSurveyAvailable() {
    	return(false);
    }

	//extras
	public static native void processExtrasNativeOne(String key, ValueObject value);
    public static native void processExtrasNative(HashMap<String,ValueObject> extras);

    public static void processExtras(Bundle extras) {
		// A null or empty bundle sends nothing to native code.
		if (extras == null || extras.isEmpty()) return;
		final HashMap<String,ValueObject> values = new HashMap<>();
		for (String key : extras.keySet()) {
			// Each value is turned into a string with String.valueOf, so a null extra becomes the
			// text "null".
			values.put(key, new ValueObject(String.valueOf(extras.get(key))));
		}
		// The map is built on the caller's thread and passed to native code on the GL thread.
		MainActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				processExtrasNative(values);
			}
		});
	}

	/**
	 * A single Toast is reused, so a new message replaces the one currently shown.
	 */
	private static Toast mToast;
	
	public static void showSystemDialog(final String text) {
		Log.i("showSystemDialog",text);
		final Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (mToast == null) {
                        // Created lazily on first use; later calls only update its text and
                        // duration.
                        mToast = Toast.makeText(MainActivity.getContext(), text, Toast.LENGTH_SHORT);
                    }
					mToast.setText(text);
					mToast.setDuration(Toast.LENGTH_SHORT);
					mToast.show();
                }
        };
		new Handler(MainActivity.getInstance().getMainLooper()).post(task);
    }
    
    //SHARE
    public static void shareSocial(String message, String topic, String imageName) {
    	try {
			// Joins the message, the topic and two fixed URLs with blank lines between them.
			String fullMessage = message + "\n\n" + topic + "\n\n" + "http://share.example/android\nhttp://share.example/ios";

	    	final Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, fullMessage);
			shareIntent.setType("text/plain");
			// The message also serves as the chooser's title.
			MainActivity.getContext().startActivity(Intent.createChooser(shareIntent, message));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    //NOTIFICATIONS
    
    
    public static void scheduleLocalNotification(int id, String text, int seconds, HashMap<String,ValueObject> extras) {
    	AlarmHelper.scheduleNotification(id, text, seconds, extras);
    }
    
    public static void unscheduleLocalNotificationsWithTag(int tag) {
    	AlarmHelper.unscheduleLocalNotificationsWithTag(tag);
    }
    
    public static void unscheduleLocalNotifications() {
    	AlarmHelper.unscheduleLocalNotifications();
    }
    
    public static String convertTimeToString(long timeStampSeconds) {
    	// Seconds become milliseconds, formatted in the default time zone with a numeric offset;
    	// for example, 0 in UTC gives 1970-01-01T00:00:00+0000.
    	long lTimeMillis = timeStampSeconds * 1000;
    	
    	Date timeDate = new Date(lTimeMillis);
    	String timeString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).format(timeDate);
    	return(timeString);
    }
    
    public static long convertStringToTime(String stringTime) {
    	// Defaults to now, so a string that fails to parse returns the current time in seconds.
    	Date timeDate = new Date();
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
    	try {
			timeDate = simpleDateFormat.parse(stringTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	
    	long lTimeMillis = timeDate.getTime();
    	// Integer division drops the milliseconds.
    	long lTimeSeconds = lTimeMillis / 1000;
    	return(lTimeSeconds);
    }
    
    //FILES

    public static void createFolder(String path) {
    	File file = new File(path);
    	// mkdirs also creates missing parent folders; its result is ignored.
    	if(file.exists() == false)
    		file.mkdirs();
    }

    public static int getTimezoneHoursOffset() {
    	Calendar cal = new GregorianCalendar();
    	TimeZone timeZone = cal.getTimeZone();
    	// The raw offset leaves out daylight saving, and the conversion truncates, so +5:30
    	// (19800000 ms) returns 5.
    	int offset = timeZone.getRawOffset();
    	return (int) TimeUnit.HOURS.convert(offset, TimeUnit.MILLISECONDS);
    }
    
    public static void exitApp() {
        // Starts MainActivity with CLEAR_TOP and an "Exit" extra, then finishes the current
        // instance.
        final Intent i = new Intent(MainActivity.getInstance(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("Exit", true);
        MainActivity.getContext().startActivity(i);
        MainActivity.getInstance().finish();
    }

    public static String getDeviceName() {
        return(Build.MODEL);
    }
}
