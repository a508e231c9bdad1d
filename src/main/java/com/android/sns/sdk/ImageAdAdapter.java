/*
 * Overlay button that turns a tap on its image into an ad request. show registers this object as
 * the image's click listener before the parent shows the overlay. A click passes the inherited id
 * to SNSGameApi.showAd when that id is non-empty.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.android.sns.sdk.decompose.SNSGameApi;

import org.json.JSONObject;

public class ImageAdAdapter extends OverlayButton implements View.OnClickListener {

    public ImageAdAdapter(JSONObject jsonObject) {
        super(jsonObject);

    }

    @Override
    public void show(Activity activity) {
        if (this.imageView != null) {
            this.imageView.setOnClickListener(this);
        }
        super.show(activity);
    }

    @Override
    public void onClick(View v) {
        if (id != null && id.length() > 0) {
            SNSGameApi.showAd(id);
        }
    }
}
