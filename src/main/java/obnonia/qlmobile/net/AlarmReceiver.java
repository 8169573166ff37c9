/*
 * Handles an alarm broadcast by reading a stored user name and password, collecting push server
 * addresses from preferences, and starting MailService with all three as extras. The service
 * starts only when a user name exists and the service is not already listed as running. onReceive
 * runs the steps in order: loadProfile fills the userName and password fields, getServerList
 * builds the address list, and isServiceRunning guards against a second start. loadProfile parses
 * a binary profile file whose 16-byte header gives the encrypted block sizes and the plain text
 * lengths, and decrypt turns each block into a fixed 40-byte buffer.
 */
package obnonia.qlmobile.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.StringUtils;
import obnonia.qlmobile.crypto.CipherUtil;
import obnonia.qlmobile.tools.AppLog;
import obnonia.qlmobile.tools.PrefStore;

/**
 * 闹铃消息广播接收器
 * 
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Filled by loadProfile on every broadcast; an empty value means no usable profile and blocks
     * the service launch.
     */
    private String userName = "";
    private String password = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 读取配置
        loadProfile();
        AppLog.d("deviceToken","start mailServiceTag:"+userName);
        //读取存在文件中的push服务器列表
        ArrayList pushServerList = getServerList(context,"pushAddress","push");
        // Without a user name nothing starts, and the server list read above is simply dropped.
        if (userName != null && userName.length() > 0) {
        	if(!isServiceRunning(context, "obnonia.qlmobile.net.MailService")){	
                AppLog.d("deviceToken","start mailService");
        		Intent mIntent = new Intent();
        		mIntent.putStringArrayListExtra("pushServerList",pushServerList);
        		mIntent.putExtra("mUser", userName);
        		mIntent.putExtra("mPassWord", password);
                // An explicit class target addresses MailService directly inside this context's
                // package.
                mIntent.setClass(context, MailService.class);
                context.startService(mIntent);	
			} 
        }
        AppLog.d("alarm","look service");
    }
    
	//判断Service是否已经开启
    public static boolean isServiceRunning(final Context context, final String className) {
            boolean isRunning = false;
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 30 running services are examined, so a match beyond that count is
			// reported as not running.
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
            for (int i = 0; i < serviceList.size(); i++) {
                // Both the class name and the fixed package string must match; a same-named class
                // in another package does not count.
                if (serviceList.get(i).service.getClassName().toString().equals(className) == true 
                		&& serviceList.get(i).service.getPackageName().toString().equals("obnonia.qlmobile.zhaoyin.hk")) 
                {
                    isRunning = true;
                    break;
                }
            }
            return isRunning;
    }
    /**
     * 从配置文件中读取用户名和密码
     */
    public void loadProfile() {
        // Reset first so that a missing, empty or unreadable file leaves both values empty rather
        // than keeping the previous broadcast's values.
        userName = "";
        password = "";
        try {
            File hF = new File("/data/data/obnonia.qlmobile.zhaoyin.hk/", "profile.txt");
            // createNewFile makes an empty file when none exists, so the length check below sees 0
            // and nothing is parsed.
            hF.createNewFile();
            try (FileInputStream fS = new FileInputStream(hF)) {
                int fileBuffLen = (int) hF.length();
                if (fileBuffLen > 0) {
                    byte[] fileBuff = new byte[fileBuffLen];
                    fS.read(fileBuff, 0, fileBuffLen);
                    // Header layout: ints at offsets 0, 4, 8 and 12 give the encrypted user name
                    // size, the encrypted password size, the user name length and the password
                    // length; the encrypted user name begins at offset 16.
                    int uNameWtihTrimCount = ByteUtil.readInt(fileBuff, 0);
                    int pWordWithTrimCount = ByteUtil.readInt(fileBuff, 4);
                    int uNameLength = ByteUtil.readInt(fileBuff, 8);
                    int pWrodLength = ByteUtil.readInt(fileBuff, 12);

                    // 解密用户名
                    byte[] uName = new byte[uNameWtihTrimCount];
                    ByteUtil.copyBytes(fileBuff, 16, uName, 0, uNameWtihTrimCount);
                    byte[] d = decrypt(uName);
                    userName = StringUtils.newString(d, "UTF-8");
                    // Decryption always yields 40 bytes, so the text is cut to the stored length;
                    // for example, a stored length of 5 keeps the first 5 characters.
                    userName = userName.substring(0, uNameLength);

                    // 解密密码
                    byte[] pWord = new byte[pWordWithTrimCount];
                    // The password block follows the user name block; for example, with a 16-byte
                    // user name block it starts at offset 32.
                    ByteUtil.copyBytes(fileBuff, uNameWtihTrimCount + 16, pWord, 0,
                            pWordWithTrimCount);
                    d = decrypt(pWord);
                    password = StringUtils.newString(d, "UTF-8");
                    password = password.substring(0, pWrodLength);
                }
            }
        } catch (IOException e) {
            // Only IOException is caught; fields assigned before the failure keep their values,
            // and the rest stay empty.
            AppLog.d("EEEEError",e.toString());
        }
    }

    /**
     * 解密函数
     * 
     * @param b
     *            源字节数组。
     * @return 目标字节数组。
     */
    private byte[] decrypt(byte[] b) {
        // 解密缓冲区固定为40字节
        byte[] datasource = new byte[40];
        // The input must be at most 40 bytes; any bytes after it stay zero before decryption.
        System.arraycopy(b, 0, datasource, 0, b.length);

        // Decrypts the whole 40-byte buffer in place with the shared key, so callers always get 40
        // bytes whatever the input size.
        CipherUtil.decrypt(datasource, 0, datasource.length, datasource, 0,
                40, CipherUtil.KEY);

        return datasource;
    }
    
    public ArrayList getServerList(Context context ,String itemName,String type){
    	
		// Reads a comma-separated string stored under itemName in the preference store selected by
		// type.
		String  addr = new PrefStore(context,type).getValue(itemName); //读取地址
    	ArrayList  serverList = new ArrayList<>();
		// A null or empty value gives an empty list; otherwise each comma-separated entry is added
		// as it is, without trimming.
		if(addr != null  && addr.length() >0){
		String[] ipList = addr.split(",");
		for (String ip : ipList) {
			serverList.add(ip);
		}
		}
		return serverList;
    }
}
