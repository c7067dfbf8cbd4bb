/*
 * Shows one comment's photos in a swipeable pager that opens at a given index, with back, share
 * and delete buttons. Like PhotoListActivity, it finishes restored instances, reads the param,
 * looks up the bridge in WeakCache and finishes when param is missing. The photo list and start
 * index come from the "extra_photo_list" and "extra_start_index" intent extras.
 */
package com.velvera.collabpdf.camera;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.ids.Layout2;
import app.ids.ViewIds;

import watermarkui.PagerClickListener;
import watermarkui.PhotoPagerAdapter;

import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PhotoCommentParam;
import com.velvera.collabpdf.data.WeakCache;
import com.velvera.collabpdf.fragment.BackPressCallback;

import java.util.ArrayList;

public class PhotoPagerActivity extends AppCompatActivity {

    /**
     * Start page used when the intent carries no "extra_start_index".
     */
    private static final int DEFAULT_INDEX = 0;

    public ArrayList<PhotoItem> photoList;
    public ViewPager2 viewPager;
    public PhotoPagerAdapter pagerAdapter;
    public PhotoCommentParam param;
    public CommentModifyBridge bridge = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance finishes with PhotoListActivity's cancel result instead of
        // rebuilding the pager.
        if (savedInstanceState != null) {
            setResult(PhotoListActivity.DEFAULT_RESULT);
            finish();
            return;
        }

        // 设置布局
        setContentView(Layout2.activity_photo_pager);

        // 加载数据
        if (getIntent() != null) {
            param = getIntent().getParcelableExtra("comment_param");
            if(param != null) {
                bridge = (CommentModifyBridge) WeakCache.getCached(param.id);
            }
        }
        if(param == null){
            Log.e("PhotoPagerActivity", "onCreate: mParam is null!");
            finish();
            return;
        }

        // 获取图片列表和初始索引
        photoList = getIntent().getParcelableArrayListExtra("extra_photo_list");
        int startIndex = getIntent().getIntExtra("extra_start_index", DEFAULT_INDEX);

        // 初始化ViewPager2
        viewPager = findViewById(ViewIds.viewPager);
        pagerAdapter = new PhotoPagerAdapter(this, photoList);
        viewPager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(startIndex, false);

        // 设置按钮
        findViewById(ViewIds.btnBack).setOnClickListener(new PagerClickListener(this, 0));
        findViewById(ViewIds.btnShare).setOnClickListener(new PagerClickListener(this, 1));
        findViewById(ViewIds.btnDelete).setOnClickListener(new PagerClickListener(this, 2));

        // 有 tag 时不能删除
        if (!(param.tag == null || param.tag.isEmpty())) {
            // Same rule as the list screen: when a tag is set, the delete button is hidden.
            findViewById(ViewIds.btnDelete).setVisibility(View.GONE);
        }

        // 返回键回调
        OnBackPressedCallback callback = new BackPressCallback(11,this);
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

}
