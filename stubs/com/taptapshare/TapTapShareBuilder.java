package com.taptapshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the TapTap share library: collects a share's parameters and sends them to the
 * TapTap app as a send intent.
 */
public class TapTapShareBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();
    private ArrayList<Uri> footerImageUrls = new ArrayList<>();

    public TapTapShareBuilder addTitle(String title) {
        params.put("title", title);
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        params.put("contents", contents);
        return this;
    }

    public TapTapShareBuilder addHashtagIds(String hashtagIds) {
        params.put("hashtag_ids", hashtagIds);
        return this;
    }

    public TapTapShareBuilder addAppId(String appId) {
        params.put("app_id", appId);
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> footerImageUrls) {
        this.footerImageUrls = footerImageUrls;
        return this;
    }

    public String getTapParamsString() {
        return params + " footer_image_urls=" + footerImageUrls;
    }

    public TapTapShareBuilder build() {
        return this;
    }

    public int share(Activity activity) {
        // A TapTap app new enough to take a share is installed too.
        if (!TapTapShareUtil.checkTapTapSupportShare(activity)) {
            return TapTapShareUtil.SHARE_FAILED;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(TapTapShareUtil.TAPTAP_PACKAGE);
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        activity.startActivity(intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, footerImageUrls));
        return TapTapShareUtil.SHARE_SUCCESS;
    }
}
