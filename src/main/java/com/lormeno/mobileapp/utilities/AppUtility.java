/*
 * Stateless static helpers gathered in one class. They cover string and list checks, array
 * joining, queries about the device and app (orientation, memory, debug flag, network, icon and
 * drawable ids), random positive ids, boolean preferences, hex hashing, a layered device id lookup
 * and string repetition. Most methods stand alone. The two preference helpers open the same
 * preferences file, so a value saved by one is what the other reads back.
 */
package com.lormeno.mobileapp.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.database.ColumnInfo;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * A utility class that contains static methods that servicing utility functions.
 */
@SuppressWarnings({"deprecation","WeakerAccess","unused"})
public class AppUtility {

    // Whitespace is trimmed before the length test, so "  " is invalid while " a " is valid.
    public static boolean isValidString(String str) {
        if (str != null && str.trim().length() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isValidArrayList(List<?> arrayList) {
        return arrayList != null && !arrayList.isEmpty();
    }

    // Returns null, not an empty list, when the source is null or empty or when nothing matches;
    // the result list is only created on the first match. Input order is kept. For "ab" over
    // ["Abc","xab","abd"], the case-insensitive pass returns ["Abc","abd"] and the case-sensitive
    // pass returns ["abd"].
    public static List<String> filterStartInList(String filterName, ArrayList<String> sourceList, boolean caseSensitive) {
        List<String> foundItems = null;
        if (isValidArrayList(sourceList)) {
            if (caseSensitive) {
                for (String item : sourceList) {
                    if (item.startsWith(filterName)) {
                        if (foundItems == null)
                            foundItems = new ArrayList<String>();
                        foundItems.add(item);
                    }
                }
            } else {
                for (String item : sourceList) {
                    // Both the item and the filter are lowercased for every item, so the filter is
                    // lowered once per element.
                    if (item.toLowerCase().startsWith(filterName.toLowerCase())) {
                        if (foundItems == null)
                            foundItems = new ArrayList<String>();
                        foundItems.add(item);
                    }
                }
            }
        }
        return foundItems;
    }

    // When one side is null the other array itself is returned, not a copy, and two nulls give
    // null. Otherwise a new array holds a then b: lengths 2 and 3 give length 5, with b starting
    // at index 2.
    public static String[] concatStringArr(String[] a, String[] b) {
        String[] c;
        if (a != null) {
            if (b == null) {
                c = a;
            } else {
                c = new String[a.length + b.length];
                System.arraycopy(a, 0, c, 0, a.length);
                System.arraycopy(b, 0, c, a.length, b.length);
            }
        } else {
            c = b;
        }
        return c;
    }

    // Same joining rules as concatStringArr; only the array is new, and the ColumnInfo elements
    // are the same objects.
    public static ColumnInfo[] concatColumnInfoArr(ColumnInfo[] a, ColumnInfo[] b) {
        ColumnInfo[] c;
        if (a != null) {
            if (b == null) {
                c = a;
            } else {
                c = new ColumnInfo[a.length + b.length];
                System.arraycopy(a, 0, c, 0, a.length);
                System.arraycopy(b, 0, c, a.length, b.length);
            }
        } else {
            c = b;
        }
        return c;
    }

    public static boolean isLandscapeMode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return (config.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    // Reports the outcome as a text message rather than a boolean; a missing item leaves the menu
    // unchanged.
    public static String setOptionsMenuItemVisible(Menu menu, int menuItemId, boolean visible) {
        String result = "Item not found";
        MenuItem item = menu.findItem(menuItemId);
        if (item != null) {
            item.setVisible(visible);
            result = "Item found, visible=" + visible;
        }
        return result;
    }

    // Returns total device memory in bytes, not free memory. Jelly Bean and later read
    // MemoryInfo.totalMem; older releases parse /proc/meminfo. It returns 0 when reading that file
    // throws an IOException.
    @SuppressLint("NewApi")
    public static long getAvailableMemory(Context context) {
        long total;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            total = memoryInfo.totalMem;

        } else {
            String filepath = "/proc/meminfo";
            FileReader fileReader;
            BufferedReader bufferedReader;
            String line_1;
            String[] words;

            total = 0;
            try {
                fileReader = new FileReader(filepath);
                bufferedReader = new BufferedReader(fileReader, 8192);
                line_1 = bufferedReader.readLine();
                // Only the first line is read. Its second whitespace-separated token is taken as
                // kilobytes, so "MemTotal: 2048 kB" gives 2048 * 1024 = 2097152 bytes.
                words = line_1.split("\\s+");

                total = Long.valueOf(words[1]) * 1024; // KB to Bytes

                bufferedReader.close();

            } catch (IOException ex) {
                DebugLog.e(ex);
            }
        }
        return total;
    }

    public static boolean isDebuggable(Context context) {
        DebugLog.method(DebugLog.START_METHOD, context);

        ApplicationInfo appInfo = context.getApplicationInfo();
        boolean debuggable = false;
        if (appInfo != null) {
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags; a null ApplicationInfo counts
            // as not debuggable.
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }

        DebugLog.method(DebugLog.END_METHOD, debuggable);
        return debuggable;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectMgr.getActiveNetworkInfo();
        // No active network gives null and so false; otherwise the network must be both available
        // and connected.
        return (networkinfo != null && networkinfo.isAvailable() && networkinfo.isConnected());
    }

    public static String getGUIDAsString() {
        return UUID.randomUUID().toString();
    }

    // Keeps drawing random ints until one is positive and findViewById finds no view with it in
    // the activity, so the returned id is free at the moment of the call.
    public static int getValidViewId(Activity activity) {
        Random rand = new Random();
        int viewId = rand.nextInt();

        // positive and not yet used by a view in the activity
        while (viewId <= 0 || activity.findViewById(viewId) != null) {
            viewId = rand.nextInt();
        }
        return viewId;
    }

    public static boolean getBoolFromAppPrefs(Context context, String name, boolean defaultValue) {
        // getBoolFromAppPrefs and saveBoolToAppPrefs must use the same file name here, or saved
        // values would not be read back.
        SharedPreferences sharedPref = context.getSharedPreferences("com.lormeno.app_shared_prefs", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(name, defaultValue);
    }

    public static void saveBoolToAppPrefs(Context context, String name, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences("com.lormeno.app_shared_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(name, value);
        // commit writes to storage synchronously before returning, unlike apply.
        editor.commit();
    }

    public static int getDrawableFromProject(Context context, String drawableName) {
        drawableName = FileIOUtils.removeImageExtension(drawableName);
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        return context.getResources().getIdentifier(drawableName, "drawable", packageName);
    }

    // A null or blank algorithm falls back to MD5. The input is encoded as UTF-8 and the digest is
    // written as lowercase hex, two characters per byte, so an MD5 digest of 16 bytes becomes 32
    // characters. Any exception, such as an unknown algorithm name or a null input, is logged and
    // "" is returned.
    public static String generateHash(String inputString, String hashAlgorithm) {
        DebugLog.method(DebugLog.START_METHOD, inputString, hashAlgorithm);
        String outputString = "";

        if (hashAlgorithm == null || TextUtils.isEmpty(hashAlgorithm.trim()))
            hashAlgorithm = "MD5";

        try {
            byte[] bytesOfMessage = inputString.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance(hashAlgorithm);
            md.update(bytesOfMessage);
            byte[] messageDigest = md.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and gives "ff", not
                // "ffffffff". The loop below pads single digits, so 0x0A gives "0a".
                String part = Integer.toHexString(0xFF & b);
                while (part.length() < 2)
                    part = "0" + part;
                hexString.append(part);
            }
            outputString = hexString.toString();
        } catch (Exception ex) {
            DebugLog.ex(ex);
        }

        DebugLog.method(DebugLog.END_METHOD, outputString);

        return outputString;
    }

    // Uses the icon declared for the application. It falls back to R.drawable.icon when none is
    // set, and returns 0 if the package lookup fails.
    public static int getAppIconResId(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int iconResId = 0;
        try {
            ApplicationInfo ai = pm.getApplicationInfo( packageName, PackageManager.GET_META_DATA);
            pm.getResourcesForApplication( ai );
            iconResId = ai.icon;
            if (iconResId <= 0)
                iconResId = R.drawable.icon;
        } catch (PackageManager.NameNotFoundException nameException) {
            nameException.printStackTrace();
            iconResId = 0;
        }
        return iconResId;
    }

    /**
     * Gets the resource ID by the filename
     *
     * @param context The application's environment.
     * @param iconName name of the icon resource
     * @return The associated resource ID
     */
    public static int getIconResourceIdByName(Context context, String iconName) {
        int iconId = -1;
        DebugLog.method(DebugLog.START_METHOD, context, iconName);
        try {
            // With a null defType, iconName must carry the type, as in "drawable/name" or
            // "package:drawable/name". A name that is not found gives 0, while -1 is returned only
            // when the lookup throws.
            iconId = context.getResources().getIdentifier(iconName, null, context.getPackageName());
        } catch (Exception ex) {
            DebugLog.ex(ex, "Error getting resource");
        }
        DebugLog.method(DebugLog.END_METHOD, iconId);
        return iconId;
    }

    // Tries sources in turn, each only when the previous one gave nothing usable: Build.SERIAL,
    // then the telephony device id, then the Wi-Fi MAC address, then ANDROID_ID. Exceptions at a
    // step are logged and the chain moves on. The result can still be null if every source fails.
    public static String generateDeviceId(Context context) {

        // use Build.SERIAL when available
        String uniqueID = null;
        uniqueID = Build.SERIAL;
        if (DebugLog.isInDebugMode()) DebugLog.d("UniqueId (SERIAL)", uniqueID);
        // Recent releases withhold the serial from apps and give "unknown" for every device.
        if (TextUtils.isEmpty(uniqueID) || Build.UNKNOWN.equals(uniqueID)) {

            // no Build.SERIAL, so try the MEID/IMEI (if phone)
            try {
                // getDeviceId throws a SecurityException when the phone-state permission is not
                // granted; the catch below lets the lookup fall through to the Wi-Fi step.
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                uniqueID = tm.getDeviceId();
                if (DebugLog.isInDebugMode()) DebugLog.d("UniqueId (MEID/IMEI)", uniqueID);
            } catch (Exception ex) {
                DebugLog.ex(ex);
            }
            if (TextUtils.isEmpty(uniqueID)) {

                // no MEID/IMEI, so try WiFi MAC Address
                WifiManager wifiMan = null;
                WifiInfo wifiInfo = null;
                try {
                    wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    wifiInfo = wifiMan.getConnectionInfo();
                    uniqueID = wifiInfo.getMacAddress();
                    if (DebugLog.isInDebugMode()) DebugLog.d("UniqueId (WiFi MAC Address)", uniqueID);
                } catch (Exception ex) {
                    DebugLog.ex(ex);
                }

                // no WiFi MAC Address, so use the Android ID; recent releases give every app the
                // same placeholder address
                if (TextUtils.isEmpty(uniqueID) || "02:00:00:00:00:00".equals(uniqueID)) {
                    try {
                        uniqueID = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                        if (DebugLog.isInDebugMode()) DebugLog.d("UniqueId (Android ID)", uniqueID);
                    } catch (Exception ex) {
                        DebugLog.ex(ex);
                    }
                }
            }
        }
        return uniqueID;
    }

    // Retries until the value is above zero, so the result lies in 1 to Integer.MAX_VALUE.
    public static int generateRandomPositiveInt() {
        Random rand = new Random();
        int value = 0;
        while (value <= 0)
            value = rand.nextInt();
        return value;
    }

    // Returns str repeated the given number of times; null stays null, a count of zero or less gives "".
    public static String repeat(String str, int repeat) {
        if (str == null) {
            return null;
        }
        if (repeat <= 0) {
            return "";
        }
        int inputLength = str.length();
        if (repeat == 1 || inputLength == 0) {
            return str;
        }
        // A single character repeated up to 8192 times goes to the char overload. Case 1 of the
        // switch below is reached only for a single character repeated more than 8192 times.
        if (inputLength == 1 && repeat <= 8192) {
            return repeat(str.charAt(0), repeat);
        }

        int outputLength = inputLength * repeat;
        switch (inputLength) {
            case 1 :
                return repeat(str.charAt(0), repeat);
            case 2 :
                char ch0 = str.charAt(0);
                char ch1 = str.charAt(1);
                char[] output = new char[outputLength];
                // Fills pairs from the end, stepping i down by 2. For "ab" with repeat 3, i takes
                // 4, 2 and 0, giving "ababab".
                for (int i = repeat * 2 - 2; i >= 0; i--, i--) {
                    output[i] = ch0;
                    output[i + 1] = ch1;
                }
                return new String(output);
            default:
                // The builder is sized to the final length up front, so appending never grows it.
                StringBuilder buf = new StringBuilder(outputLength);
                for (int i = 0; i < repeat; i++) {
                    buf.append(str);
                }
                return buf.toString();
        }
    }

    // Returns a string made of ch repeated the given number of times.
    public static String repeat(char ch, int repeat) {
        // Called only with a count of at least 1 from the String overload. A direct call with a
        // negative count throws NegativeArraySizeException, and zero gives "".
        char[] buf = new char[repeat];
        for (int i = repeat - 1; i >= 0; i--)
            buf[i] = ch;
        return new String(buf);
    }
}
