/*
 * Crop screen for a photo file. It decodes the file named by the filePath extra at reduced size
 * into a CropImageView. On save, it writes the cropped bitmap back over that same path and returns
 * the path as the url extra with RESULT_OK. Back and cancel only finish without setResult, so the
 * caller gets RESULT_CANCELED.
 */
package com.ellalin.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ellalin.BaseUtils.BitmapUtil;
import com.ellalin.http.HttpProxy;
import com.ellalin.widget.CropImageView;
import com.galmera.dailynews.R;

import java.io.File;

public class SimpleCropPhotoActivity extends BasicActivity {

    private CropImageView cropImageView;
    private Bitmap orgBitmap;
    private Bitmap croppedBitmap;
    private ContentResolver resolver;
    private HttpProxy httpProxy;

    private boolean isCuted = false;
    private String filePath;
    private String newFileName;
    private String from;
    private static final int GUIDELINES_ON_TOUCH = 1;
    private MaterialDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_crop_photo);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.Button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resolver = getContentResolver();
        httpProxy = new HttpProxy();
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        from = intent.getStringExtra("from");
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.showCrop(true);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 2 halves each dimension, so a 4000x3000 photo loads as 2000x1500, a quarter
        // of the pixels.
        options.inSampleSize = 2;
        orgBitmap = BitmapFactory.decodeFile(filePath,options);
        cropImageView.setImageBitmap(orgBitmap);

        findViewById(R.id.Button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
            }
        });
    }

    private void savePhoto() {
        croppedBitmap = cropImageView.getCroppedImage();

        File fileSave = new File(filePath);
        // The original is deleted first so that bitmap2File writes a new file at the same path.
        if (fileSave!= null && fileSave.exists()){
            fileSave.delete();
        }

        BitmapUtil.bitmap2File(filePath, 30, croppedBitmap);
            Intent data = new Intent();
            // The path handed in is also the one reported back, so ProfileActivity decodes the
            // overwritten file.
            data.putExtra("url", filePath);
            setResult(RESULT_OK, data);
            finish();
    }
}
