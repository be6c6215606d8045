package com.example.provider.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.module_base.activity.BaseActivity;
import com.example.module_base.utils.ToastUtils;
import com.example.provider.R;
import com.example.provider.adapter.PageAdapter;
import com.example.provider.customize.DonwloadSaveImg;

import java.util.ArrayList;

/**
 * 查看大图: the pictures of the "taskImgs" extra (URLs or local paths) in a pager, opened at the
 * index of the "id" extra. A tap on a picture closes the viewer; its download button saves the
 * picture to the album.
 */
public class ImageBigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_big);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        // The callers put the list as a Serializable (Intent.putExtra with an ArrayList).
        ArrayList<String> taskImgs = (ArrayList<String>) getIntent().getSerializableExtra("taskImgs");
        PageAdapter adapter = new PageAdapter(taskImgs, this);
        adapter.listener = pos -> finish();
        adapter.listenerlong = url -> Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The current time in milliseconds gives each saved picture a distinct name.
                DonwloadSaveImg.saveToDcim(resource, String.valueOf(System.currentTimeMillis()), ImageBigActivity.this);
                ToastUtils.INSTANCE.success("保存成功");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("id", 0));
    }

    @Override
    public void onNetChange(boolean netWorkState) {

    }
}
