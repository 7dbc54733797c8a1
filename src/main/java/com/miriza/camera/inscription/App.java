/*
 * Application subclass that stores itself in a static field during onCreate, so getContext() can
 * hand the instance to code that has no Context, and runs the app's library setup at process
 * start. MultiDex is installed in attachBaseContext, which runs before onCreate. The two path
 * helpers build locations from the shared external storage directories.
 */
package com.miriza.camera.inscription;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;
import com.miriza.camera.inscription.ads.AdConfig;
import com.miriza.camera.inscription.utils.AppInitializer;
import com.miriza.camera.inscription.util.DocumentTextExtractor;

import external.permissions.core.PermissionRequester;

import java.io.File;

import org.litepal.LitePal;

import ti.tichi.camera.inscription.R;

public class App extends Application {


    private static App instance;

    /**
     * Returns null until onCreate has assigned instance.
     */
    public static App getContext(){
        return instance;
    }


    /**
     * Parent of the public Pictures directory, which is the top of shared external storage.
     */
    public File getStorageDir(){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }


    public String getMoviesPath(){
        // Movies directory plus a subfolder named by app_name.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath()+"/"+getText(R.string.app_name);


        // The checkPath result is only printed; the same path string is returned whatever
        // checkPath yields.
        System.out.println(DocumentTextExtractor.checkPath(path));
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisers below run, so App.getContext() is already set while
        // they run.
        instance = this;

        PermissionRequester.setCheckMode(true);

        QMUISwipeBackActivityManager.init(this);

        AppInitializer.init(this);

        LitePal.initialize(this);

        UMConfigure.preInit(this, AdConfig.appKey, getString(R.string.channel));
    }
}
