/*
 * Keeps an overlay window in step with SuspensionManager's LiveData. It observes from onCreate to
 * onDestroy with observeForever, because a service has no lifecycle owner. Each new value either
 * removes the window (for null or typeNone) or creates the window once and refreshes its title and
 * text. Clicks inside the window write new values back to the same LiveData, and those values come
 * back into update.
 */
package com.miriza.camera.inscription.suspension;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miriza.camera.inscription.adapter.SuspendTaibenAdapter;
import com.miriza.camera.inscription.entity.SuspendData;
import com.miriza.camera.inscription.entity.TaibenModel;

import org.litepal.LitePal;

import ti.tichi.camera.inscription.R;

/**
 * Shows the floating teleprompter window while suspendData's showType is not typeNone: the
 * taiben's title and text, and the stored taibens to switch to.
 */
public class SuspendwindowService extends Service {

    private WindowManager windowManager;
    private View window;
    /**
     * Held in a field so removeObserver receives the same instance that was registered.
     */
    private final Observer<SuspendData> observer = this::update;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started rather than bound, so it offers no binder.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        SuspensionManager.INSTANCE.getSuspendData().observeForever(observer);
    }

    @Override
    public void onDestroy() {
        // Stops observing before the window is dropped, so no later value can add the view again
        // while the service is being destroyed.
        SuspensionManager.INSTANCE.getSuspendData().removeObserver(observer);
        removeWindow();
        super.onDestroy();
    }

    private void update(SuspendData data) {
        // A null value means hide, the same as typeNone.
        if (data == null || data.getShowType() == SuspendData.typeNone) {
            removeWindow();
            return;
        }
        // The window is inflated and added only once; later values only change the two texts, so
        // the list keeps the taibens loaded when the window was created.
        if (window == null) {
            window = LayoutInflater.from(this).inflate(R.layout.layout_suspend_window, null);
            // Reads every stored TaibenModel on the main thread at the moment the window is
            // created.
            SuspendTaibenAdapter adapter = new SuspendTaibenAdapter(LitePal.findAll(TaibenModel.class));
            // Picking an entry posts a typeBig value carrying that taiben, which comes back into
            // update and swaps the texts.
            adapter.setOnItemClickListener((a, view, position) -> SuspensionManager.INSTANCE.getSuspendData()
                    .setValue(new SuspendData(SuspendData.typeBig, adapter.getItem(position))));
            RecyclerView recycler = window.findViewById(R.id.recycler_suspend);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            recycler.setAdapter(adapter);
            // The close button posts a SuspendData built with no arguments, which reaches update
            // like any other value.
            window.findViewById(R.id.iv_suspend_close).setOnClickListener(v -> SuspensionManager.INSTANCE.getSuspendData().setValue(new SuspendData()));
            // TYPE_APPLICATION_OVERLAY needs the overlay permission that SuspensionManager asks
            // for. FLAG_NOT_FOCUSABLE keeps key input with the app behind while touches on the
            // window still work.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Anchored to the top-left corner with no offsets set.
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(window, params);
        }
        ((TextView) window.findViewById(R.id.tv_suspend_title)).setText(data.getData().getTitle());
        ((TextView) window.findViewById(R.id.tv_suspend_content)).setText(data.getData().getContent());
    }

    private void removeWindow() {
        if (window != null) {
            // Clearing the field lets a later update inflate the window again and makes a second
            // call do nothing.
            windowManager.removeView(window);
            window = null;
        }
    }
}
