/*
 * Edits the title and content of one watermark field, writes the change into the template held by
 * the settings fragment reached through fieldEntry, then navigates back. onViewCreated builds the
 * view and attaches helper listeners carrying small integer codes that call back into save,
 * requestLocation and the delete path. For a location field, requestLocation checks permission and
 * location services, then uses a recent cached fix if it is good enough. Otherwise it listens for
 * live updates with a 3-second fallback, and any chosen fix goes through applyLocation, whose
 * background result fills the content box. stopLocationUpdates tears down both the listener and
 * the pending fallback, and runs when the view is destroyed.
 */
package app.watermark2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import toast.ToastHelper;
import app.core.SharedHolder;
import app.core2.DeviceHelper;
import app.coroutines.ActionCallback;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import app.watermark.WatermarkUtils;

import com.velvera.collabpdf.camera.WatermarkField;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.ProducerAdapter;

import ui.dialog.MessageDialogFragment;

/**
 * 二级编辑Fragment - 编辑水印字段的标题和内容
 */
public class FieldEditFragment extends Fragment {
    /**
     * The field being edited. When it is null the view shows no initial text and the action button
     * is hidden.
     */
    public WatermarkField WatermarkField;
    public EditText titleEdit;
    public EditText contentEdit;
    public TextView titleCountText;
    public TextView contentCountText;
    /**
     * Wherever it is read, primary is cast to WatermarkField and secondary to
     * WatermarkSettingsFragment.
     */
    public DeviceHelper fieldEntry; // 当前编辑的字段及其所属的设置Fragment
    /**
     * Non-null only while live location updates are registered; stopLocationUpdates clears it.
     */
    public FieldLocationListener locationListener;
    /**
     * Main-looper handler carrying the pending fallback task. It is recreated for each live
     * request and cleared together with the listener.
     */
    public Handler handler;
    /** Time of the last accepted location request, shared by all instances. */
    public static long lastRequestTime;
    /**
     * Both launchers are registered at construction, because the Activity Result API requires
     * registration before the fragment is created. Results go to FieldEditResultCallback: code 0
     * for the permission answer, code 1 for a return from another activity.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new FieldEditResultCallback(this, 0));
    public final ActivityResultLauncher settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FieldEditResultCallback(this, 1));

    /**
     * 将地址拼接为可读文本，没有可用字段时使用经纬度
     */
    public static String formatAddress(Address address) {
        // Parts are appended from broad to narrow, each only if non-blank and separated by single
        // spaces. For example, admin area Guangdong, locality Shenzhen, thoroughfare Shennan Road
        // and sub-thoroughfare 100 give "Guangdong Shenzhen Shennan Road 100".
        StringBuilder builder = new StringBuilder();
        if (!isBlank(address.getAdminArea())) {
            builder.append(address.getAdminArea());
        }
        if (!isBlank(address.getLocality())) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(address.getLocality());
        }
        if (!isBlank(address.getSubAdminArea())) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(address.getSubAdminArea());
        }
        if (!isBlank(address.getSubLocality())) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(address.getSubLocality());
        }
        if (!isBlank(address.getThoroughfare())) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(address.getThoroughfare());
        }
        if (!isBlank(address.getPremises())) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(address.getPremises());
        }
        if (!isBlank(address.getSubThoroughfare())) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(address.getSubThoroughfare());
        }
        if (!isBlank(address.getFeatureName())) {
            // The test is a plain substring match against all text built so far. A feature name of
            // 100 is skipped after the example above, as is any name that occurs inside a longer
            // part.
            String featureName = address.getFeatureName();
            // 避免重复追加已包含的地名
            if (!builder.toString().contains(featureName)) {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(featureName);
            }
        }
        // Only when every part is blank does the text fall back to coordinates with four decimals;
        // for example, latitude 22.54312 is shown as 22.5431.
        if (builder.length() == 0) {
            builder.append(String.format("纬度: %.4f, 经度: %.4f", address.getLatitude(), address.getLongitude()));
        }
        return builder.toString();
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Pops this editor off the parent back stack when there is an entry, otherwise finishes the
     * hosting activity. It does nothing once detached, and an IllegalStateException from the
     * fragment manager also falls back to finishing the activity.
     */
    public final void goBack() {
        Activity activity = getActivity();
        if (!isAdded() || activity == null) return;
        try {
            FragmentManager fm = getParentFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                activity.finish();
            }
        } catch (IllegalStateException e) {
            try {
                activity.finish();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * True when either the GPS or the network provider is enabled; false while detached.
     */
    public final boolean isLocationEnabled() {
        if (getContext() == null) return false;
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layout2.fragment_field_edit, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        stopLocationUpdates();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleText = view.findViewById(ViewIds.tvTitle);
        if (WatermarkField != null) {
            titleText.setText(WatermarkField.getTitle());
        }
        titleEdit = view.findViewById(ViewIds.etTitle);
        contentEdit = view.findViewById(ViewIds.etContent);
        titleCountText = view.findViewById(ViewIds.tvTitleCount);
        contentCountText = view.findViewById(ViewIds.tvContentCount);
        if (WatermarkField != null) {
            // 设置初始内容
            titleEdit.setText(WatermarkField.getTitle());
            // The counters show current length against the 10-character title and 60-character
            // content limits, and TextLengthWatcher keeps them updated as the user types.
            titleCountText.setText(WatermarkField.getTitle().length() + "/10");
            // For capture_time, the content box is disabled and left empty, with its counter
            // unset. save and TextLengthWatcher both skip content in this case.
            if ("capture_time".equals(WatermarkField.getKey())) {
                contentEdit.setEnabled(false);
                contentEdit.setHint("拍摄时间自动生成");
            } else {
                contentEdit.setText(WatermarkField.getContent());
                // Null content shows as 0/60.
                contentCountText.setText((WatermarkField.getContent() != null ? WatermarkField.getContent().length() : 0) + "/60");
            }
        }

        // 返回按钮（保存后返回）
        view.findViewById(ViewIds.btnBack).setOnClickListener(new FieldEditClickListener(this, 0));

        // 删除按钮（位置刷新或删除）
        TextView deleteBtn = view.findViewById(ViewIds.btnDelete);
        // The location key is checked before isCanDeleted, so a location field gets the refresh
        // button even if it is deletable.
        if (WatermarkField != null && "location".equals(WatermarkField.getKey())) {
            deleteBtn.setText("刷新位置");
            deleteBtn.setOnClickListener(new FieldEditClickListener(this, 1));
        } else if (WatermarkField != null && WatermarkField.isCanDeleted()) {
            deleteBtn.setText("删除此项");
            deleteBtn.setOnClickListener(new FieldEditClickListener(this, 2));
        } else {
            // 不可删除的字段隐藏按钮
            deleteBtn.setVisibility(View.GONE);
        }

        // 保存按钮（确认编辑）
        Button saveBtn = view.findViewById(ViewIds.btnSave);
        // Code 3 falls to the default branch of FieldEditClickListener, so this button behaves
        // exactly like the back button (code 0).
        saveBtn.setOnClickListener(new FieldEditClickListener(this, 3));

        // 标题、内容输入监听
        titleEdit.addTextChangedListener(new TextLengthWatcher(this, 0));
        contentEdit.addTextChangedListener(new TextLengthWatcher(this, 1));
    }

    public final void requestLocation() {
        // Requests less than 1000 ms apart are ignored; calls at 5000 ms and 5600 ms run only the
        // first. The timestamp is static and is recorded before the context check, so it spans all
        // editor instances and a call made while detached still uses up the window.
        long now = System.currentTimeMillis();
        if (now - lastRequestTime < 1000) return;
        lastRequestTime = now;
        if (getContext() == null) return;

        // 检查定位权限
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer reaches FieldEditResultCallback code 0, which calls this method again
            // when permission is granted.
            permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }

        // 检查定位服务是否开启
        if (!isLocationEnabled()) {
            if (getContext() != null) {
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.titleText = getString(Strings.info);
                dialog.messageText = "无法获取地理位置,请开启手机定位服务";
                dialog.positiveText = getString(Strings.confirmed);
                dialog.positiveCallback = new SharedHolder(29, this);
                dialog.negativeText = getString(Strings.cancel);
                dialog.negativeCallback = null;
                dialog.show(getChildFragmentManager(), "location_enable_dialog");
            }
            return;
        }

        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location bestLocation = null;
        try {
            // Only enabled providers are asked. A SecurityException from any of them ends the
            // attempt with a failure toast.
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) continue;
                // 取时间最新的位置，时间相同时取精度更高的
                if (bestLocation == null || l.getTime() > bestLocation.getTime()
                        || (l.getTime() == bestLocation.getTime() && l.getAccuracy() < bestLocation.getAccuracy())) {
                    bestLocation = l;
                }
            }
        } catch (SecurityException e) {
            Log.e("FieldEditFragment", "Location permission denied", e);
            ToastHelper.showToast(getContext(), "定位失败!", false);
            return;
        }

        // A cached fix is used directly only if it is under 120000 ms old and within 50 m
        // accuracy. A fix 90 s old at 30 m qualifies; one 3 minutes old, or at 80 m, falls through
        // to live updates.
        boolean isNewLocation = bestLocation != null && (System.currentTimeMillis() - bestLocation.getTime() < 120000) && bestLocation.getAccuracy() <= 50;
        if (isNewLocation) {
            applyLocation(bestLocation);
        } else {
            if (getContext() == null) return;
            // Any earlier listener and fallback are removed first, so repeated refreshes do not
            // stack registrations.
            stopLocationUpdates();
            locationListener = new FieldLocationListener(this);
            try {
                boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (gpsEnabled) {
                    // Zero minimum time and distance ask for updates as soon as the provider has
                    // them. FieldLocationListener stops all updates after the first fix.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                }
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                }
                handler = new Handler(Looper.getMainLooper());
                // If no fix arrives within 3000 ms, the fallback task reads cached locations
                // instead. A fix arriving earlier cancels it, because stopLocationUpdates clears
                // this handler's callbacks.
                handler.postDelayed(new LocationFallbackTask(this, networkEnabled, locationManager, gpsEnabled), 3000);
            } catch (SecurityException e) {
                Log.e("FieldEditFragment", "Location permission denied", e);
                // Undoes any registration already made before the exception.
                stopLocationUpdates();
                ToastHelper.showToast(getContext(), "定位失败!", false);
            }
        }
    }

    /**
     * 保存字段
     */
    public final void save() {
        // Without fieldEntry nothing is written and the editor just closes.
        if (fieldEntry != null) {
            String title = titleEdit.getText().toString().trim();
            // A blank title keeps the old one. Content, by contrast, is stored trimmed even when
            // empty, which clears the field's text.
            if (!TextUtils.isEmpty(title)) {
                WatermarkField.setTitle(title);
            }
            // 拍摄时间字段的内容不允许修改
            if (!"capture_time".equals(WatermarkField.getKey())) {
                String content = contentEdit.getText().toString().trim();
                WatermarkField.setContent(content);
            }
            WatermarkSettingsFragment settingsFragment = (WatermarkSettingsFragment) fieldEntry.secondary;
            // requireContext throws IllegalStateException when the settings fragment is detached,
            // which aborts the save before goBack.
            settingsFragment.requireContext();
            WatermarkUtils.saveTemplate(settingsFragment.template);
            // 更新一级页面列表
            RecyclerView.Adapter adapter = settingsFragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        goBack();
    }

    public final void stopLocationUpdates() {
        // Removing the listener needs a context to reach the LocationManager. The handler is
        // cleared regardless, which cancels a pending fallback task.
        if (locationListener != null && getContext() != null) {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
        if (handler != null) {
            // Passing null removes every callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public final void applyLocation(Location location) {
        // A null location shows a toast and starts no background work.
        if (location == null) {
            ToastHelper.showToast(getContext(), "无法获取位置信息", false);
            return;
        }
        // Work built from this location runs in the background with progress shown through the
        // child fragment manager. Its string result, or null, goes to
        // FieldEditResultCallback.onResult.
        BackgroundRunner.runWithProgress("正在获取位置", false, false, getChildFragmentManager(), new ProducerAdapter(new ActionCallback(7, this, location), 1), new FieldEditResultCallback(this, 2));
    }
}
