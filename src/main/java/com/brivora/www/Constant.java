/*
 * Holds the app-wide debug flag, server URL roots and storage paths. Paths sit under external
 * storage when it is mounted, and under a fixed internal directory otherwise. GetWebRoot and
 * GetWebImageRoot let a root.cfg or imageroot.cfg file under APPPATH replace the built-in roots;
 * the file's contents, with newlines removed, become the returned root.
 */
package com.brivora.www;

import android.os.Environment;

import com.brivora.www.utils.FileUtil;
import com.brivora.www.utils.L;

import java.io.File;

public class Constant {

    public static final boolean ISDEBUG = false;
    public static final boolean HASSDCARD = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);	 //是否有SD卡
    public static final String WEBROOT = "http://www.shop-backend.example/?act=api&ctrl=";
    public static final String WEBImageROOT= "http://www.shop-backend.example/?mod=wap&act=";
    public static final String SDCARDPATH = Environment.getExternalStorageDirectory().getAbsolutePath(); //SD卡的路径

    /**
     * Evaluated once when the class loads, so mounting or unmounting storage later does not change
     * this path or the paths derived from it below.
     */
    public static final String APPPATH =(HASSDCARD? "" + SDCARDPATH : "/data/data/com.alfl.www/files");
    public static final String DOWNLOADPATH = APPPATH + "/downLoad";
    public static final String CRASHPATH=APPPATH+"/crash";
    public static final String CACHEPATH=APPPATH+"/cache";
    public static String GetWebRoot(){
        String root_temp=WEBROOT;
        File file=new File(APPPATH+"/root.cfg");
        if(file.exists()){
            String str=FileUtil.file2str(file);
            // Removing newlines lets a config file that ends with a line break still give a usable
            // root; spaces and carriage returns are kept as they are.
            str=str.replace("\n","");
            root_temp=str;
        }
        L.showlog("webroot="+root_temp);
        return root_temp;
    }
    public static String GetWebImageRoot(){
        String root_temp=WEBImageROOT;
        File file=new File(APPPATH+"/imageroot.cfg");
        if(file.exists()){
            String str=FileUtil.file2str(file);
            str=str.replace("\n","");
            root_temp=str;
        }
        L.showlog("imageroot="+root_temp);
        return root_temp;
    }
}
