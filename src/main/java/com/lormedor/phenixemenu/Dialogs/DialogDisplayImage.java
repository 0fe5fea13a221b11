/*
 * Shows a single image, passed in as raw bytes, in a dialog as wide as the screen, with pinch zoom
 * supplied by PhotoView. The constructor stores the bytes, sets the layout and window size, and
 * then calls show(). show() makes Dialog run onCreate, which finds the views, hands the bytes to
 * Glide and wires the close controls.
 */
package com.lormedor.phenixemenu.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.lormedor.phenixemenu.R;

public class DialogDisplayImage extends Dialog {

    ImageView img_close;
    byte[] sliderItem;
    Context context;
    LinearLayout layout_dismuss,layout_dismuss2;
    private PhotoView ImageZoomageView;
    /**
     * The bytes must be assigned before show(), because show() triggers onCreate, which reads
     * sliderItem. Constructing the dialog is enough to display it.
     */
    public DialogDisplayImage(Context context,byte[] sliderItem) {
        super(context);
        this.context = context;
        this.sliderItem = sliderItem;
        setContentView(R.layout.dilaog_display_image);
        set_display_settings();
        show();
    }

    /**
     * Copies the current window attributes so that only gravity, width and height change. Width is
     * the full pixel width, for example 1080 on a 1080x2340 screen, and height follows the
     * content.
     */
    void set_display_settings() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHight = dm.heightPixels;
        WindowManager.LayoutParams dialogParameters = new WindowManager.LayoutParams();
        dialogParameters.copyFrom(getWindow().getAttributes());
        dialogParameters.gravity = Gravity.CENTER;
        dialogParameters.width = (int) (1 * (float) screenWidth);
        dialogParameters.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(dialogParameters);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitializationLayouts();
        InitializationData();
    }

    void InitializationLayouts() {
        ImageZoomageView = (PhotoView) findViewById(R.id.imageViewImageFullScreen);

        img_close = (ImageView) findViewById(R.id.img_close);
        layout_dismuss = (LinearLayout) findViewById(R.id.layout_dismuss);


        // A tap on the surrounding layout closes the dialog, just as the close icon does.
        layout_dismuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    void InitializationData()
    {
        // Glide decodes the byte array off the main thread and sets the bitmap on the PhotoView
        // once it is ready.
        Glide.with(context).load(sliderItem)
                .into(ImageZoomageView);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
