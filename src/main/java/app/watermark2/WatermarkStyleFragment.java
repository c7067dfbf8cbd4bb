/*
 * Lets the user pick a text color from six swatches and adjust scale and width for a watermark
 * template, with a live preview. onViewCreated loads the template's values into the working fields
 * textColor, scale and watermarkWidth. It then positions the two seek bars and the check marks
 * from those values, and attaches ColorChoiceClickListener and ScaleSeekBarListener instances
 * whose integer codes select the swatch, button or slider. applyToPreview applies the working
 * values to a clone of the template and shows the result in the preview view; setTextColor calls
 * it after each color change.
 */
package app.watermark2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.util.TypedValueCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ids.ColorRes;
import app.ids.Layout2;
import app.ids.ViewIds;
import app.listeners.CallbackDispatcher;
import app.watermark.WatermarkUtils;

import com.velvera.collabpdf.camera.DraggableWatermarkView;
import com.velvera.collabpdf.camera.WatermarkTemplate;

/**
 * 水印样式编辑Fragment
 * 可调整文字颜色、缩放和宽度
 */
public class WatermarkStyleFragment extends Fragment {

    /**
     * Null until set by the host. onViewCreated substitutes a default template, so it is non-null
     * afterwards.
     */
    public WatermarkTemplate template;
    public DraggableWatermarkView watermarkPreview;

    // 颜色选择
    public View blackColorView;
    public View redColorView;
    public View goldColorView;
    public View greenColorView;
    public View cyanColorView;
    public View purpleColorView;
    public ImageView blackCheck;
    public ImageView redCheck;
    public ImageView goldCheck;
    public ImageView greenCheck;
    public ImageView cyanCheck;
    public ImageView purpleCheck;

    // 滑块控制
    public SeekBar scaleSeekBar;
    public SeekBar widthSeekBar;
    public TextView scaleValueText;
    public TextView widthValueText;

    public CallbackDispatcher callback;

    /** 当前文字颜色 */
    public int textColor = Color.BLACK;
    /**
     * Working values shown in the preview; onViewCreated overwrites these defaults from the
     * template. The slider maps scale over 0.5 to 2.0, and watermarkWidth is measured against the
     * screen width in dp.
     */
    public float scale = 1.0f;
    public int watermarkWidth = 200;

    /**
     * 获取颜色资源
     */
    public final int getColorRes(int resId) {
        // getContext is not null-checked, so this is only for use while attached.
        return getContext().getColor(resId);
    }

    /**
     * 返回上一页（兼容Fragment和Activity模式）
     */
    public final void goBack() {
        Activity activity = getActivity();
        // Does nothing once the fragment is detached or has no activity.
        if (!isAdded() || activity == null) return;

        try {
            FragmentManager fm = getParentFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                // Fragment模式：返回上一个Fragment
                fm.popBackStack();
            } else {
                // Activity模式：关闭Activity
                activity.finish();
            }
        } catch (IllegalStateException e) {
            // FragmentManager 不可用，尝试关闭 Activity
            try {
                activity.finish();
            } catch (Exception ignored) {}
        }
    }

    public final void setTextColor(int color) {
        // Stores the color, then refreshes the check marks and the preview from it.
        textColor = color;
        updateColorChecks();
        applyToPreview();
    }

    public final void updateColorChecks() {
        // Each check mark is visible only when textColor equals that swatch's color exactly. A
        // template color matching none of the six leaves all of them hidden. Black is compared
        // with Color.BLACK, the others with resolved color resources.
        blackCheck.setVisibility(textColor == Color.BLACK ? View.VISIBLE : View.INVISIBLE);
        redCheck.setVisibility(textColor == getColorRes(ColorRes.watermark_red) ? View.VISIBLE : View.INVISIBLE);
        goldCheck.setVisibility(textColor == getColorRes(ColorRes.watermark_gold) ? View.VISIBLE : View.INVISIBLE);
        greenCheck.setVisibility(textColor == getColorRes(ColorRes.watermark_green) ? View.VISIBLE : View.INVISIBLE);
        cyanCheck.setVisibility(textColor == getColorRes(ColorRes.watermark_blue) ? View.VISIBLE : View.INVISIBLE);
        purpleCheck.setVisibility(textColor == getColorRes(ColorRes.watermark_purple) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layout2.fragment_watermark_style, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A template supplied by the host is kept; otherwise a default one is created so the rest
        // of setup can read from it.
        if (template == null) {
            template = WatermarkUtils.createDefaultTemplate();
        }

        // 初始化视图
        watermarkPreview = view.findViewById(ViewIds.watermarkPreview);
        watermarkPreview.setShowCloseButton(false); // 隐藏关闭按钮

        blackColorView = view.findViewById(ViewIds.colorBlack);
        redColorView = view.findViewById(ViewIds.colorRed);
        goldColorView = view.findViewById(ViewIds.colorGold);
        greenColorView = view.findViewById(ViewIds.colorGreen);
        cyanColorView = view.findViewById(ViewIds.colorCyan);
        purpleColorView = view.findViewById(ViewIds.colorPurple);
        blackCheck = view.findViewById(ViewIds.checkBlack);
        redCheck = view.findViewById(ViewIds.checkRed);
        goldCheck = view.findViewById(ViewIds.checkGold);
        greenCheck = view.findViewById(ViewIds.checkGreen);
        cyanCheck = view.findViewById(ViewIds.checkCyan);
        purpleCheck = view.findViewById(ViewIds.checkPurple);
        scaleSeekBar = view.findViewById(ViewIds.sbWatermarkScale);
        widthSeekBar = view.findViewById(ViewIds.sbWatermarkWidth);
        scaleValueText = view.findViewById(ViewIds.tvScaleValue);
        widthValueText = view.findViewById(ViewIds.tvWidthValue);

        Button saveButton = view.findViewById(ViewIds.btnSave);
        saveButton.setOnClickListener(new ColorChoiceClickListener(this, 6));
        view.findViewById(ViewIds.btnBack).setOnClickListener(new ColorChoiceClickListener(this, 7));

        // 加载模板设置
        textColor = template.getTextColor();
        scale = template.getScale();
        watermarkWidth = template.getWatermarkWidth();

        // 设置滑块位置
        int scaleProgress = (int) ((scale - 0.5f) * 100 / 1.5f);
        scaleSeekBar.setProgress(Math.max(0, Math.min(scaleProgress, 100)));
        scaleValueText.setText(String.format("%.1fx", scale));

        // Width progress is watermarkWidth as a percentage of the screen width in dp. A 1080 px
        // screen at density 3 is 360 dp, so a width of 200 gives round(55.6) = 56%. The label
        // shows the unclamped percentage, while the slider itself is clamped to 0 to 100.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float screenWidthDp = TypedValueCompat.pxToDp(screenWidth, Resources.getSystem().getDisplayMetrics());
        int widthProgress = Math.round(watermarkWidth / screenWidthDp * 100);
        widthSeekBar.setProgress(Math.max(0, Math.min(widthProgress, 100)));
        widthValueText.setText(widthProgress + "%");

        // 更新颜色显示
        updateColorChecks();

        // 设置颜色监听
        blackColorView.setOnClickListener(new ColorChoiceClickListener(this, 0));
        redColorView.setOnClickListener(new ColorChoiceClickListener(this, 1));
        goldColorView.setOnClickListener(new ColorChoiceClickListener(this, 2));
        greenColorView.setOnClickListener(new ColorChoiceClickListener(this, 3));
        cyanColorView.setOnClickListener(new ColorChoiceClickListener(this, 4));
        purpleColorView.setOnClickListener(new ColorChoiceClickListener(this, 5));

        // 设置滑块监听
        scaleSeekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this, 0));
        widthSeekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this, 1));

        // 初始预览
        applyToPreview();
    }

    public final void applyToPreview() {
        // The three setters act on the result of clone() rather than on template, and the preview
        // receives that result.
        WatermarkTemplate tempTemplate = template.clone();
        tempTemplate.setTextColor(textColor);
        tempTemplate.setScale(scale);
        tempTemplate.setWatermarkWidth(watermarkWidth);
        watermarkPreview.setTemplate(tempTemplate);
    }
}
