/*
 * Gives outside callers device and app details plus a few platform actions (quitting, the loading
 * wheel, audio focus, opening links, a tablet check) through private static methods, most of which
 * act through the current MabActivity instance. GetSystemInformation fills a fixed 16-slot string
 * array whose indexes come from a local constants class, and derives the Odin1 slot from
 * ANDROID_ID through GetDeviceOdin1, SHA1 and convertToHex. DisplayLoadingWheel, OpenURL,
 * OpenUpgradeURL and IsTablet check for a missing activity first; QuitApp, RequestAudioFocus and
 * AbandonAudioFocus assume one exists. The same listener object is passed to both audio focus
 * calls so that abandoning releases the focus that was requested.
 */
package com.galvarex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.Date;
import java.util.Locale;

public class Natives {

    /**
     * Ignores every focus change; it only has to be one shared object so abandonAudioFocus can
     * match the earlier requestAudioFocus.
     */
    private static AudioManager.OnAudioFocusChangeListener AudioListener = new AudioManager.OnAudioFocusChangeListener(){
        public void onAudioFocusChange(int focusChange) {
        }
    };


    //
    // Fetch System Info from Java world - GetSystemInformation()
    //
    private static String[] GetSystemInformation() {
        // Each constant is an index into the returned array and SYSINFO_COUNT sizes it, so a new
        // slot needs the next free index and a larger count.
        class SystemInformation {
            public static final int SYSINFO_OS_VERSION = 0;
            public static final int SYSINFO_VERSION_INCREMENT = 1;
            public static final int SYSINFO_SDK_VERSION = 2;
            public static final int SYSINFO_DEVICE = 3;
            public static final int SYSINFO_MODEL = 4;
            public static final int SYSINFO_FINGERPRINT = 5;
            public static final int SYSINFO_COUNTRY = 6;
            public static final int SYSINFO_DATE_TIME = 7;
            public static final int SYSINFO_APP_VERSION_NAME = 8;
            public static final int SYSINFO_ODIN1 = 9;
            public static final int SYSINFO_UDID = 10;
            public static final int SYSINFO_MANUFACTURER = 11;
            public static final int SYSINFO_BRAND = 12;
            public static final int SYSINFO_HARDWARE = 13;
            public static final int SYSINFO_APP_TAGS = 14;
            public static final int SYSINFO_ADB_ATTACHED = 15;

            public static final int SYSINFO_COUNT = 16;
        }

        // Slots that are never assigned stay null, for example the version and ANDROID_ID slots
        // when no activity exists.
        String[] results = new String[SystemInformation.SYSINFO_COUNT];
       
        
        results[SystemInformation.SYSINFO_OS_VERSION] = System.getProperty("os.version");
        results[SystemInformation.SYSINFO_VERSION_INCREMENT] = Build.VERSION.INCREMENTAL;
        results[SystemInformation.SYSINFO_SDK_VERSION] = String.valueOf(Build.VERSION.SDK_INT);
        results[SystemInformation.SYSINFO_DEVICE] = Build.DEVICE;
        results[SystemInformation.SYSINFO_MODEL] = Build.MODEL;
        results[SystemInformation.SYSINFO_FINGERPRINT] = Build.FINGERPRINT;
        results[SystemInformation.SYSINFO_COUNTRY] = Locale.getDefault().getCountry();
        // The "hh" pattern is a 12-hour clock with no AM/PM marker, so a morning time and the
        // matching afternoon time produce the same string.
        results[SystemInformation.SYSINFO_DATE_TIME] = DateFormat.format("dd-MM-yyyy hh:mm", new Date()).toString();
        // With no activity the version and ANDROID_ID slots stay null. If the package lookup
        // fails, the version reads "0.0.0".
        if(MabActivity.getInstance() != null) {
            try 
            {
                results[SystemInformation.SYSINFO_APP_VERSION_NAME] = MabActivity.getInstance().getBaseContext().getPackageManager().getPackageInfo(MabActivity.getInstance().getBaseContext().getPackageName(), 0).versionName;
            } 
            catch (PackageManager.NameNotFoundException e) 
            {
                results[SystemInformation.SYSINFO_APP_VERSION_NAME] = "0.0.0"; 
            }
        }
        
        // This one value feeds both the UDID slot and the Odin1 slot below.
        String android_id = MabActivity.getInstance() == null ? null : Settings.Secure.getString(MabActivity.getInstance().getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        
        results[SystemInformation.SYSINFO_UDID] = android_id;
        // With a null or empty id this slot falls back to Build.FINGERPRINT, so it then holds the
        // same text as the fingerprint slot.
        results[SystemInformation.SYSINFO_ODIN1] = GetDeviceOdin1(android_id);
        
        results[SystemInformation.SYSINFO_MANUFACTURER] = Build.MANUFACTURER;
        results[SystemInformation.SYSINFO_BRAND] = Build.BRAND;
        results[SystemInformation.SYSINFO_HARDWARE] = Build.HARDWARE;
        results[SystemInformation.SYSINFO_APP_TAGS] = Build.TAGS;
        
        // Trim all results to remove any \n characters etc
        for(int i = 0; i < SystemInformation.SYSINFO_COUNT; i++) {
            // The null check keeps trim from being called on slots that were never filled.
            if((results[i] != null) && (results[i] != ""))
            {
                results[i] = results[i].trim();
            }
        }
        
        return results;
    }

    private static String GetDefaultLocale() {
        return Locale.getDefault().getLanguage();
    }
    
    private static void QuitApp() {
        // Needs an existing MabActivity instance, since there is no null check here.
        MabActivity.getInstance().quitApp();
    }
    
    
    /**
     * Does nothing when no activity exists yet.
     */
    private static void DisplayLoadingWheel(boolean show, float percentComplete) {
        if(MabActivity.getInstance()!=null)
            MabActivity.getInstance().displayLoadingWheel(show,percentComplete);
    }
    
    /**
     * Asks for lasting focus (AUDIOFOCUS_GAIN) on the music stream and needs an existing
     * MabActivity instance.
     */
    private static boolean RequestAudioFocus() {
        MabLog.msg("Requesting Audio Focus...");
        
        AudioManager am = (AudioManager)MabActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Any result other than AUDIOFOCUS_REQUEST_GRANTED returns false.
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(AudioListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)) {
                   return true;
               }
           return false;
    }
    
    /**
     * Releases the focus held through the shared listener; also needs an existing MabActivity
     * instance.
     */
    private static void AbandonAudioFocus()
    {
        MabLog.msg("Requesting Audio Focus...");
     
        AudioManager am = (AudioManager)MabActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(AudioListener);
    }

    
    private static void OpenURL(String url) {
        if(MabActivity.getInstance() != null) {
            // An ACTION_VIEW intent lets the system choose an app that can open the URI.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            MabActivity.getInstance().startActivity(myIntent);
        }
    }

    private static void OpenUpgradeURL() {
        if(MabActivity.getInstance() != null) {
            // upgradeURL must be non-null here because isEmpty is called on it; an empty value
            // opens nothing.
            if( !MabActivity.upgradeURL.isEmpty() ) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MabActivity.upgradeURL));
                MabActivity.getInstance().startActivity(myIntent);
            }
        }
    }

    private static boolean IsTablet() {
        boolean isTablet = false;
        if(MabActivity.getInstance() != null)
        {
            // Masking keeps only the size class bits, which run small, normal, large and xlarge as
            // 1 to 4, so large (3) and xlarge (4) pass the check.
            int deviceSize = MabActivity.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            MabLog.msg("Natives::IsTablet() - deviceSize: "+deviceSize+" Configuration.SCREENLAYOUT_SIZE_LARGE: "+Configuration.SCREENLAYOUT_SIZE_LARGE);
            
            // For example a large screen at 160 dpi yields true, the same screen at 120 dpi yields
            // false, and a normal screen yields false at any density.
            isTablet = deviceSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            if (isTablet)
            {
                DisplayMetrics dm = MabActivity.getInstance().getResources().getDisplayMetrics();
                MabLog.msg("Natives::IsTablet() - DisplayMetrics.densityDpi: "+dm.densityDpi);
                
                // Large screens only count as tablets above low density (120 dpi)
                isTablet = dm.densityDpi > DisplayMetrics.DENSITY_LOW;
            }
            MabLog.msg("Natives::IsTablet() - isTablet: "+isTablet);
        }else
        {
            // Without an activity the result stays false.
            MabLog.msg("Natives::IsTablet() - called before MabActivity instanciated");
        }
        
        return isTablet;
    }

    
    /**
     * Returns 40 lowercase hex characters (SHA-1 gives 20 bytes) for a usable id, or the build
     * fingerprint otherwise; if hashing fails the raw id comes back unchanged.
     */
    private static String GetDeviceOdin1(String android_id)
    {
        String deviceOdin = "";
        
        if(android_id != null && !android_id.isEmpty())
        {
            deviceOdin = SHA1(android_id);
        }
        else
        {
            deviceOdin = Build.FINGERPRINT;
        }
        
        return deviceOdin;
    }
    
    
    /**
     * ISO-8859-1 turns each character into exactly one byte, replacing characters it cannot map.
     */
    private static final String CHAR_SET="iso-8859-1";
    private static final String SHA1_ALGORITHM = "SHA-1";
    
    private static String SHA1(String text) {
      // Falls back to the input text if hashing fails
      String result = text;
      
      try
      {
          MessageDigest md = MessageDigest.getInstance(SHA1_ALGORITHM);
          // Because the charset gives one byte per character, text.length() equals the byte count
          // and the whole string is hashed.
          md.update(text.getBytes(CHAR_SET), 0, text.length());
          result = convertToHex(md.digest());
          
      }catch(Exception ex)
      {
          MabLog.msg("Error generating generating SHA-1" + ex.toString());
      }
      return result;
    }
    
    /**
     * Turns each byte into two lowercase hex digits, high nibble first; for example 0xA0 becomes
     * "a0" and 0x3F becomes "3f".
     */
    private static String convertToHex(byte[] byteData) // convert to HEX, needed for digests
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {

            // A negative byte is sign-extended when promoted to int, so the mask is needed to
            // leave only the four high bits.
            int halfbyte = (byteData[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {

                if ((0 <= halfbyte) && (halfbyte <= 9))
                    sb.append((char) ('0' + halfbyte));
                else
                    sb.append((char) ('a' + (halfbyte - 10)));
                halfbyte = byteData[i] & 0x0F;

            } while (two_halfs++ < 1);
            
        }
        return sb.toString();
    }
    

}
