/*
 * Static helpers for an Android client: network and package checks, phone, SMS and install
 * intents, small SharedPreferences flags, file and image I/O in internal and external storage,
 * date formatting and relative-time text, string checks and filters, and reading cached JSON
 * trees. The class has no fields, so shared state lives only in the named preference files and
 * files on disk, and a setter and its getter must use the same file and key, as setPwdOn and
 * isPwdOn do. HTML image rewriting runs replaceRomtePath, then downloadImageSource, then
 * downLoadImage, while area lookups run getAreaList, then getAreaCacheDatas, then
 * readFileSdcardFile, then JsonTool.toMap. Many methods catch their own exceptions and return a
 * fallback such as "", null, 0 or false instead of throwing.
 */
package com.ixrador.house.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.telephony.SmsManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrador.house.R;
import com.ixrador.house.consts.SystemConsts;
import com.ixrador.house.consts.Version;
import com.ixrador.house.json.JsonTool;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

/**
 * The SimpleDateFormat lint suppression covers every formatter created below; each is a fresh
 * local instance built with the device's default locale, so none is shared between threads.
 */
@SuppressLint("SimpleDateFormat")
/**
 * 系统工具.
 */
public class SystemTools {

	/** 判断网络是否连通. */
	public static boolean checkNet(Context activity){
		// Starts false, so a missing service, no active network or any exception all report no
		// connectivity.
		boolean bool = false; 
		try{
			ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
			if(manager != null){
				// 获取NetworkInfo对象  
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if(networkinfo != null){
					bool = networkinfo.isAvailable();//判断当前是否有可用网络
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return bool;
		
	}

	/** 获取网络类型. */
	public static String getNetType(Context activity){
		// Returns "" when there is no usable active network or the lookup fails, so callers can
		// treat empty as offline.
		String type = "";
		try{
			ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE); 
			if(manager != null){
				// 获取NetworkInfo对象  
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if(networkinfo != null && networkinfo.isAvailable()){
					// Any connection type other than Wi-Fi, such as Ethernet, is reported as
					// "MOBILE-NET".
					type = (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) ? "WIFI" : "MOBILE-NET";
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return type;
	}
	
	
	/**
	 * 拨打电话.
	 * @param num
	 * @param act
	 */
	public static void toCALL(String num, Context act) {
		// Null or empty numbers are ignored; the tel: URI is handed to whatever app views it
		// rather than placed as a call directly.
		if (num != null && !"".equals(num)) {
			act.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("tel:" + num)));
		}
	}
	
	/**
	 * 保存图片到指定的本地目录.
	 * @param filepath - 目的目录.
	 * @param filename - 图片名称.
	 * @param bitmap   - 图像对象.
	 */
	public static void savaBitmap(String filepath, String filename, Bitmap bitmap) throws IOException {
		// A null bitmap is skipped silently; I/O errors are thrown to the caller rather than
		// caught.
		if (bitmap == null) {
			return;
		}
		File file = new File(filepath);
		// mkdir creates only the last directory level, so the parent of filepath must already
		// exist.
		if (!file.exists()) {
			file.mkdir();
		}
		File fs = new File(filepath + File.separator + filename);
		// createNewFile does nothing for an existing file and the stream then truncates it, so an
		// image of the same name is overwritten.
		fs.createNewFile();
		FileOutputStream fos = new FileOutputStream(fs);
		// JPEG has no alpha channel, so transparency is lost; storeImageToSDCARD writes PNG
		// instead.
		bitmap.compress(CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
	}
	
	/**
	 * 调用短信接口.
	 * @param con - activity上下文.
	 * @param msg - 消息体.
	 */
	public static void sendSMS(Context con, String msg) {
		// An empty smsto: URI opens the messaging app with no recipient, and the body travels in
		// the "sms_body" extra so the user picks the contact.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", msg);
		con.startActivity(mIntent);
	}
	
	/**
	 * 指定号码发送短信.
	 * @param num - 目的号码.
	 * @param con - activity上下文.
	 */
	public static void toSMS(String num, Context con){
		// Unlike sendSMS, the recipient goes into the URI and no body is set.
		if (num != null && !"".equals(num)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:" + num));
			con.startActivity(intent);
		}
	}
	
	
	/** 设定通知推送相关人员标示. */
	public static void setNoticeParam(Context con, String appid, String userId, String channelId, String requestId){
		// All four identifiers go to "notice_params" in one commit under the keys getNoticeParam
		// reads; commit writes synchronously and its result is ignored.
		SharedPreferences sbus = con.getSharedPreferences("notice_params", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sbus.edit();
		editor.putString("appid", appid);
		editor.putString("userId", userId);
		editor.putString("channelId", channelId);
		editor.putString("requestId", requestId);
		editor.commit();
	}
	
	/** 获得通知推送相关人员标识. */
	public static Map<String, Object> getNoticeParam(Context con){
		Map<String, Object> obj = null;
		try {
			obj =new HashMap<String, Object>();
			SharedPreferences sbus = con.getSharedPreferences("notice_params", Context.MODE_PRIVATE);
			// Keys never set read back as "", so the map always holds all four entries; null is
			// returned only when an exception occurs.
			obj.put("appid", sbus.getString("appid", ""));
			obj.put("userId", sbus.getString("userId", ""));
			obj.put("channelId", sbus.getString("channelId", ""));
			obj.put("requestId", sbus.getString("requestId", ""));
		} catch (Exception e) {
			obj = null;
		}
		return obj;
	}
	

	/**
	 *  群发短信.
	 */
	public static void toSMS(String[] phone, Context con, String message) {
		// Sends directly through the default SmsManager, one message per number, with no UI or
		// delivery callbacks; this needs the SEND_SMS permission, and a null array throws.
		SmsManager sm = SmsManager.getDefault();
		for (String p : phone) {
            sm.sendTextMessage(p, null, message, null, null);
		}
	}

	
	/**
	 * 获取当前客户端的版本.
	 * @param con - Activity上下文.
	 * @return
	 */
	public static int getVersionCode(Activity con) {
		int version = 0;
        try {
            // Looks up a fixed package name rather than the context's own package; if that package
            // is not found the result stays 0.
            PackageInfo pk = con.getPackageManager().getPackageInfo("com.ixrador.house", 0);
            version = pk.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }  
        return version;
    } 

	/**
	 * 获取当前客户端的版本号.
	 * @param activity
	 * @return
	 */
	public static String getVersionName(Activity activity){
		String version= "";
		try {
			PackageInfo pk=activity.getPackageManager().getPackageInfo(
					"com.ixrador.house", 0);
			// "" is returned only when the lookup fails; a manifest without a version name can
			// still yield null.
			version=pk.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 解析下载文本.
	 * @param url
	 * @return
	 */
	public static Version getServerVersion(String url) {
		// null signals any failure: a bad URL, a network error, an empty first line, or JSON that
		// Gson cannot map.
		Version version = null;
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
			InputStream is = urlConn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			// Only the first line of the response is read, so the whole Version JSON must sit on
			// one line.
			String sVer = br.readLine();
			br.close();
			urlConn.disconnect();
			if(sVer != null && !"".equals(sVer) ){
				Gson g =  new Gson();
				version = g.fromJson(sVer, Version.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	
	/**
	 * 是否登录安装当前软件.
	 * @param activity
	 * @param localFilePath
	 * @param handler
	 * @param isUpdate
	 */
	public static void loginInstall(final Activity activity,
			final String localFilePath, final Handler handler,
			final int isUpdate) {
		// Asks whether to install a downloaded package; the dialog ignores outside touches and
		// Back, so only its two buttons end it.
		AlertDialog.Builder builder = new Builder(activity);
		builder.setMessage("软件下载完毕，确认安装？");
		builder.setTitle("提示");
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// With isUpdate 1 the user is told the new version must be installed and
						// message 10 is sent; otherwise message 6 is sent, and the handler decides
						// what each code means.
						if (isUpdate == 1) {
							if (dialog != null) {
								dialog.dismiss();
							}
							Toast(activity, "安装新版本后才能继续使用.");
							Message msg = new Message();
							msg.what = 10;
							handler.sendMessage(msg);
						} else {
							dialog.dismiss();
							Message msg = new Message();
							msg.what = 6;
							handler.sendMessage(msg);
						}
					}
				});

		builder.setNegativeButton("安装",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// finish only schedules the activity's end, so the activity is still
						// usable as the context that install starts the installer from.
						activity.finish();
						dialog.dismiss();
						SystemTools.install(localFilePath, activity);
					}
				});
		AlertDialog myDialog = builder.create();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true for KEYCODE_BACK consumes it so Back cannot cancel the dialog;
				// other keys pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		myDialog.show();
	}
	
	/**
	 * 安装.
	 * @param filepath
	 * @param activity
	 */
	public static void install(String filepath,  Activity activity) {
		// A null activity or an empty path does nothing.
		if (activity == null || "".equals(filepath)) {
			return;
		}
		File file = new File(filepath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(activity, "com.ixrador.house.intellapkprovider", file);
			// setFlags replaces all flags, so it must run before addFlags or the read grant would
			// be wiped.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			//加读取权限
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			// 设置intent的数据类型是APK文件  
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
		}
		activity.startActivity(intent);
	}
	
	/**
	 * 重启应用.
	 * @param con - Activity上下文.
	 */
	public static void restartApp(Activity con) {
		// Uses the app's own launcher intent; CLEAR_TOP closes the activities above an existing
		// launcher activity instead of stacking a new copy.
		Intent intent = con.getPackageManager().getLaunchIntentForPackage(con.getPackageName());  
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		con.startActivity(intent);
	}
	
	/**
	 * @方法名： 写出数据到文件.
	 *
	 * @功能描述：
	 *完成对文件名、字符串内容的传入，实现数据的存储
	 */
	public static boolean writeDataFile(Context ctx, String filename, String data,int mode){
		// mode goes straight to openFileOutput, so Context.MODE_PRIVATE replaces the file and
		// Context.MODE_APPEND adds to it; any failure yields false.
		try{
			FileOutputStream out = ctx.openFileOutput(filename,mode);
			// getBytes uses the platform default charset, which is UTF-8 on Android and matches
			// the decoding in readDataFile.
			out.write(data.getBytes());
			out.close();
			return true;
		}catch(Exception ex){
			return false;
		}
	}
	
	/**
	 * @方法名：读取文件数据
	 *
	 * @功能描述：
	 *根据传入的文件名，读取文件中的全部数据
	 */
	public static String readDataFile(Context ctx , String filename){
		FileInputStream in = null;
		try{
			in = ctx.openFileInput(filename);
			// The buffer is sized by available(), which for a local file is its remaining length,
			// and is filled by a single read.
			byte[] buff = new byte[in.available()];
			in.read(buff);
			String result = EncodingUtils.getString(buff, "UTF-8");
			return result;
		}catch(Exception ex){
			System.out.println("the first cache file not found.");
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
		}
		
		// Reached only after an exception such as a missing file, so callers get "" rather than
		// null.
		return "";
	}
	
	/**
	 * 检测sdcard是否存在
	 * @return
	 */
	public static boolean hasSdcard(){
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if(status.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
		
	/**
	 * 写文件到sdcard.
	 * @param pathStr - 目录地址.
	 * @param filename - 文件名.
	 * @param data - 文件内容.
	 * @return - 是否写入成功.
	 */
	public static boolean writeFileSdcardFile(String pathStr, String filename, String data){
	    try{
	    	File fp = new File(pathStr);
	    	if(!fp.exists()){
	    		// mkdirs creates every missing level, unlike the mkdir in savaBitmap.
	    		fp.mkdirs();
	    	}
	        // Opens in overwrite mode, replacing earlier content; the directory and file name are
	        // joined with "/".
	        FileOutputStream fout = new FileOutputStream(pathStr+"/"+filename);
	        try{
	        	byte [] bytes = data.getBytes();
	        	fout.write(bytes);
	        }finally{
	        	// The inner finally closes the stream even when the write fails, and the outer
	        	// catch then returns false.
	        	fout.close();
	        }
	        return true;
	    }catch(Exception ex){
	    	return false;
	    }
	}
	
	/**
	 * 读SDcard文本文件.
	 * @param pathStr - 目录地址.
	 * @param filename - 文件名.
	 * @return
	 */
	public static String readFileSdcardFile(String pathStr, String filename){
		String res="";
		try{
	    	// Sizes its buffer the same way as readDataFile; a missing file or a read error leaves
	    	// res as "".
	    	FileInputStream fin = new FileInputStream(pathStr+"/"+filename);
	        int length = fin.available();
	        byte [] buffer = new byte[length];
	        fin.read(buffer);
	        res = EncodingUtils.getString(buffer, "UTF-8");
	        fin.close();
	    }catch(Exception ex){
	    	System.out.println("the first file(data) is not found!");
	    }
	    return res;
	}

	/**
	 * 输出	消息提示框.
	 * @param context - Activity上下文.
	 * @param msg - 消息体.
	 */
	public static void Toast(Context context, String msg) {
		try {
			// A centered short toast; a failure such as a null context is swallowed.
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 长时间显示的提示框.
	 *
	 */
	public static void LongToast(Context context, String msg) {
		// Unlike Toast, this keeps the default position and does not catch exceptions.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 输出	消息提示框(底部).
	 * @param context - Activity上下文.
	 * @param msg - 消息体.
	 */
	public static void ToastBottom(Context context, String msg) {
		// Bottom gravity with no offset; exceptions propagate to the caller.
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}
	
	/**
	 * 设置是否记住密码.
	 * @param b
	 */
	public static void setPwdOn(Context con, boolean b){
        // Stored in "pwdmode" under "is_save", the pair isPwdOn reads.
        SharedPreferences sbus = con
                .getSharedPreferences("pwdmode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sbus.edit();
        editor.putBoolean("is_save",b);
        editor.commit();
	}
	
	/**
	 * 获取是否记住.
	 * @return
	 */
	public static boolean isPwdOn(Context con){
		SharedPreferences sbus =
	    	con.getSharedPreferences("pwdmode", Context.MODE_PRIVATE);	  		
		// false when the flag was never set.
		return sbus.getBoolean("is_save",false);
	}
	
	/** 记录读取         @param b
	 */
	public static void setIsRead(Context con, boolean b){
        // Backed by "read_mode" under "is_read", which getIsRead reads with a default of false.
        SharedPreferences sbus = con
                .getSharedPreferences("read_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sbus.edit();
        editor.putBoolean("is_read",b);
        editor.commit();
	}
	/**
	 * 获取是否已读
	 * @return
	 */
	public static boolean getIsRead(Context con){
		SharedPreferences sbus =
	    	con.getSharedPreferences("read_mode", Context.MODE_PRIVATE);	  		
		return sbus.getBoolean("is_read",false);
	}
	
	/**
	 * 设置第一次登录
	 * @param b
	 */
	public static void setIsFirst(Context con, boolean b){
        // Backed by "first_mode" under "is_first"; getIsFirst returns false until this is called
        // with true, so an unset flag reads as not first.
        SharedPreferences sbus = con
                .getSharedPreferences("first_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sbus.edit();
        editor.putBoolean("is_first",b);
        editor.commit();
	}
	/**
	 * 获取是否第一次登录
	 * @param con
	 * @return
	 */
	public static boolean getIsFirst(Context con){
		SharedPreferences sbus =
		    	con.getSharedPreferences("first_mode", Context.MODE_PRIVATE);	  		
			return sbus.getBoolean("is_first",false);
	}

	/** 根据url下载文件到sdcard. */
	public static void downLoadImage(String url, String dirPath,
			String imgpath) {
		// The target is dirPath + imgpath with no separator added, so dirPath must end with one,
		// as the path built in downloadImageSource does.
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
			is = urlConn.getInputStream();
			File dirs = new File(dirPath);
			if(!dirs.exists()){
				dirs.mkdirs();
			}
			File imgf = new File(dirPath + imgpath);
			if(!imgf.exists()){
				imgf.createNewFile();
			}
			fos = new FileOutputStream(imgf);
			// Copies in 512-byte chunks, flushing after each one.
			byte[] buffer = new byte[512];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
				fos.flush();
			}
		} catch (Exception e) {
			// On any failure the partial file is deleted, so the existence check in
			// downloadImageSource does not mistake it for a cached image.
			try {
				(new File(dirPath + imgpath)).delete();
			} catch (Exception es) {
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	
	/** 字符串判空. */
	public static boolean checkNull(String str){
		// Returns true only for a non-null string that is neither empty nor the literal text
		// "null"; true means a usable value is present.
		if(str == null){
			return false;
		}else{
			if("".equals(str) || "null".equals(str)){
				return false;
			}else{
				return true;
			}
		}
	}

	/**获取时间信息.*/
	public static String getFmtDate(){
		// Gives the same output as getCurrentDates.
		SimpleDateFormat s_nf = new SimpleDateFormat("yyyy-MM-dd");
		return s_nf.format(new Date());
	}
	
	/**
	 * 格式化日期(到分钟).
	 * @param sdate
	 * @return
	 */
	public static String getFmtDateMin(String sdate){
		try{
			// Normalises to minute precision: parse stops at the end of the pattern, so trailing
			// seconds such as ":45" are dropped, and lenient parsing rolls "12:70" over to 13:10;
			// unparseable input is returned unchanged.
			SimpleDateFormat s_nf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return s_nf.format(s_nf.parse(sdate));
		}catch(Exception e){
			e.printStackTrace();
			return sdate;
		}
	}
	
	/**
	 * 获取星期.
	 * @return
	 */
	public static String getWeek() {
		String week = "一";
		try {
			Calendar cd = Calendar.getInstance();
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives Monday 1
			// through Saturday 6 and Sunday 0, which becomes 7 so the week starts on Monday.
			int day = cd.get(Calendar.DAY_OF_WEEK);
			int w = day-1;
			if (w == 0)
				w = 7;
			// Each number maps to the Chinese numeral used after "星期", with Sunday shown as "日".
			if (w == 1) {
				week = "一";
			} else if (w == 2) {
				week = "二";
			} else if (w == 3) {
				week = "三";
			} else if (w == 4) {
				week = "四";
			} else if (w == 5) {
				week = "五";
			} else if (w == 6) {
				week = "六";
			} else if(w == 7){
				week = "日";
			}
		} catch (Exception e) {
			week = "一";
		}
		return week;
	}
	
	/**
	 * 获取年份.
	 * @return 年份
	 */
	public static int getYear(){
		// The four-digit year is parsed back to an int, and is 0 only if parsing fails.
		SimpleDateFormat s_nf = new SimpleDateFormat("yyyy");
		String year =  s_nf.format(new Date());
		int yearInt = 0;
			try{
			yearInt =Integer.parseInt(year);
			}catch(Exception e){
				yearInt = 0;
			}
		
		return yearInt;
	}
	
	/**
	 * 获取月份(1~12)
	 */
	public static int getMonth(){
		// A two-digit month such as "03" parses to 3, giving values from 1 to 12.
		SimpleDateFormat s_nf = new SimpleDateFormat("MM");
		String month =  s_nf.format(new Date());
		int monthInt = 0;
		try{
			monthInt =Integer.parseInt(month);
		}catch(Exception e){
			monthInt = 0;
		}
		return monthInt;
	}
	
	/**
	 * 获取当前月份的第几天
	 */
	public static String getDay(){
		// Returned as a zero-padded string such as "05", not as an int.
		SimpleDateFormat s_nf = new SimpleDateFormat("dd");
		return  s_nf.format(new Date());
	}
	
	/**获取日期.*/
	public static String getCurrentDates() {
		SimpleDateFormat s_nf = new SimpleDateFormat("yyyy-MM-dd");
		return s_nf.format(new Date());
	}
	
	
	/** 时间. */
	public static String getCurrentTime(){
		String time="";
		try{
			// Whole-second timestamp in the same pattern that calcuTime and caculTime parse.
			SimpleDateFormat s_nf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time=s_nf.format(new Date());
		}catch(Exception e){
			time="";
			e.printStackTrace();
		}
		return time;
	}
	
	/** 获取当前时间. */
	public static String getCurrentDate(){
		String time="";
		try{
			// Omits the year; same layout as the output of getFmtDate3.
			SimpleDateFormat s_nf = new SimpleDateFormat("MM-dd HH:mm");
			time=s_nf.format(new Date());
		}catch(Exception e){
			time="";
			e.printStackTrace();
		}
		return time;
	}
	
	public static String getCacheForAreaId(Context con){
		// Reads the internal file "u_locts" and gives "" when it was never written.
		String res = readDataFile(con, "u_locts");
		return res;
	}
	
	public static String getCacheForAreaName(Context con){
		// Reads the internal file "u_locts_name" the same way.
		String res = readDataFile(con, "u_locts_name");
		return res;
	}
	
	/**判断是否有第三方安装应用.
	 * @param context
	 * @param packageName - 目标软件包名称.
	 */
	public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //逐一比较已安装程序的包名
        for(int i = 0; i < packageInfos.size(); i++){
            // Compares case-insensitively against every installed package and returns at the first
            // match.
            String packName = packageInfos.get(i).packageName;
            if(packName.equalsIgnoreCase(packageName)){
            	return true;
            }
        }
        return false;
    }
	
	/**日期格式化信息.*/
	public static String getCurrentDateInfo() {
		// Year, month and day with Chinese unit characters and zero-padded fields.
		SimpleDateFormat s_nf = new SimpleDateFormat("yyyy年MM月dd日");
		return s_nf.format(new Date());
	}
	
	
	/**
	 * 与当前时间比较.
	 * @param dateTime
	 * @return true ； 未开始; false；已经开始.
	 */
	public static boolean isStart(String dateTime){
		// true only when dateTime falls in a later minute than now; the same minute, a past time,
		// "", "null", null or unparseable text all give false.
		if(!"".equals(dateTime) && !"null".equals(dateTime)){
			try{
				SimpleDateFormat s_nf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// Formatting now and parsing it back drops seconds and milliseconds, so both sides
				// compare at minute precision.
				long cdate =s_nf.parse(s_nf.format(new Date())).getTime();
				long duration = cdate - s_nf.parse(dateTime).getTime();
				if(duration < 0){
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}				
		}
		return false;
	}
	
	
	/**
	 * 时间换算（秒）.
	 * @param dateTime
	 * @return
	 */
	public static String calcuTime(String dateTime){
		// Builds relative text such as "3分钟前"; empty or "null" input returns "".
		String times = "";
		if(!"".equals(dateTime) && !"null".equals(dateTime)){
			try{
				SimpleDateFormat s_nf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Now is cut to whole seconds the same way, so a timestamp written this second
				// gives a duration of 0.
				long cdate =s_nf.parse(s_nf.format(new Date())).getTime();
				long duration = cdate - s_nf.parse(dateTime).getTime();
				// A future timestamp is shown as "5秒前" rather than as a negative count.
				if(duration < 0){
					times = "5秒前";
				}else{
					long sec = duration / 1000;
					String dw = "秒前";
					// Each larger unit applies only when the count exceeds the limit of the one
					// before: exactly 60 s stays "60秒前", 90 s gives 1 "分钟前", 2 h 30 min gives
					// "2小时前", and 30 h gives 1 "天前".
					if(sec > 60){
						sec = duration / (1000 * 60);
						dw = "分钟前";
						if(sec > 60){
							sec = duration / (1000 * 60 * 60);	
							dw = "小时前";
							if(sec > 24){
								sec = duration / (1000 * 60 * 60 * 24);
								dw = "天前";
								// Days are bucketed, not exact: 1 to 3 stay as they are, 4 and 5
								// become 3, 6 and 7 become 5, and 8 or more become 7.
								if(sec > 7){
									sec = 7;
								}else if(sec > 5){
									sec = 5;
								}else if(sec > 3){
									sec = 3;
								}
							}
						}
					}
					times = sec + dw;
				}
			}catch(java.text.ParseException e){
				Log.e("InfoActivity.java", "时间换算出错.");
				times = "10天前";
			}catch(Exception e){
				times = "";
			}	
		}
		return times;
	}
	
	/** 获取Android型号. */
    public static String getClientVersion(){
    	StringBuilder systemVersionSB = new StringBuilder();
		// The device model string only, without brand or OS version.
		systemVersionSB.append(android.os.Build.MODEL);
		return systemVersionSB.toString();
    }
    
    /** 获取Android操作系统版本. */
    public static String getOSVersion(){
		// The release string is appended to "android" with no separator.
		String version = "android" + android.os.Build.VERSION.RELEASE;
		return version;
    }
    
    /** 删除文件夹下所有文件. */
    public static void clearLocalTmpImage(String filePath){
    	try{
            // Failures are ignored, so callers get no signal when nothing was deleted.
            deleteFolderFiles(new File(filePath));
        }catch(Exception e){
        	
        }
    }
    
    /** 删除文件夹内的文件及文件夹本身. */
    private static void deleteFolderFiles(File file){
    	try{
			// listFiles returns null when the path is missing or not a directory, and iterating it
			// then throws into the catch; each direct entry is removed with File.delete, and the
			// folder itself goes last, which works only once it is empty.
			File files[] = file.listFiles();
			for(File f : files){
				f.delete();
			}
			file.delete();
    	}catch(Exception e){
    		
    	}
	}
    
    /** 下载图片到本地. */
    public static String replaceRomtePath(String html){
    	if (html == null)
			return null;
		String img = "";
		Pattern p_image;
		Matcher m_image;
		// Group 1 captures an optional opening quote and \1 requires the same closing quote, so
		// group 2 is the src value; in <img src="pic/a.png" alt=x>, group 2 is pic/a.png.
		String regEx_img = "<img[^>]*?src[\\s]*=[\\s]*(['|\"]{0,1})(.*?)\\1[^>]*?>";
		p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
		m_image = p_image.matcher(html);
		// The matcher keeps scanning the original string even after html is reassigned, so its
		// groups stay valid, and String.replace swaps every identical copy of a matched tag at
		// once.
		while (m_image.find()) {
			img = m_image.group(2);
			if (img != null && (img.trim().toLowerCase().startsWith("http://") || img.trim().toLowerCase().startsWith("https://"))) {
				// 已为http://或https://开头的地址，什么也不做
			} else {
				String oldPath = m_image.group(2);
				// This can block on a network download when the image is not cached yet.
				String newPath = SystemTools.downloadImageSource(oldPath);
				html = html.replace(m_image.group(), m_image.group().replace(oldPath, newPath));
			}
		}
		return html;
    }
    
	private static String downloadImageSource(String imgpath) {
		// "../" becomes "/", so "../upload/a.jpg" turns into "/upload/a.jpg", and the text after
		// the last slash, "a.jpg", names the cached copy.
		String filepath = imgpath.replace("../", "/");
		String dirPath = SystemConsts.SDCARK_PATH+"/dicmt/tmp_img/";
		if(!"".equals(filepath) && !"null".equals(filepath)){  
			String imgf = filepath.substring(filepath.lastIndexOf("/")+1);				
			// A file already in the cache folder is reused without downloading; the cache is keyed
			// only by file name, so two paths ending in the same name share one file.
			if(!(new File(dirPath + imgf)).exists()){
				downLoadImage(SystemConsts.IMG_SERVER+filepath, dirPath, imgf);
			}
			// The local path is returned only if the file exists now; otherwise the original src
			// is kept.
			return (new File(dirPath + imgf)).exists() ? dirPath + imgf : imgpath;
		}else{
			return filepath;
		}
	}

	/**
	 * Adds dashes to a compact string, so "12345678" becomes "1234-56-78"; characters after the
	 * eighth are dropped, and shorter or null input is returned unchanged.
	 */
	public static String getFmtDate(String sdate) {
		try {
			String cdate = sdate.substring(0, 4) + "-" + sdate.substring(4, 6) + "-" + sdate.substring(6, 8);
			return cdate;
		} catch (Exception e) {
			return sdate;
		}		
	}

	public static String getFmtDate2(String sdate) {
		// Same as getFmtDate(String) except that the literal "null" first becomes "", so the
		// result is "" rather than "null".
		if ("null".equals(sdate)) {
			sdate = "";
		}
		try {
			String cdate = sdate.substring(0, 4) + "-" + sdate.substring(4, 6) + "-" + sdate.substring(6, 8);
			return cdate;
		} catch (Exception e) {
			return sdate;
		}		
	}
	
	/** 验证邮箱有效性. */
	public static boolean checkEmail(String email){
		boolean bool=false;
		try {
			// Needs alphanumeric runs joined by single separators before the @, one or more domain
			// labels each with at most one hyphenated part, and a final label of two or more
			// letters; the leading lookahead rejects a single-character local part, and null input
			// throws inside the try and gives false.
			String check ="^(?![a-z0-9A-Z]@)[a-z0-9A-Z]+([-|_|\\.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
	        Pattern regex = Pattern.compile(check); 
	        Matcher matcher = regex.matcher(email); 
	        return matcher.matches();
		} catch (Exception e) {
			return bool;
		}
	}
	
	/**日期转换.*/
	public static String getFmtDate3(String sdate){
		String ctime="";
		try {
			// Input must include milliseconds, as in "yyyy-MM-dd HH:mm:ss.SSS"; the output keeps
			// month, day, hour and minute, and anything that fails to parse is returned as given.
			SimpleDateFormat s_nf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			Date date = s_nf.parse(sdate);
			ctime = new SimpleDateFormat("MM-dd HH:mm").format(date);
		} catch (Exception e) {
			ctime=sdate;
			e.printStackTrace();
		}
		return ctime;
	}

	public static boolean checkMobileNumber(String mobileNumber){
        boolean flag = false;
        try{
                // Accepts exactly 11 digits that start with 1 followed by 3 or 5; other second
                // digits, spaces, a country code or null all fail.
                Pattern regex = Pattern.compile("^[1][35]\\d{9}$");  
                Matcher matcher = regex.matcher(mobileNumber);  
                flag = matcher.matches();
        }catch(Exception e){
                flag = false;
        }
        return flag;
	}

	/** 过滤空. */
	public static String filterNull(String val){
		// Maps null and the literal "null" to ""; filterNull2 does the same but yields "0" for
		// numeric fields.
		if(val == null || "null".equals(val)){
			return "";
		}
		return val;
	}
	
	/** 过滤空. */
	public static String filterNull2(String val){
		if(val == null || "null".equals(val)){
			return "0";
		}
		return val;
	}
	
	/**
	 * 科学计数转数字.
	 * @param val
	 * @return
	 */
	public static String convertDecimalToNumber(String val){
		String res="";
		try{
			// BigDecimal accepts exponent notation, so "1.5E3" becomes "1500" with no exponent;
			// non-numeric or null input is returned unchanged.
			BigDecimal db=new BigDecimal(val);
			res=db.toPlainString();
		}catch(Exception e){
			return val;
		}
		return res;
	}
	/**过滤特殊字符.*/
	public static String filterExspase(String sres){
		try{
			// Straight double quotes become the full-width quote “ and the other listed characters
			// are removed; "\n\r" is stripped before a lone "\n", a lone "\r" is kept, and null
			// input returns null.
			sres=sres.replaceAll("\"", "“");
			sres=sres.replace("{", "");
			sres=sres.replace("}", "");
			sres=sres.replace("[", "");
			sres=sres.replace("]", "");
			sres=sres.replace("\n\r", "");
			sres=sres.replace("\n", "");
			sres=sres.replace("<", "");
			sres=sres.replace(">", "");
			sres=sres.replace("\\", "");
			return sres;
		}catch(Exception e){
			return sres;
		}
	}
	
	/**
	 * 获取图片信息.
	 * @param bts
	 * @param opts
	 * @return
	 */
	public static Bitmap getPicFromBytes(byte[] bts, BitmapFactory.Options opts) {
		// null bytes give null, and decodeByteArray also returns null for data it cannot decode;
		// opts lets callers set decoding options such as inSampleSize.
		if (bts != null) {
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bts, 0, bts.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bts, 0, bts.length);
			}
		}
		return null;
	}
	
	/**
	 * 图片缩放.
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {	
	   int w = bitmap.getWidth();
	   int h = bitmap.getHeight();
	   Matrix mx = new Matrix();
	   // Scale factors map the source size onto the target, so 400x200 scaled to 100x100 gives sx
	   // 0.25 and sy 0.5 and does not keep the aspect ratio; the final true turns on filtering.
	   float sx = (float) width / w;
	   float sy = (float) height / h;
	   mx.postScale(sx, sy);
	   return Bitmap.createBitmap(bitmap, 0, 0, w, h, mx, true);
	}
	
	/**屏幕适配.*/
	public static int dp2px(int px, Context context){
		// The argument is treated as dp and scaled by display density, then truncated: 10 at
		// density 1.5 gives 15, and 3 gives 4.5, which becomes 4.
		int newPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
		return newPx;
	}
	
	
	/** 通过name动态获取相应id. */
	public static int nameToID(String name){
		try {
			// Reads a static field of R.drawable by name through reflection, and getInt(null)
			// works because the field is static; an unknown name gives 0.
			Class c = R.drawable.class;
			Field field = c.getDeclaredField(name);
			int resourceID = field.getInt(null);
			return  resourceID;//返回资源文件中的图片id
		} catch (Exception e) {
			e.printStackTrace();				
			return 0;//返回失败标记值
		}
	}
	/** 通过name，获取ID. */
	public static int stringToInt(String str){
		try{
			// The same reflection over R.id, returning 0 when no id has that name.
			Class c = R.id.class;
			Field field = c.getDeclaredField(str);// 解析字符串，获取资源文件中ID的类名和变量名
			int resourceID = field.getInt(null);// 获取该类名的类对象，再通过该类对象获取该变量
			return resourceID;// 返回资源文件中对应的ID值
		}catch(Exception e){
			e.printStackTrace();
			return 0;
		}
	}
	
	/** 获取SD卡上的本地图片. */
	public static Drawable getDiskBitmap(String imgpath){
		Drawable drawable = null;
		try{
			File file = new File(imgpath);
			// Returns null when the file is missing or decoding throws.
			if(file.exists())
			{
				Bitmap bt = BitmapFactory.decodeFile(imgpath);
				drawable = new BitmapDrawable(bt);
			}
		}catch(Exception e){
			
		}
		return drawable;
	}
	
	/**计算与当前时间的差值（天、时、分、秒）.*/
	@SuppressWarnings("deprecation")
	public static Map<String, Object> caculTime(String sdate){
		
		// Gives the absolute gap between sdate and now, so past and future dates return the same
		// positive parts.
		SimpleDateFormat s_nf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long duration = 0, minits = 0, hours = 0, seconds = 0, day = 0;
		try {
			Date sys_date = s_nf.parse(sdate);
			// Now is cut to whole seconds so the seconds part has no millisecond remainder.
			Date now = s_nf.parse(s_nf.format(new Date()));
			long sys_sda = sys_date.getTime();
			long sys_now = now.getTime();
			if (sys_sda > sys_now) {
				duration = sys_sda - sys_now;
			} else {
				duration = sys_now - sys_sda;
			}			
			
			// Each part subtracts the larger ones: 90061000 ms gives Day 1, Hour 25-24 = 1, Min
			// 1501-1440-60 = 1 and Sec 90061-86400-3600-60 = 1.
			day = duration / (1000 * 60 * 60 * 24);
			hours = (duration / (1000 * 60 * 60) - (day * 24));
			minits = (duration / (1000 * 60) - (day * 24 * 60) - (hours * 60));
			seconds = (duration / 1000 - (day * 24 * 60 * 60) - (hours * 60 * 60) - (minits * 60));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The map is always returned, with all four values 0 after a parse failure; the values are
		// boxed as Long.
		Map<String, Object> caMap = new HashMap<String, Object>();
		caMap.put("Day", day);
		caMap.put("Hour", hours);
		caMap.put("Min", minits);
		caMap.put("Sec", seconds);
		return caMap;
	}
	
	/**
	 * 时间运算.
	 * @param time
	 * @param minutes - 分钟数.
	 * @param opt
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String caculTime(String time, String minutes, String opt){
		String ctime = "";
		try {
			// minutes must parse as an int and time must match "yyyy-MM-dd HH:mm"; the 1000L
			// factor keeps the millisecond product in long arithmetic.
			int min=Integer.parseInt(minutes);
			SimpleDateFormat s_nf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = s_nf.parse(time);
			// "divid" subtracts and "add" adds, carrying across days, so 23:30 plus 45 gives 00:15
			// of the next day; any other opt, or a failure, returns "".
			if("divid".equals(opt)){
				ctime = s_nf.format(new Date(date.getTime()-(1000L*60*min)));
			}else if("add".equals(opt)){
				ctime = s_nf.format(new Date(date.getTime()+(1000L*60*min)));
			}
		} catch (Exception e) {
			
		}
		return ctime;
	}
	
	/**
	 * 根据存储路径加载图片.
	 * @param path - 文件路径.
	 * @param iv   - 父容器.
	 */
	public static void displayLocalImage(String path, ImageView iv){
		try{
			// An OutOfMemoryError while decoding a large file is caught and leaves the view
			// unchanged, while a missing file decodes to null and clears the image.
			iv.setImageBitmap(BitmapFactory.decodeFile(path));
		}catch(OutOfMemoryError e){
			
		}
	}
	
	/**
	 * 保存图片到本地.
	 * @param bitmap - 图片对象.
	 * @param path - 路径.
	 */
	public static void storeImageToSDCARD(Bitmap bitmap, String path){
		// Unlike savaBitmap, no directory is created, so the parent of path must exist; PNG is
		// lossless, so the quality value of 100 has no effect.
		File file = new File(path);
		FileOutputStream	fos = null;
		try{
			if (!file.exists()){
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			bitmap.compress(CompressFormat.PNG, 100, fos);
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// If the stream was never opened, the NullPointerException from flush is swallowed
			// here.
			try{
				fos.flush();
				fos.close();
			}catch (Exception e){}
		}
	}
	
	/**
	 * 类型数据缓存信息（SystemConsts.SDCARK_PATH）.
	 * @param con
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getTypeCacheDatas(Activity con){
		Map<String, Object> resMap = null;
		try {
			// Reads "cache_of_types" from SystemConsts.SDCARK_PATH; null means the file is
			// missing, empty, "null" or could not be parsed.
			String cacheData = readFileSdcardFile(SystemConsts.SDCARK_PATH, "cache_of_types");
			if(checkNull(cacheData)){
				resMap = JsonTool.toMap(cacheData);
			}
		} catch (Exception e) {
			Log.e("", "缓存信息读取失败.");
		}
		return resMap;
	}
	
	/**
	 * 区域数据缓存信息（SystemConsts.SDCARK_PATH）.
	 * @param con
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getAreaCacheDatas(Activity con){
		Map<String, Object> resMap = null;
		try {
			// The same for "cache_of_areas"; getAreaList takes its "areaList" entry from this map.
			String cacheData = readFileSdcardFile(SystemConsts.SDCARK_PATH, "cache_of_areas");
			if(checkNull(cacheData)){
				resMap = JsonTool.toMap(cacheData);
			}
		} catch (Exception e) {
			Log.e("", "缓存信息读取失败.");
		}
		return resMap;
	}
	
	/**
	 * 基础数据缓存信息（SystemConsts.SDCARK_PATH）.
	 * @param con
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getBasicCacheDatas(Activity con){
		Map<String, Object> resMap = null;
		try {
			// The same for "cache_of_basics".
			String cacheData = readFileSdcardFile(SystemConsts.SDCARK_PATH, "cache_of_basics");
			if(checkNull(cacheData)){
				resMap = JsonTool.toMap(cacheData);
			}
		} catch (Exception e) {
			Log.e("", "缓存信息读取失败.");
		}
		return resMap;
	}
	
	/** 虚拟城市树构建. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> getAreaList(Activity con, String pId){
		// Collects the children of pId from the cached area tree, meaning each "areaList" entry
		// whose "fId" equals pId; the list is empty when no cache exists.
		List<Map<String, Object>> arealist = new ArrayList<Map<String,Object>>();
		Map<String, Object> areaDatas = getAreaCacheDatas(con);
		if(areaDatas != null && !areaDatas.isEmpty()){
			List<Map<String, Object>> list = (List<Map<String, Object>>)areaDatas.get("areaList");
			for(Map<String, Object> mo: list){
				// Adding "" turns a missing fId into the text "null", which filterNull maps to "",
				// so entries with no parent match a pId of "".
				if(filterNull(mo.get("fId")+"").equals(pId)){
					arealist.add(mo);
				}
			}
		}
		return arealist;
	}
	
	/** 树结构处理. */
	public static List<Map<String, Object>> getAreaLists(List<Map<String, Object>> arealists, String pId){
		// The same filter as getAreaList, but over a list the caller already holds, so the cache
		// is not read and parsed again.
		List<Map<String, Object>> arealist = new ArrayList<Map<String,Object>>();
		if(arealists != null && !arealists.isEmpty()){
			for(Map<String, Object> mo: arealists){
				if(filterNull(mo.get("fId")+"").equals(pId)){
					arealist.add(mo);
				}
			}
		}
		return arealist;
	}
	
}
