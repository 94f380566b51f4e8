/*
 * A horizontal LinearLayout holds one Gallery that takes its width, and tapping an item opens a
 * dialog without a title that shows the item's drawable enlarged, closed by tapping the image.
 * setAdapter switches arrow monitoring from the old GalleryAdapter to the new one, and detaching
 * from the window stops it. The arrow show and hide methods have empty bodies. The static
 * getLocalBitmap helper decodes an image file from a path.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import com.ellaza.android.gpsnavi.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CustomGallery extends LinearLayout {

	private Gallery gallery;
    public static final String TAG = "CustomGallery";
    private Context mContext;
    
     public CustomGallery(Context context) {
         super(context);
         init(context);
     }
         
     public CustomGallery(Context context, AttributeSet attrs) {
         super(context, attrs);
         init(context);
     }     
     
     private void init(Context context) {
     	setOrientation(HORIZONTAL);
     	mContext = context;
         gallery = new Gallery(context);
     	
     	LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT,
     			LayoutParams.WRAP_CONTENT);
     	ll.topMargin = 4;
     	// Weight 1 lets the gallery take the width that is left over in the horizontal layout.
     	ll.weight = 1;
     	
     	gallery.setSpacing(5);
      	gallery.setBackgroundColor(0xD8D7D7);
     	addView(gallery, ll);
     	
     	gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

     		@Override
     		public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
     				long arg3) {
    			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			
    			View view  = inflater.inflate(R.layout.gallery_item, null);
    			// The clicked item view is cast to ImageView, so every view the adapter returns
    			// must be an ImageView or the click throws ClassCastException.
    			Drawable d = ((ImageView)arg1).getDrawable();
    			ImageView guide_item = ((ImageView)view.findViewById(R.id.guide_item_image));
    			// The enlarged view reuses the item's own Drawable instance as its background
    			// instead of loading the image again.
    			guide_item.setBackgroundDrawable(d);
    			
    			final Dialog dialog = new Dialog(mContext);
    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			dialog.show();
    			// A tap anywhere on the enlarged image cancels the dialog, which is the only close
    			// action set here besides the system's own.
    			view.setOnClickListener(new OnClickListener(){

    				@Override
    				public void onClick(View v) {
    					dialog.cancel();
    				}});
    			dialog.setContentView(view);
    			// The cancel listener is empty, so cancelling only dismisses the dialog.
    			dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
   					@Override
    				public void onCancel(DialogInterface dialog) {
    				}
    			});
     	 	}
     	 	});
     }

	/**
	 * Returns null when the file does not exist, and also when BitmapFactory cannot decode its
	 * contents. The stream is closed in finally on both paths.
	 */
	public static Bitmap getLocalBitmap(String url) {
		 Bitmap bitmap = null;
		 FileInputStream fis = null;
		 try {
			 fis = new FileInputStream(url);
			 bitmap = BitmapFactory.decodeStream(fis);
		}catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
			} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
     
    /**
     * Positions come straight from the wrapped Gallery and refer to adapter indices.
     */
    public int getFirstVisibleItem() {
    	return gallery.getFirstVisiblePosition();
    }
    
    public int getLastVisibleItem() {
    	return gallery.getLastVisiblePosition();
    }
    
    public void showLeftArrow() {
    	
    }
    
    public void hideLeftArrow() {
    	
    }
    
    public void showRightArrow() {
    	
    }
    
    public void hideRightArrow() {
    	   	
    }
     
    /**
     * The old adapter is cast to GalleryAdapter to stop its arrow monitoring before it is
     * replaced. The new adapter must not be null, because startMoniterArrow is called on it.
     */
    public void setAdapter(GalleryAdapter adapter) {
        if (gallery.getAdapter() != null) {
            ((GalleryAdapter) gallery.getAdapter()).stopArrow();
        }
        gallery.setAdapter(adapter);
        adapter.startMoniterArrow();
        // With more than two items the gallery starts on the second one. For example, with 3 items
        // index 1 is selected so that neighbours show on both sides.
        if(adapter.getCount() > 2) {
            gallery.setSelection(1);
         }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SpinnerAdapter sa = gallery.getAdapter();
        if (sa != null) {
            ((GalleryAdapter) sa).stopArrow();
        }
    }
}
